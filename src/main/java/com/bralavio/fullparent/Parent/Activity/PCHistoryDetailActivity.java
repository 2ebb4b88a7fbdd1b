/*
 * Shows a student's learning-situation history for one grade and semester passed in the launching
 * Intent, with a toolbar title built from those two values. onCreate reads the extras, binds views
 * and adapters, and requests the summary (avatar, labels, overall descriptions) once. It then
 * clicks the tab matching the incoming subject so that selectTab loads that tab's detail. Each
 * detail response refills the shared radarData and knowledgePoints lists in place, and the two
 * adapters read from those lists.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SituationData;
import com.bralavio.fullparent.Parent.Data.SituationDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.RoundImageView;
import com.bralavio.fullparent.View.TagLayout;

import app.adapter2.ConditionKnowAdapter;
import app.adapter2.KnowledgePointAdapter;
import app.adapter2.NumberedStringAdapter;
import log.Logger;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCHistoryDetailActivity extends BaseActivity {

    private NestedScrollView scrollViewConHis;
    private LinearLayout loadingLayoutConHis;
    private TextView emptyViewConHis;
    private CommenToolBar toolbarHis;
    private RelativeLayout tabContainer;
    private TagLayout tagLayout;
    private RecyclerView radarRecyclerView;
    private RoundImageView ivAvatar;
    private RecyclerView hisRecyclerView;
    private RecyclerView knowledgeRecyclerView;
    private KnowledgePointAdapter knowledgePointAdapter;
    private LinearLayout sitLayout;
    private LinearLayout tabLayout;
    private LinearLayout hisEmptyLayout;
    /**
     * Student id sent with both requests; it comes from the Intent extra or, when that is empty,
     * from UserPrefs.
     */
    private String vipId;

    /**
     * Backing list held by knowledgePointAdapter; applySituationDetail clears and refills it
     * before notifying, so it must never be replaced by a new list.
     */
    private List<SituationDetailData.KnowledgePoint> knowledgePoints;

    private String tag = "PCHistoryDetailActivity";
    private TextView tvFinal;
    private TextView tvMidterm;
    private TextView tvOverall;
    /**
     * Title string of the selected tab; it is set to the overall title in initViews and
     * overwritten by each selectTab call.
     */
    private String subject;
    private String grade = "";
    /**
     * Read from the Intent with -1 as the default; in onCreate only the value 1 picks the first
     * semester title, and any other value picks the second.
     */
    private int semester = 0;
    /**
     * Tab title requested by the caller; onCreate compares it with the three tab strings to choose
     * which tab to click first.
     */
    private String termsSubject = "";
    /**
     * Filled from the summary response by appending only; nothing in this class clears it.
     */
    private List<String> labelData;
    /**
     * Holds at most one Radar at a time, because applySituationDetail clears it before adding the
     * single parsed knowledge object.
     */
    private List<SituationDetailData.Radar> radarData;
    private TextView tvKnowledgeTitle;
    private ConditionKnowAdapter conditionKnowAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_conditionhis);
        context = this;
        // initDatas must run before loadSituationAbstract, which sends vipId, and initViews must
        // run before any view below is touched.
        initDatas();
        initViews();
        loadSituationAbstract();
        String semesterName = semester == 1 ? "上学期" : "下学期";
        String titles = grade + semesterName;
        toolbarHis.setTitleText(titles);

        // A termsSubject that is null or matches neither the overall nor the midterm title selects
        // the final tab.
        if (getString(R.string.txt_comprehensive_situation).equals(termsSubject)) {
            tvOverall.performClick();
        } else if (getString(R.string.txt_midterm_term).equals(termsSubject)) {
            tvMidterm.performClick();
        } else {
            tvFinal.performClick();
        }
    }


    /**
     * Maps each of the three tab ids to its title string and passes that string to selectTab;
     * other ids are ignored.
     */
    public void dohisClick(View view) {
        switch (view.getId()) {
            case R.id.tv_overall:
                selectTab(getString(R.string.txt_comprehensive_situation));
                break;
            case R.id.tv_midterm:
                selectTab(getString(R.string.txt_midterm_term));
                break;
            case R.id.tv_final:
                selectTab(getString(R.string.txt_final_term));
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three tabs to the unselected look and highlights the one whose title equals
     * subject, with any unmatched value highlighting the overall tab. It then requests that tab's
     * detail.
     */
    private void selectTab(String subject) {
        this.subject = subject;
        tvOverall.setBackground(null);
        tvMidterm.setBackground(null);
        tvFinal.setBackground(null);

        tvOverall.setTextColor(getResources().getColor(R.color.text_light_color));
        tvMidterm.setTextColor(getResources().getColor(R.color.text_light_color));
        tvFinal.setTextColor(getResources().getColor(R.color.text_light_color));

        if (subject.equals(getString(R.string.txt_final_term))) {
            tvFinal.setBackgroundResource(R.drawable.text_background4);
            tvFinal.setTextColor(getResources().getColor(R.color.white));
        } else if (subject.equals(getString(R.string.txt_midterm_term))) {
            tvMidterm.setBackgroundResource(R.drawable.text_background4);
            tvMidterm.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvOverall.setBackgroundResource(R.drawable.text_background4);
            tvOverall.setTextColor(getResources().getColor(R.color.white));
        }
        loadSubjectDetail(subject);
    }

    private void loadSubjectDetail(String subject) {
        // The loading indicator is dismissed in both the success and the error callbacks.
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);

        // When user events are disabled and the child info carries a subject, that subject is sent
        // instead of the tab title, so every tab then requests the same subject.
        if (SSApplication.isUserEventDisabled() && SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject())) {
            map.put("subject", SSApplication.getChildInfo().getSubject());
        } else {
            map.put("subject", subject);
        }

        map.put("grade", grade);
        map.put("semester", semester);

        ApiClient.getInstance().getApi().getSituationDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                dismissLoading();
                // A missing response or data hides the detail section and shows the empty layout,
                // and the previous radar and knowledge lists stay untouched.
                if (data == null || data.getData() == null) {
                    sitLayout.setVisibility(View.GONE);
                    hisEmptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
                Logger.debug(tag, "getSubjectSituationDetail getData = " + data.getData());
                sitLayout.setVisibility(View.VISIBLE);
                hisEmptyLayout.setVisibility(View.GONE);
                SituationDetailData situationData = gson.fromJson(data.getData(), SituationDetailData.class);
                applySituationDetail(situationData);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoading();
                super.accept(throwable);
            }
        });
    }

    /**
     * Fetches the summary. Unlike the detail request, it sends no grade or semester, and it adds
     * subject whenever the child info has one, without checking user events.
     */
    private void loadSituationAbstract() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject())) {
            map.put("subject", SSApplication.getChildInfo().getSubject());
        }

        ApiClient.getInstance().getApi().getLearningSituationDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                Logger.debug(tag, "getSituationAbstract code = " + data.getCode());
                // The loading layout is swapped for the scroll view only when data is present;
                // otherwise both keep their current visibility.
                if (data.getData() != null) {
                    Logger.debug(tag, "getSituationAbstract data = " + data.getData());
                    SituationData situationData = gson.fromJson(data.getData(), SituationData.class);
                    loadingLayoutConHis.setVisibility(View.GONE);
                    scrollViewConHis.setVisibility(View.VISIBLE);

                    applySituationAbstract(situationData);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
            }
        });

    }

    /**
     * Fills the header from the summary: the avatar when an image URL is given, then the label
     * tags, then the numbered overall descriptions. Each list section is shown only when it has
     * more than one entry, so a single label gives size 1 and leaves the tags GONE.
     */
    private void applySituationAbstract(SituationData situationData) {

        if (!TextUtils.isEmpty(situationData.getStudentImg())) {
            ImageLoader.loadImage(context, situationData.getStudentImg(), ivAvatar);
        }

        // labelData is appended to without clearing, so it relies on this method running once per
        // activity.
        for (JsonElement jsonElement : situationData.getLabels()) {
            labelData.add(jsonElement.getAsString());
        }
        if (labelData.size() > 1) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTags(labelData);
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        List<String> descStrings = new ArrayList<>();
        for (JsonElement jsonElement : situationData.getOverallSituation()) {
            descStrings.add(jsonElement.getAsString());
        }
        if (descStrings.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            // A new adapter is created for the descriptions on each call, unlike the knowledge
            // lists, which reuse one adapter each.
            NumberedStringAdapter numberedStringAdapter = new NumberedStringAdapter(PCHistoryDetailActivity.this, descStrings);
            hisRecyclerView.setAdapter(numberedStringAdapter);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void applySituationDetail(SituationDetailData situationData) {
        Logger.debug(tag, "getKnowledge:" + situationData.getKnowledge());
        // The radar section is shown only when knowledge is present and not JSON null; its list is
        // then replaced by exactly one Radar parsed from it.
        if (situationData.getKnowledge() != null && !situationData.getKnowledge().isJsonNull()) {
            radarRecyclerView.setVisibility(View.VISIBLE);
            radarData.clear();
            radarData.add(gson.fromJson(situationData.getKnowledge(), SituationDetailData.Radar.class));
            conditionKnowAdapter.notifyDataSetChanged();
        } else {
            radarRecyclerView.setVisibility(View.GONE);
        }

        // The list is cleared before parsing, so a missing or empty knowledgePoint array leaves
        // the adapter with no rows after the notify below.
        knowledgePoints.clear();
        applyKnowledgePoints(situationData.getKnowledgePoint());
        knowledgePointAdapter.notifyDataSetChanged();

    }

    /**
     * Accepts only a non-empty JSON array; null, non-array or empty input hides the title and list
     * and adds nothing. Each element is parsed separately into a KnowledgePoint and appended to
     * the adapter's list.
     */
    private void applyKnowledgePoints(JsonElement jsonElement) {
        if (jsonElement == null || !jsonElement.isJsonArray() || jsonElement.getAsJsonArray().size() < 1) {
            Logger.debug(tag, "KonewPoint is null");
            tvKnowledgeTitle.setVisibility(View.GONE);
            knowledgeRecyclerView.setVisibility(View.GONE);
            return;
        }
        tvKnowledgeTitle.setVisibility(View.VISIBLE);
        knowledgeRecyclerView.setVisibility(View.VISIBLE);
        Logger.debug(tag, "KnowledgeRootPoint:" + jsonElement.toString());
        JsonArray dataKonewArr = jsonElement.getAsJsonArray();
        for (JsonElement pointElement : dataKonewArr) {
            SituationDetailData.KnowledgePoint knowledgePoint = gson.fromJson(pointElement, SituationDetailData.KnowledgePoint.class);
            knowledgePoints.add(knowledgePoint);
        }
    }

    private void initViews() {
        scrollViewConHis = (NestedScrollView) findViewById(R.id.scrollview);
        loadingLayoutConHis = (LinearLayout) findViewById(R.id.empty_layout);
        emptyViewConHis = (TextView) findViewById(R.id.tv_tip);
        toolbarHis = (CommenToolBar) findViewById(R.id.toolbar_his);
        tabContainer = (RelativeLayout) findViewById(R.id.tab_container);
        tagLayout = (TagLayout) findViewById(R.id.tagLayout);
        tvOverall = (TextView) findViewById(R.id.tv_overall);
        tvMidterm = (TextView) findViewById(R.id.tv_midterm);
        tvFinal = (TextView) findViewById(R.id.tv_final);
        radarRecyclerView = (RecyclerView) findViewById(R.id.radarRecyclerView);
        ivAvatar = (RoundImageView) findViewById(R.id.iv_avatar);
        hisRecyclerView = (RecyclerView) findViewById(R.id.hisrecicle);
        knowledgeRecyclerView = (RecyclerView) findViewById(R.id.knowledge_recyclerview);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        sitLayout = (LinearLayout) findViewById(R.id.sit_layout);
        hisEmptyLayout = (LinearLayout) findViewById(R.id.his_empty_layout);
        tvKnowledgeTitle = (TextView) findViewById(R.id.tv_knowledge_title);
        // Placeholder avatar shown until the summary response supplies an image URL.
        ImageLoader.loadResImage(context, R.mipmap.bg_student_avatar, ivAvatar);
        hisRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        radarRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Default subject before onCreate clicks a tab.
        subject = getString(R.string.txt_comprehensive_situation);
        labelData = new ArrayList<>();
        radarData = new ArrayList<>();
        knowledgePoints = new ArrayList<>();
        // Both adapters keep references to these lists, so later code mutates the lists in place
        // and calls notifyDataSetChanged.
        knowledgePointAdapter = new KnowledgePointAdapter(context, knowledgePoints);
        conditionKnowAdapter = new ConditionKnowAdapter(gson, context, radarData);
        radarRecyclerView.setAdapter(conditionKnowAdapter);
        knowledgeRecyclerView.setAdapter(knowledgePointAdapter);

        // The toolbar's right action opens PConditionHistoryActivity.
        toolbarHis.setRightClickListener(v -> {
            Intent intent = new Intent(context, PConditionHistoryActivity.class);
            startActivity(intent);
        });
    }

    private void initDatas() {

        //初始化传参内容
        grade = getIntent().getStringExtra("grade");
        // semester defaults to -1 when the extra is missing; grade, termsSubject and vipId are
        // null when theirs are missing.
        semester = getIntent().getIntExtra("semester", -1);
        termsSubject = getIntent().getStringExtra("subject");
        vipId = getIntent().getStringExtra("vipId");
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }
    }
}
