/*
 * Shows a child's term report one subject at a time, with a tab per subject, a radar section and a
 * knowledge-point list. Each onResume and each tab tap goes through switchSubject. That stores the
 * chosen subject, posts a tracking event and requests the situation detail for vipId, grade and
 * semester. The response's subjectList is split into one data object per subject.
 * updateSubjectView then shows the tabs that have data, highlights the current one and fills the
 * grade/term text and both lists. The subject field and the three per-subject fields are state
 * shared between the click handlers and the asynchronous response callback, and the three
 * per-subject fields are reset before every request.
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SituationDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.TagLayout;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

import app.adapter2.KnowledgePointAdapter;
import app.adapter2.ConditionKnowExpandAdapter;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

public class TermReportDetailActivity extends BaseActivity {

    /**
     * Used only as the tag for Logger.debug calls in this class.
     */
    private String TAG = TermReportDetailActivity.class.getSimpleName();
    private Context context;
    // 科目
    private String subject = "语文";
    /**
     * Created in onCreate before initViews, because the radar adapter constructor receives this
     * same instance.
     */
    private Gson gson;
    // 用户 vip 身份 id
    private String vipId;
    private String grade;
    /**
     * Defaults to 1 when the intent has no "semester" extra and is sent unchanged in the request
     * body.
     */
    private int semester;
    /**
     * Chosen from the three per-subject fields below by updateSubjectView. Those three are set to
     * null at the start of every loadSituationDetail, so a subject missing from the latest
     * response ends up with a null field and a hidden tab.
     */
    private SituationDetailData currentData;
    // 语文
    private SituationDetailData chineseData;
    // 数学
    private SituationDetailData mathData;
    // 英语
    private SituationDetailData englishData;

    /**
     * Created lazily by showLoadingText and reused afterwards; dismissLoading does nothing while
     * it is still null.
     */
    private MessageDialog loadingDialog;

    private RelativeLayout mathTab;
    private RelativeLayout englishTab;
    private TextView chineseTabText;
    private TextView mathTabText;
    private TextView englishTabText;
    private ImageView chineseIndicator;
    private ImageView mathIndicator;
    private ImageView englishIndicator;

    private TextView knowledgePointTitle;
    private LinearLayout contentLayout;
    private RecyclerView isScrolling;
    private LinearLayout contentView;
    private LinearLayout errorLayout;
    private TextView gradeTermText;
    private RecyclerView radarList;
    private RecyclerView knowledgePointList;
    /**
     * The radar adapter holds this list object itself, so it is cleared and refilled in place and
     * never reassigned. After an update it holds at most one element.
     */
    private List<SituationDetailData.Radar> radarData;
    /**
     * Shared the same way with knowledgeAdapter: initKnowledgePoints appends into this exact list
     * and the caller then notifies the adapter.
     */
    private List<SituationDetailData.KnowledgePoint> knowledgePointData;
    private KnowledgePointAdapter knowledgeAdapter;
    private ConditionKnowExpandAdapter radarAdapter;
    private NestedScrollView scrollView;
    private RelativeLayout loadingLayout;
    private LinearLayout footerLayout;
    private CommenToolBar toolBar;
    private RelativeLayout emptyLayout;
    private TextView contentText;
    private ImageView extraIcon;
    private RoundedImageView avatarImage;
    private TextView childNameText;
    private TagLayout tagLayout;
    private List<String> tagList;
    private RelativeLayout chineseTab;
    private GifView loadingGif;
    private SVGAImageView loadingVideo;
    /**
     * Scroll-tracking state. scrolling says whether a swipe event has already been posted, and the
     * scrollY field keeps the offset seen when it was posted. Both are read and written only in
     * the scroll listener.
     */
    private boolean scrolling;
    private int scrollY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_report_detail);
        // Posts a user event with page code P_58 when the page is created; the tab and scroll
        // events below reuse the same page code.
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_58", "E_1")));
        // context and gson must be set before initViews, which passes both to the SVGA parser and
        // the adapters. initExtra must run before initViews so that vipId is known when the radar
        // adapter is built.
        context = this;
        gson = new Gson();
        initExtra();
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The report is fetched here, not in onCreate, so it is reloaded on the first start and
        // again every time the activity returns to the foreground.
        switchSubject(subject);
    }

    /**
     * Missing or empty extras fall back: subject to the default_subject string, vipId to the
     * stored UserPrefs value, semester to 1. grade has no fallback and may go into the request map
     * as null.
     */
    public void initExtra() {
        subject = getIntent().getStringExtra("subject");
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.default_subject);
        }
        vipId = getIntent().getStringExtra("vipId");
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }
        grade = getIntent().getStringExtra("grade");
        semester = getIntent().getIntExtra("semester", 1);
    }

    private void initViews() {
        avatarImage = findViewById(R.id.avatar);
        childNameText = findViewById(R.id.child_name);
        gradeTermText = findViewById(R.id.get_tag);
        chineseTab = (RelativeLayout) findViewById(R.id.chinese);
        mathTab = (RelativeLayout) findViewById(R.id.math);
        englishTab = (RelativeLayout) findViewById(R.id.english);
        chineseTabText = (TextView) findViewById(R.id.chinese_text);
        mathTabText = (TextView) findViewById(R.id.math_text);
        englishTabText = (TextView) findViewById(R.id.english_text);
        chineseIndicator = (ImageView) findViewById(R.id.chinese_line);
        mathIndicator = (ImageView) findViewById(R.id.math_line);
        englishIndicator = (ImageView) findViewById(R.id.english_line);
        extraIcon = (ImageView) findViewById(R.id.extra_icon);
        loadingLayout = findViewById(R.id.get_loading_video);
        loadingGif = findViewById(R.id.all_loading);
        loadingGif.setImageResource(R.drawable.project_loading);
        loadingVideo = findViewById(R.id.loading_video);
        // Decodes the SVGA asset asynchronously. On success the animation is attached to
        // loadingVideo and stepped to frame 0; decode errors and the play callback leave the view
        // as it is.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingVideo != null) {
                    loadingVideo.setVideoItem(videoItem);
                    loadingVideo.stepToFrame(0, true);
                }
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {

            }
        });
        scrollView = findViewById(R.id.scroll_view);
        footerLayout = findViewById(R.id.footer_layout);
        contentText = findViewById(R.id.get_content);
        toolBar = findViewById(R.id.tool_bar);
        emptyLayout = findViewById(R.id.empty_layout);
        tagLayout = findViewById(R.id.tag_layout);
        radarList = findViewById(R.id.get_content_data);
        isScrolling = findViewById(R.id.is_scrolling);
        knowledgePointList = findViewById(R.id.get_subject);
        contentLayout = findViewById(R.id.contentLayout);
        contentView = findViewById(R.id.contentView);
        errorLayout = findViewById(R.id.errorLayout);
        knowledgePointTitle = findViewById(R.id.getLoadingLayout);
        // All three RecyclerViews use a plain vertical LinearLayoutManager without reversed
        // layout.
        isScrolling.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        knowledgePointList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        radarList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        tagList = new ArrayList<>();
        radarData = new ArrayList<>();
        knowledgePointData = new ArrayList<>();
        knowledgeAdapter = new KnowledgePointAdapter(context, knowledgePointData);
        radarAdapter = new ConditionKnowExpandAdapter(gson, context, radarData, vipId);
        radarAdapter.setVipMode(true);
        radarList.setAdapter(radarAdapter);
        knowledgePointList.setAdapter(knowledgeAdapter);
        // Avatar and child name are filled once from SSApplication's child info. Each is skipped
        // when the child info is null or the value is empty, leaving the layout's default content.
        String imgUrl = SSApplication.getChildInfo() == null ? null : SSApplication.getChildInfo().getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.loadImage(context, imgUrl, avatarImage);
        }
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
            childNameText.setText(SSApplication.getChildInfo().getChildName());
        }
    }

    public void bindListeners() {
        // The toolbar's right button opens PConditionHistoryActivity with no extras.
        toolBar.setRightClickListener(v -> {
            Intent intent = new Intent(context, PConditionHistoryActivity.class);
            startActivity(intent);
        });
        // Each tab passes its localized subject name. The same three string resources are later
        // compared with each entry's subjectName and used to pick currentData, so they must match
        // the server's names exactly.
        chineseTab.setOnClickListener(v -> {
            switchSubject(context.getResources().getString(R.string.chinese_text));
        });
        mathTab.setOnClickListener(v -> {
            switchSubject(context.getResources().getString(R.string.math_text));
        });
        englishTab.setOnClickListener(v -> {
            switchSubject(context.getResources().getString(R.string.english_text));
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example with offsets 0, 10, 20. At 0 nothing has been posted, so it records 0
                // and posts the "下滑" event. At 10 the recorded value is 0, so it only resets. At
                // 20 it records 20 and posts "上滑". It then stays silent until an offset below zero
                // arrives.
                if (scrolling) {
                    if (TermReportDetailActivity.this.scrollY == 0) {
                        scrolling = false;
                    } else if (TermReportDetailActivity.this.scrollY > 0 && scrollY < 0) {
                        scrolling = false;
                    } else if (TermReportDetailActivity.this.scrollY < 0 && scrollY > 0) {
                        scrolling = false;
                    }
                } else {
                    TermReportDetailActivity.this.scrollY = scrollY;
                    scrolling = true;
                    if (scrollY > 0) {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_58", "R_1",
                                "上滑")));
                    } else {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_58", "R_1",
                                "下滑")));
                    }
                }
            }
        });
    }

    /**
     * Called at the start of updateSubjectView, so tab visibility follows the latest response.
     * Tabs whose subject got no data are GONE, and the highlight is then refreshed.
     */
    public void updateTabVisibility() {
        if (chineseData == null) {
            chineseTab.setVisibility(View.GONE);
        } else {
            chineseTab.setVisibility(View.VISIBLE);
        }
        if (mathData == null) {
            mathTab.setVisibility(View.GONE);
        } else {
            mathTab.setVisibility(View.VISIBLE);
        }
        if (englishData == null) {
            englishTab.setVisibility(View.GONE);
        } else {
            englishTab.setVisibility(View.VISIBLE);
        }
        updateSubjectTabs();
    }

    /**
     * The subject field is set before the request is made, because the response callback reads
     * that field and not this argument. Each call, repeated taps on the current tab included,
     * starts a new network request and posts a T_1 event carrying the subject.
     */
    public void switchSubject(String target) {
        subject = target;
        radarAdapter.setSubject(target);
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_58", "T_1",
                subject)));
        loadSituationDetail(subject);
    }

    /**
     * Clearing all four data fields first means that while a request is pending, or after it
     * fails, none of the old subject data is kept in these fields.
     */
    private void loadSituationDetail(String subject) {
        currentData = null;
        chineseData = null;
        mathData = null;
        englishData = null;
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        // The "subject" key is added only when child info exists, its subject is non-empty and
        // SSApplication.isConnecting() returns false. The value sent comes from child info, not
        // from this method's argument.
        if (!(SSApplication.getChildInfo() == null || TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) ||
                SSApplication.isConnecting())) {
            map.put("subject", SSApplication.getChildInfo().getSubject());
        }
        map.put("grade", grade);
        map.put("semester", semester);
        Logger.debug(TAG, "getSubjectSituationDetail map=" + map.toString());
        // The user token and a JSON body built from the map are sent. Both callbacks hide
        // loadingLayout and dismiss the dialog before handling the result.
        ApiClient.getInstance().getApi().getSituationDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        loadingLayout.setVisibility(View.GONE);
                        dismissLoading();
                        Logger.debug(TAG, "getSubjectSituationDetail data" + data);
                        // A null result or null data shows errorLayout in place of the content;
                        // the per-subject fields stay null from the reset above.
                        if (data == null || data.getData() == null) {
                            contentView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            Logger.debug(TAG, "getSubjectSituationDetail getData = " + data.getData());
                            contentView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            // If "subjectList" is absent, getAsJsonArray returns null and no
                            // subject is filled. Entries whose name matches none of the three
                            // subjects are ignored, and with duplicate names the later entry
                            // replaces the earlier one.
                            JsonArray array = data.getData().getAsJsonArray("subjectList");
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    SituationDetailData situationDetailData = gson.fromJson(element, SituationDetailData.class);
                                    if (situationDetailData.getSubjectName().equals(context.getResources().getString(R.string.chinese_text))) {
                                        chineseData = situationDetailData;
                                    } else if (situationDetailData.getSubjectName().equals(context.getResources().getString(R.string.math_text))) {
                                        mathData = situationDetailData;
                                    } else if (situationDetailData.getSubjectName().equals(context.getResources().getString(R.string.english_text))) {
                                        englishData = situationDetailData;
                                    }
                                }
                            }
                            // Uses the field, so the view shows whichever subject is selected when
                            // this response arrives.
                            updateSubjectView(TermReportDetailActivity.this.subject);
                        }
                    }
                }, new ErrorConsumer() {
                    // The loading UI is cleared before the base ErrorConsumer handles the
                    // throwable.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        loadingLayout.setVisibility(View.GONE);
                        super.accept(throwable);
                    }
                });
    }

    /**
     * If the subject matches none of the three names, or its data is null, currentData stays null
     * from the reset and the method returns after updating the tabs. The grade text and both lists
     * then keep their previous contents.
     */
    private void updateSubjectView(String subject) {
        Logger.debug(TAG, "parseDataAndflushSubjectView subject=" + subject);
        updateTabVisibility();
        if (subject.equals(context.getResources().getString(R.string.chinese_text))) {
            currentData = chineseData;
        } else if (subject.equals(context.getResources().getString(R.string.math_text))) {
            currentData = mathData;
        } else if (subject.equals(context.getResources().getString(R.string.english_text))) {
            currentData = englishData;
        }
        // no data returned for the selected subject
        if (currentData == null) {
            return;
        }
        // Only semester values 1 and 2 set the text, using the first_date or second_date suffix;
        // any other value leaves the previous text.
        if (currentData.getSemester() == 1) {
            gradeTermText.setText(currentData.getGrade() + context.getResources().getString(R.string.first_date));
        } else if (currentData.getSemester() == 2) {
            gradeTermText.setText(currentData.getGrade() + context.getResources().getString(R.string.second_date));
        }
        // A missing field or a JSON null hides the radar list. Otherwise the whole knowledge
        // element is parsed as one Radar and replaces the list's contents.
        if (currentData.getKnowledge() == null || currentData.getKnowledge().isJsonNull()) {
            radarList.setVisibility(View.GONE);
        } else {
            radarList.setVisibility(View.VISIBLE);
            radarData.clear();
            radarData.add(gson.fromJson(currentData.getKnowledge(), SituationDetailData.Radar.class));
            radarAdapter.notifyDataSetChanged();
        }
        // Cleared here because initKnowledgePoints only appends. Without the clear, points from
        // the previous subject would remain in the list.
        knowledgePointData.clear();
        initKnowledgePoints(currentData.getKnowledgePoint());
        knowledgeAdapter.notifyDataSetChanged();
    }

    /**
     * All three tabs are first reset to the unselected color with their indicator INVISIBLE, then
     * one is highlighted. An empty subject highlights the first tab. A subject matching none of
     * the names leaves all tabs unselected.
     */
    private void updateSubjectTabs() {
        chineseTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        chineseIndicator.setVisibility(View.INVISIBLE);
        mathTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mathIndicator.setVisibility(View.INVISIBLE);
        englishTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        englishIndicator.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(subject) || subject.equals(getResources().getString(R.string.chinese_text))) {
            chineseTabText.setTextColor(getResources().getColor(R.color.theme));
            chineseIndicator.setVisibility(View.VISIBLE);
        } else if (subject.equals(getResources().getString(R.string.math_text))) {
            mathTabText.setTextColor(getResources().getColor(R.color.theme));
            mathIndicator.setVisibility(View.VISIBLE);
        } else if (subject.equals(getResources().getString(R.string.english_text))) {
            englishTabText.setTextColor(getResources().getColor(R.color.theme));
            englishIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void initKnowledgePoints(JsonElement banner) {
        // Header and list are hidden when banner is null, fails the isJsonArray() check, or is an empty
        // array. Points are appended to knowledgePointData, which the caller has already cleared.
        if (banner == null || !banner.isJsonArray() || banner.getAsJsonArray().size() < 1) {
            Logger.debug(TAG, "KonewPoint is null");
            knowledgePointTitle.setVisibility(View.GONE);
            knowledgePointList.setVisibility(View.GONE);
            return;
        }
        knowledgePointTitle.setVisibility(View.VISIBLE);
        knowledgePointList.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "KnowledgeRootPoint:" + banner.toString());
        // Each array element is parsed on its own into a KnowledgePoint and added in server order.
        for (JsonElement point : banner.getAsJsonArray()) {
            knowledgePointData.add(gson.fromJson(point, SituationDetailData.KnowledgePoint.class));
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * An empty or null text falls back to the loading string resource. The single dialog instance
     * is created on first use and reused for later messages.
     */
    @Override
    public void showLoadingText(final String text) {
        String loadingMsg = text;
        if (TextUtils.isEmpty(loadingMsg)) {
            loadingMsg = getString(R.string.loading);
        }
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(context);
        }
        loadingDialog.showMessage(loadingMsg);
    }
}
