/*
 * Loads the feedback for one pushed homework and shows it to a parent, using the push id from the
 * launching Intent. onCreate inflates the layout, binds the views and adapters in initViews, reads
 * three course-name strings, and then calls getWorkTask. The success callback of getWorkTask
 * passes the reply to handleCallBackMsg. That method fills the header, the time and completion for
 * each course, the status bars and the suggestion, and stores the list entries for the three tabs
 * in language, math and english. showTabDetail rebuilds the knowledge list, both image lists and
 * the name texts from the stored entry of the selected tab, and onClick switches tabs or opens the
 * student-say screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PTaskDetailBaseData;
import com.bralavio.fullparent.Parent.Data.PTaskWorkResponse;
import com.bralavio.fullparent.Parent.Data.PZhishiPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.HorizontalProgressBar;
import com.bralavio.fullparent.View.RoundImageView;

import app.adapter2.NumberedStringAdapter2;
import app.adapter2.SpacingItemDecoration;
import app.adapter2.StringItemAdapter;
import app.model.ResponseResult;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 家长查看孩子作业反馈
 */
public class PZuoyeFeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate before the request goes out, and used both to build the request body and
     * to map pieces of the reply onto data classes.
     */
    private Gson gson;
    /**
     * imageAdapter renders imgList and showImageAdapter renders showImgList. Both adapters hold
     * the same list instances that showTabDetail clears and refills, so each refill must be
     * followed by notifyDataSetChanged.
     */
    private StringItemAdapter imageAdapter, showImageAdapter;
    /**
     * Index of the highlighted tab, 0 to 2. It starts at 0 because the num 1 entry is rendered as
     * soon as the reply is parsed, and onClick compares against it to skip reselecting the current
     * tab.
     */
    private int tabCurrentPos = 0;
    /**
     * Renders kinds, which showTabDetail refills in place.
     */
    private NumberedStringAdapter2 knowledgeAdapter;
    /**
     * The subject names are the three course names read from resources in onCreate.
     * handleCallBackMsg matches each workResponse courseName against them by exact string
     * equality.
     */
    private String childName, pushId, subjectOneName, subjectTwoName, subjectThreeName;
    /**
     * Raw list entries whose num is 1, 2 and 3, kept so a tab click can re-render without a new
     * request. A tab whose entry never arrived passes null to showTabDetail.
     */
    private JsonElement language, math, english;
    private RoundImageView stuHeadImgUrl;//学生头像
    private TextView parentName, childNameTv, stuSay;
    private CommenToolBar homeToolbar;
    private TextView ctv_tab_one_time, ctv_tab_two_time, ctv_tab_three_time,
        ctv_tab_one_complete, ctv_tab_two_complete, ctv_tab_three_complete,
        homework_desc,
        ctv_finish_status_yuwen, ctv_finish_status_shuxue, ctv_finish_status_yingyu, ctv_finish_rate_yingyu;
    private HorizontalProgressBar progress_bar_yuwen, progress_bar_shuxue, progress_bar_yingyu, progress_bar_rate_yingyu;
    private RecyclerView mKnowledgeRecyclerView, imgRecyclerView, recyclerView_show_img;
    /**
     * Mastered items of the current tab followed by its not-mastered items.
     */
    private List<String> kinds = new ArrayList<>();
    /**
     * Full image addresses for the homework pictures of the current tab.
     */
    private List<String> imgList = new ArrayList<>();
    private List<String> showImgList = new ArrayList<>();

    //显示空页面
    private LinearLayout rll_empty_view;
    private ScrollView mScrollView;

    /**
     * Posts {"pushId": pushId} as a UTF-8 JSON body together with the stored token, and applies
     * ApiClient.applySchedulers before subscribing. The success consumer hands the whole result to
     * handleCallBackMsg. On error only the base ErrorConsumer handling and a log line run, so the
     * views keep their initial state.
     */
    private void getWorkTask(String pushId) {
        Map<String, Object> map = new HashMap<>();
        map.put("pushId", pushId);
        String gsonString = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        ApiClient.getInstance()
            .getApi()
            .getHomeworkHistoryTask(UserPrefs.getToken(), body)
            .compose(ApiClient.applySchedulers())
            .subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult result) throws Exception {
                    Logger.log("PZuoyeFeedbackActivity", "getWorkTaskDetail accept: data = " + result.getData());
                    //处理数据
                    handleCallBackMsg(result);
                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    Logger.log("PZuoyeFeedbackActivity", "getWorkTask accept: throwable = " + throwable.getMessage());
                }
            });
    }

    /**
     * Binds every view used later, so it must run before handleCallBackMsg or onClick touch any of
     * them. Each of the three lists gets a vertical LinearLayoutManager, a 5 dp spacing decoration
     * and an adapter built on its field list, so later clear and add calls only need a notify.
     */
    private void initViews() {
        //标题
        homeToolbar = findViewById(R.id.homepage_toolbar);
        // The toolbar's left button closes the screen.
        homeToolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        stuHeadImgUrl = findViewById(R.id.stuHeadImgUrl);
        //做题用时
        ctv_tab_one_time = findViewById(R.id.ctv_tab_one_time);
        ctv_tab_two_time = findViewById(R.id.ctv_tab_two_time);
        ctv_tab_three_time = findViewById(R.id.ctv_tab_three_time);
        //完成度
        ctv_tab_one_complete = findViewById(R.id.ctv_tab_one_complete);
        ctv_tab_two_complete = findViewById(R.id.ctv_tab_two_complete);
        ctv_tab_three_complete = findViewById(R.id.ctv_tab_three_complete);
        homework_desc = findViewById(R.id.homework_desc);
        ctv_tab_one = findViewById(R.id.ctv_tab_one);
        ctv_tab_two = findViewById(R.id.ctv_tab_two);
        ctv_tab_three = findViewById(R.id.ctv_tab_three);
        //状态进度
        ctv_finish_status_yuwen = findViewById(R.id.ctv_finish_status_yuwen);
        ctv_finish_status_shuxue = findViewById(R.id.ctv_finish_status_shuxue);
        ctv_finish_status_yingyu = findViewById(R.id.ctv_finish_status_yingyu);
        ctv_finish_rate_yingyu = findViewById(R.id.ctv_finish_rate_yingyu);
        progress_bar_yuwen = findViewById(R.id.progress_bar_yuwen);
        progress_bar_shuxue = findViewById(R.id.progress_bar_shuxue);
        progress_bar_yingyu = findViewById(R.id.progress_bar_yingyu);
        progress_bar_rate_yingyu = findViewById(R.id.progress_bar_rate_yingyu);
        //对应知识掌握点情况
        mKnowledgeRecyclerView = findViewById(R.id.mKnowledgeRecyclerView);
        tv_question_num = findViewById(R.id.tv_question_num);
        imgRecyclerView = findViewById(R.id.imgRecyclerView);//做题图片
        recyclerView_show_img = findViewById(R.id.recyclerView_show_img);//重难点图片
        parentName = findViewById(R.id.parentName);
        childNameTv = findViewById(R.id.childName);
        stuSay = findViewById(R.id.stuSay);

        //缺省界面
        rll_empty_view = findViewById(R.id.rll_empty_view);
        mScrollView = findViewById(R.id.mScrollView);

        imageAdapter = new StringItemAdapter(this, imgList);
        imgRecyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 5.0F)));
        imgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        imgRecyclerView.setAdapter(imageAdapter);

        showImageAdapter = new StringItemAdapter(this, showImgList);
        recyclerView_show_img.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 5.0F)));
        recyclerView_show_img.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_show_img.setAdapter(showImageAdapter);

        knowledgeAdapter = new NumberedStringAdapter2(this, kinds);
        mKnowledgeRecyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 5.0F)));
        mKnowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mKnowledgeRecyclerView.setAdapter(knowledgeAdapter);

        // The activity itself handles clicks on the three tabs and on stuSay; see onClick.
        ctv_tab_one.setOnClickListener(this);
        ctv_tab_two.setOnClickListener(this);
        ctv_tab_three.setOnClickListener(this);
        stuSay.setOnClickListener(this);
    }

    private TextView ctv_tab_one,
        ctv_tab_two,
        ctv_tab_three, tv_question_num;

    /**
     * A code of "000", or a reply with no data object, shows the empty layout and stops. Otherwise
     * the data is mapped to PTaskDetailBaseData, and each section is applied only when its element
     * has the expected JSON shape. A missing or mistyped section leaves its views as they were.
     */
    private void handleCallBackMsg(ResponseResult result) {
        if ("000".equals(result.getCode())) {
            showEmptyState(true);
        } else {
            JsonObject data = result.getData();
            if (data == null) {
                showEmptyState(true);
            } else {
                PTaskDetailBaseData bean = gson.fromJson(data, PTaskDetailBaseData.class);

                JsonElement vipElement = bean.getVip();
                if (null != vipElement && vipElement.isJsonObject()) {
                    JsonObject vip = vipElement.getAsJsonObject();
                    // childName also gates the stuSay click in onClick.
                    if (vip.has("childName")) {
                        childName = vip.get("childName").getAsString();
                    }
                    if (vip.has("imgUrl")) {
                        String imgUrl;
                        // The reply carries a relative image path, which is appended to a fixed
                        // host prefix before the image is loaded into the avatar view.
                        imgUrl = "https://img.homework.example" + vip.get("imgUrl").getAsString();
                        ImageLoader.loadImage(this, imgUrl, stuHeadImgUrl);
                    }
                }

                JsonElement learningStatusElement = bean.getLearningStatus();
                if (null != learningStatusElement && learningStatusElement.isJsonObject()) {
                    JsonObject learningStatusObject = learningStatusElement.getAsJsonObject();
                    showProgressStatus(learningStatusObject);
                }

                JsonElement workResponseElement = bean.getWorkResponse();
                if (null != workResponseElement && workResponseElement.isJsonArray()) {
                    JsonArray workResponseArray = workResponseElement.getAsJsonArray();
                    // Each item is matched to a tab by course name. An item whose name matches
                    // none of the three is ignored, and a later item with the same name overwrites
                    // the text of an earlier one. Time is shown as the timeCost value followed by
                    // the minute unit string.
                    int len = workResponseArray.size();
                    for (int i = 0; i < len; i++) {
                        JsonElement workResponseItem = workResponseArray.get(i);
                        PTaskWorkResponse workResponseBean = gson.fromJson(workResponseItem, PTaskWorkResponse.class);

                        String courseName = workResponseBean.getCourseName();
                        if (subjectOneName.equals(courseName)) {
                            ctv_tab_one_time.setText(workResponseBean.getTimeCost() + getString(R.string.app_unit_min));
                            ctv_tab_one_complete.setText(workResponseBean.getCompletion());
                        } else if (subjectTwoName.equals(courseName)) {
                            ctv_tab_two_time.setText(workResponseBean.getTimeCost() + getString(R.string.app_unit_min));
                            ctv_tab_two_complete.setText(workResponseBean.getCompletion());
                        } else if (subjectThreeName.equals(courseName)) {
                            ctv_tab_three_time.setText(workResponseBean.getTimeCost() + getString(R.string.app_unit_min));
                            ctv_tab_three_complete.setText(workResponseBean.getCompletion());
                        }
                    }
                }

                JsonElement pushElement = bean.getPush();
                if (null != pushElement && pushElement.isJsonObject()) {
                    JsonObject push = pushElement.getAsJsonObject();
                    if (push.has("suggest")) {
                        homework_desc.setText(push.get("suggest").getAsString());
                    }
                }

                // Entries are sorted into tabs by their num field read as a string: "1", "2" and
                // "3" go to language, math and english, and any other value is skipped. Each entry
                // must be an object with a num member, since these calls are made without checks.
                // Only the num 1 entry is rendered at once, which matches tabCurrentPos starting
                // at 0.
                JsonElement listElement = bean.getList();
                if (null != listElement && listElement.isJsonArray()) {
                    JsonArray list = listElement.getAsJsonArray();
                    int listLen = list.size();
                    for (int i = 0; i < listLen; i++) {
                        JsonElement element = list.get(i);
                        if ("1".equals(element.getAsJsonObject().get("num").getAsString())) {
                            language = element;
                            showTabDetail(language);
                        } else if ("2".equals(element.getAsJsonObject().get("num").getAsString())) {
                            math = element;
                        } else if ("3".equals(element.getAsJsonObject().get("num").getAsString())) {
                            english = element;
                        }
                    }
                }
            }
        }
    }

    /**
     * 学习状态显示
     */
    private void showProgressStatus(JsonObject object) {
        // The four key names come from string resources, so the reply's keys must equal those
        // resource values exactly. Each key that is present drives one bar and its label through
        // applyProgressStatus, and an absent key leaves its pair untouched.
        String keyYuwen = getString(R.string.app_progress_key_yuwen),
            keyYingyu = getString(R.string.app_progress_key_yingyu),
            keyRateYingyu = getString(R.string.app_progress_key_rate_yingyu),
            keyShuxue = getString(R.string.app_progress_key_shuxue);
        if (object.has(keyYuwen)) {
            String chineseStatus = object.get(keyYuwen).getAsString();
            applyProgressStatus(chineseStatus, progress_bar_yuwen, ctv_finish_status_yuwen);
        }
        if (object.has(keyShuxue)) {
            String mathStatus = object.get(keyShuxue).getAsString();
            applyProgressStatus(mathStatus, progress_bar_shuxue, ctv_finish_status_shuxue);
        }
        if (object.has(keyYingyu)) {
            String englishStatus = object.get(keyYingyu).getAsString();
            applyProgressStatus(englishStatus, progress_bar_yingyu, ctv_finish_status_yingyu);
        }
        if (object.has(keyRateYingyu)) {
            String englishStatus = object.get(keyRateYingyu).getAsString();
            applyProgressStatus(englishStatus, progress_bar_rate_yingyu, ctv_finish_rate_yingyu);
        }
    }

    /**
     * Always shows the raw status text, then compares it with three rating strings from resources.
     * The good rating fills the bar to 100, the middle rating to 50 and the poor rating to 25,
     * each with a matching text colour and bar colour resource. For example, a status equal to the
     * middle string sets progress 50 with the warn colour, and any other text leaves the bar and
     * the text colour unchanged.
     */
    private void applyProgressStatus(String status, HorizontalProgressBar progressBar, TextView textView) {
        int success = Color.parseColor("#46c390"),
            warn = Color.parseColor("#ECA50D"),
            error = Color.parseColor("#E45C58");


        textView.setText(status);
        String more = getString(R.string.app_progress_good),
            middle = getString(R.string.app_progress_middle),
            less = getString(R.string.app_progress_poor);
        if (more.equals(status)) {
            textView.setTextColor(success);
            progressBar.setProgress(100);
            progressBar.setProgressColor(R.color.success);
        } else if (middle.equals(status)) {
            textView.setTextColor(warn);
            progressBar.setProgress(50);
            progressBar.setProgressColor(R.color.warn);
        } else if (less.equals(status)) {
            textView.setTextColor(error);
            progressBar.setProgress(25);
            progressBar.setProgressColor(R.color.error);
        }
    }

    /**
     * 状态缺省。(true) 显示缺省界面
     */
    private void showEmptyState(boolean state) {
        // After each call exactly one of the empty layout and the scroll content is visible.
        if (state) {
            rll_empty_view.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        } else {
            rll_empty_view.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the parts of the screen that belong to one tab from a single list entry. The
     * knowledge list is cleared first, so a null entry ends with an empty list while the images
     * and names of the previous tab stay on screen. For a non-null entry, each section runs only
     * when its key is present.
     */
    private void showTabDetail(JsonElement tabElement) {
        kinds.clear();
        int imgLen, imgLie4Len;
        String childNameStr = "", parentNameStr = "";
        //非空判断
        if (tabElement == null) {
            knowledgeAdapter.notifyDataSetChanged();
            return;
        }
        JsonObject bean = tabElement.getAsJsonObject();
        //掌握情况
        if (bean.has("hasMastered")) {
            JsonElement tips = bean.get("hasMastered");
            if (tips != null && tips.isJsonArray()) {
                JsonArray jsonArray = tips.getAsJsonArray();
                // Mastered items go in first, not-mastered items are appended after them, and the
                // adapter gets one notify after both loops.
                for (int i = 0; i < jsonArray.size(); i++) {
                    kinds.add(jsonArray.get(i).getAsString());
                }
            }
        }

        if (bean.has("notMastered")) {
            JsonElement tips = bean.get("notMastered");
            if (tips != null && tips.isJsonArray()) {
                JsonArray jsonArray = tips.getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    kinds.add(jsonArray.get(i).getAsString());
                }
            }
        }
        knowledgeAdapter.notifyDataSetChanged();

        //作业图片
        if (bean.has("imgList")) {
            JsonElement imgs = bean.get("imgList");
            JsonArray imageArray = imgs.getAsJsonArray();
            if (imageArray != null) {
                imgLie4Len = imageArray.size();
                tv_question_num.setText(String.format(getString(R.string.p_zuoye_help_picture), imgLie4Len));
                imgList.clear();
                for (int j = 0; j < imgLie4Len; j++) {
                    JsonElement imageElement = imageArray.get(j);
                    PCuotiData imageData = gson.fromJson(imageElement, PCuotiData.class);
                    // Each entry's img path gets the same host prefix as the avatar.
                    imgList.add("https://img.homework.example" + imageData.getImg());
                }
                imageAdapter.notifyDataSetChanged();
            } else {
                tv_question_num.setText(String.format(getString(R.string.p_zuoye_help_picture), 0));
            }
        }

        //作业重难点图片
        if (bean.has("showImgList")) {
            JsonElement imgs = bean.get("showImgList");
            JsonArray showImageArray = imgs.getAsJsonArray();
            if (showImageArray != null) {
                imgLen = showImageArray.size();
                showImgList.clear();
                for (int i = 0; i < imgLen; i++) {
                    JsonElement showImageElement = showImageArray.get(i);
                    PZhishiPicData showImageData = gson.fromJson(showImageElement, PZhishiPicData.class);
                    showImgList.add("https://img.homework.example" + showImageData.getFile_key());
                }
                showImageAdapter.notifyDataSetChanged();
            }
        }

        // Collects parentName and childName from each work detail into two strings joined by
        // newlines, with no newline after the final item. Names that are absent or JSON null are
        // skipped. For example, three details with child names A, B and C give "A\nB\nC".
        if (bean.has("workDetailsList")) {
            JsonElement workDetails = bean.get("workDetailsList");
            JsonArray workDetailsArray = workDetails.getAsJsonArray();
            if (null != workDetailsArray) {
                int len = workDetailsArray.size();
                for (int i = 0; i < len; i++) {
                    int num = i + 1;
                    JsonObject workDetail = workDetailsArray.get(i).getAsJsonObject();
                    JsonElement parentElement = workDetail.get("parentName");
                    JsonElement childNameElement = workDetail.get("childName");
                    if (null != parentElement && !parentElement.isJsonNull()) {
                        if (num == len) {
                            parentNameStr += parentElement.getAsString();
                        } else {
                            parentNameStr += parentElement.getAsString() + "\n";
                        }
                    }
                    if (null != childNameElement && !childNameElement.isJsonNull()) {
                        if (num == len) {
                            childNameStr += childNameElement.getAsString();
                        } else {
                            childNameStr += childNameElement.getAsString() + "\n";
                        }
                    }
                }
            }
            // These texts are set only when workDetailsList exists, so a tab without it keeps the
            // names shown before.
            parentName.setText(parentNameStr);
            childNameTv.setText(childNameStr);
        }
    }

    @Override
    public void onClick(View v) {
        // A tab click returns early if that tab is already selected. Otherwise the tab gets the
        // highlighted background and white text, the other two get no background and the accent
        // text colour, its index is recorded, and its stored entry is rendered. stuSay opens
        // PStutentSayActivity only when both childName and pushId are non-empty, which requires
        // the reply to have supplied a child name.
        switch (v.getId()) {
            case R.id.ctv_tab_one:
                if (tabCurrentPos == 0) return;
                ctv_tab_one.setBackgroundResource(R.drawable.poi_tab_bg_yellow);
                ctv_tab_two.setBackgroundResource(0);
                ctv_tab_three.setBackgroundResource(0);

                ctv_tab_one.setTextColor(Color.WHITE);
                ctv_tab_two.setTextColor(Color.parseColor("#46C390"));
                ctv_tab_three.setTextColor(Color.parseColor("#46C390"));
                tabCurrentPos = 0;
                showTabDetail(language);
                break;
            case R.id.ctv_tab_two:
                if (tabCurrentPos == 1) return;
                ctv_tab_two.setBackgroundResource(R.drawable.poi_tab_bg_yellow);
                ctv_tab_one.setBackgroundResource(0);
                ctv_tab_three.setBackgroundResource(0);

                ctv_tab_two.setTextColor(Color.WHITE);
                ctv_tab_one.setTextColor(Color.parseColor("#46C390"));
                ctv_tab_three.setTextColor(Color.parseColor("#46C390"));
                tabCurrentPos = 1;
                showTabDetail(math);
                break;
            case R.id.ctv_tab_three:
                if (tabCurrentPos == 2) return;
                ctv_tab_three.setBackgroundResource(R.drawable.poi_tab_bg_yellow);
                ctv_tab_one.setBackgroundResource(0);
                ctv_tab_two.setBackgroundResource(0);

                ctv_tab_three.setTextColor(Color.WHITE);
                ctv_tab_one.setTextColor(Color.parseColor("#46C390"));
                ctv_tab_two.setTextColor(Color.parseColor("#46C390"));
                tabCurrentPos = 2;
                showTabDetail(english);
                break;
            case R.id.stuSay:
                if (TextUtils.isEmpty(childName) || TextUtils.isEmpty(pushId)) return;
                Intent intent = new Intent(this, PStutentSayActivity.class);
                intent.putExtra("childName", childName);
                intent.putExtra("pushId", pushId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_zuoye_feedback);
        Intent intent = getIntent();
        if (intent == null) return;
        gson = new Gson();
        pushId = intent.getStringExtra("pushId");
        Logger.log("PZuoyeFeedbackActivity", "onCreate: mPushId = " + pushId);
        initViews();
        subjectOneName = getString(R.string.app_course_name_1);
        subjectTwoName = getString(R.string.app_course_name_2);
        subjectThreeName = getString(R.string.app_course_name_3);
        getWorkTask(pushId);
    }
}
