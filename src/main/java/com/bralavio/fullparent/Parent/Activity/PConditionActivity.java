/*
 * Shows a child's learning-situation page built from two server requests: a summary (avatar,
 * labels, overall-situation lines) requested once in onCreate, and a per-subject detail (one radar
 * knowledge entry and a list of knowledge points) requested each time a subject tab is chosen.
 * initViews must run first, because it creates the list fields and adapters that both response
 * handlers fill and the views they toggle. Selecting a tab restyles the three subject tabs,
 * records the choice in currentSubject and reloads the detail. The detail lists are shared with
 * their adapters, so responses clear and refill them in place and then notify. The toolbar's right
 * button opens the history screen, and the mistake-list entry forwards the current subject.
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

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import app.adapter2.NumberedStringAdapter;
import app.adapter2.KnowledgePointAdapter;
import app.adapter2.ConditionKnowExpandAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PConditionActivity extends BaseActivity {

    private Context context;
    private String TAG = "PConditionActivity";

    private CommenToolBar toolBar;

    private NestedScrollView scrollView;
    private LinearLayout emptyLayout;
    private TextView nameText;
    private TextView allSubjectTab;
    private TextView chineseTab;
    private TextView mathTab;

    private RoundImageView avatarImage;
    private TagLayout tagLayout;

    private LinearLayout situationLayout;

    private LinearLayout detailLayout;

    private LinearLayout loadingLayout;

    private LinearLayout errorLayout;

    private RelativeLayout contentLayout;

    /**
     * Label of the subject last selected; starts as the all-subjects string and is sent to the
     * mistake-list screen as current_subject.
     */
    private String currentSubject;

    private RecyclerView situationList;

    private KnowledgePointAdapter knowledgeAdapter;

    private RecyclerView knowledgeList;

    private TextView knowledgeTitleText;

    /**
     * Labels read from the summary response, handed to tagLayout.
     */
    private List<String> labelList;

    private ConditionKnowExpandAdapter radarAdapter;

    /**
     * Backs radarAdapter; a detail response leaves it holding at most one Radar, because it is
     * cleared before the single add.
     */
    private List<SituationDetailData.Radar> radarList;

    private RecyclerView radarRecycler;

    /**
     * Backs knowledgeAdapter; it is cleared and refilled on each detail response.
     */
    private List<SituationDetailData.KnowledgePoint> knowledgePointList;

    private RecyclerView horizontalList;

    /**
     * Forwarded as the start_time and end_time extras when the mistake list is opened.
     */
    private String startTime;
    private String endTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before initViews looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_condition_layout);
        this.context = this;
        initViews();
        // The summary request and the first detail request run independently, and their responses
        // may arrive in either order.
        loadSituationAbstract();
        // Simulated tap on the all-subjects tab. When that tab's click handler is
        // doConditionClick, this selects all subjects and issues the first detail request.
        allSubjectTab.performClick();
    }

    private void initViews(){
        scrollView = findViewById(R.id.svScrollView);
        emptyLayout = findViewById(R.id.layout_empty_situation);
        nameText = findViewById(R.id.name_text);
        toolBar = findViewById(R.id.toolbar);
        contentLayout = findViewById(R.id.content_layout);
        tagLayout = findViewById(R.id.tagLayout);
        allSubjectTab = findViewById(R.id.all_subject_tab);
        chineseTab = findViewById(R.id.chinese_tab);
        mathTab = findViewById(R.id.math_tab);
        radarRecycler = findViewById(R.id.h_radar_list);
        avatarImage = findViewById(R.id.avatar_image);
        situationList = findViewById(R.id.situation_list);
        knowledgeList = findViewById(R.id.knowledge_list);
        situationLayout = findViewById(R.id.se_layout);
        loadingLayout = findViewById(R.id.layout_loading);
        errorLayout = findViewById(R.id.layout_error);
        knowledgeTitleText = findViewById(R.id.text_title_knowledge_concern);
        detailLayout = findViewById(R.id.layout_condition_detail);
        horizontalList = findViewById(R.id.h_subject_list);

        // Placeholder avatar, which stays in place unless the summary supplies a non-empty image
        // URL.
        ImageLoader.loadResource(context, R.drawable.avatar_female_0, avatarImage);

        situationList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        horizontalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        knowledgeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        radarRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        currentSubject = getString(R.string.all_subject);

        labelList = new ArrayList<>();

        radarList = new ArrayList<>();

        knowledgePointList = new ArrayList<>();

        // Both adapters keep references to these list instances. The lists must therefore be
        // changed in place, not reassigned, for notifyDataSetChanged to show the new rows.
        knowledgeAdapter = new KnowledgePointAdapter(context, knowledgePointList);

        radarAdapter = new ConditionKnowExpandAdapter(gson, context, radarList, "");
        radarRecycler.setAdapter(radarAdapter);

        knowledgeList.setAdapter(knowledgeAdapter);

        // The history screen is started without extras, so it falls back to the stored vipId and
        // opens on its first tab.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PConditionHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Resets all three tabs to the plain style and then highlights exactly one. A string equal to
     * neither the math nor the chinese label highlights the all-subjects tab. For example,
     * selectSubject(getString(R.string.math_subject)) leaves only mathTab white on the subject
     * background and then requests the math detail.
     */
    private void selectSubject(final String s){
        currentSubject = s;
        allSubjectTab.setBackground(null);
        chineseTab.setBackground(null);
        mathTab.setBackground(null);
        allSubjectTab.setTextColor(getResources().getColor(R.color.colorLightBlack));
        chineseTab.setTextColor(getResources().getColor(R.color.colorLightBlack));
        mathTab.setTextColor(getResources().getColor(R.color.colorLightBlack));
        if (s.equals(getString(R.string.math_subject))){
            mathTab.setBackgroundResource(R.drawable.subject_background);
            mathTab.setTextColor(getResources().getColor(R.color.whiteColor));
        } else if (s.equals(getString(R.string.chinese_subject))){
            chineseTab.setBackgroundResource(R.drawable.subject_background);
            chineseTab.setTextColor(getResources().getColor(R.color.whiteColor));
        } else {
            allSubjectTab.setBackgroundResource(R.drawable.subject_background);
            allSubjectTab.setTextColor(getResources().getColor(R.color.whiteColor));
        }
        loadSubjectDetail(s);
    }

    /**
     * Public with a View parameter, the form Android uses for click handlers declared in layout
     * XML. It dispatches on the clicked view's id, and ids not listed here do nothing.
     */
    public void doConditionClick(View view){
        switch (view.getId()){
            case R.id.all_subject_tab:
                selectSubject(getString(R.string.all_subject));
                break;
            case R.id.chinese_tab:
                selectSubject(getString(R.string.chinese_subject));
                break;
            case R.id.math_tab:
                selectSubject(getString(R.string.math_subject));
                break;
            case R.id.layout_subject_cuoti:
                // Passes the subject, the time window and the child info currently held by the
                // application, so the mistake list matches what this page shows.
                Intent intent = new Intent(context, PCuoTiNewActivity.class);
                intent.putExtra("current_subject", currentSubject);
                intent.putExtra("start_time", startTime);
                intent.putExtra("end_time", endTime);
                intent.putExtra("current_child", SSApplication.getChildInfo());
                startActivity(intent);
                break;
        }
    }

    /**
     * Hides the title and list when the element is null, fails isJsonArray(), or
     * getAsJsonArray() holds no entries. Otherwise it only appends; the caller clears the list
     * first and notifies afterwards.
     */
    private void showKnowledgePoints(JsonElement knowledgePoints){
        if (knowledgePoints == null || !knowledgePoints.isJsonArray()
                || knowledgePoints.getAsJsonArray().size() < 1){
            Logger.log(TAG, "KonewPoint is null");
            knowledgeTitleText.setVisibility(View.GONE);
            knowledgeList.setVisibility(View.GONE);
        } else {
            knowledgeTitleText.setVisibility(View.VISIBLE);
            knowledgeList.setVisibility(View.VISIBLE);
            Logger.log(TAG, "KnowledgeRootPoint:" + knowledgePoints.toString());
            for (JsonElement point : knowledgePoints.getAsJsonArray()){
                // Each array element is deserialized into its own KnowledgePoint.
                knowledgePointList.add(gson.fromJson(point, SituationDetailData.KnowledgePoint.class));
            }
        }
    }

    private void showSituation(SituationData situationData){
        // An empty or missing image URL keeps the placeholder avatar.
        if (!TextUtils.isEmpty(situationData.getStudentImg())){
            ImageLoader.loadUrl(context, situationData.getStudentImg(), avatarImage);
        }
        // Each label element is read as a string and appended to labelList.
        for(JsonElement s: situationData.getLabels()){
            labelList.add(s.getAsString());
        }
        // The tag strip appears only with two or more labels; zero or one label hides it.
        if (labelList.size() > 1){
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTags(labelList);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        List<String> situationStrings = new ArrayList<>();
        for (JsonElement s : situationData.getOverallSituation()){
            situationStrings.add(s.getAsString());
        }
        // The same rule as the tags: two or more lines show the numbered list with a newly built
        // adapter, otherwise the section is hidden.
        if (situationStrings.size() > 1){
            situationLayout.setVisibility(View.VISIBLE);
            NumberedStringAdapter adapter = new NumberedStringAdapter(PConditionActivity.this, situationStrings);
            situationList.setAdapter(adapter);
        } else {
            situationLayout.setVisibility(View.GONE);
        }
    }

    private void showSituationDetail(SituationDetailData data){
        Logger.log(TAG, "getKnowledge:" + data.getKnowledge());
        // A missing or JSON-null knowledge field hides the radar and keeps radarList as it was.
        // Otherwise the list is replaced by the one parsed Radar.
        if (data.getKnowledge() == null || data.getKnowledge().isJsonNull()){
            radarRecycler.setVisibility(View.GONE);
        } else {
            radarRecycler.setVisibility(View.VISIBLE);
            radarList.clear();
            radarList.add(gson.fromJson(data.getKnowledge(), SituationDetailData.Radar.class));
            radarAdapter.notifyDataSetChanged();
        }

        // showKnowledgePoints only appends, so the list is cleared first to drop the previous
        // subject's points. The notify comes after, so the adapter also sees the case where the
        // list was left empty and hidden.
        knowledgePointList.clear();
        showKnowledgePoints(data.getKnowledgePoint());
        knowledgeAdapter.notifyDataSetChanged();
    }

    private void loadSituationAbstract(){
        // The request always carries vipId. The subject is added only when child info exists and
        // its subject is non-empty.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject())){
            params.put("subject", SSApplication.getChildInfo().getSubject());
        }

        ApiClient.getInstance().getApiService().getLearningSituationDetail(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        Logger.log(TAG, "getSituationAbstract code = " + response.getCode());
                        // A response without data leaves the empty layout and scroll view
                        // untouched. With data, the empty state is swapped for the content before
                        // it is filled.
                        if (response.getData() != null) {
                            Logger.log(TAG, "getSituationAbstract data = " + response.getData());
                            SituationData data = gson.fromJson(response.getData(), SituationData.class);
                            emptyLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            showSituation(data);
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
     * Chooses the subject to send. When user events are disabled and the child has a subject, the
     * child's subject is sent instead of the tapped one. In either branch no subject key is sent
     * while isConnecting() is true. Example: events enabled, not connecting, math tapped → body
     * {vipId, subject: math label}.
     */
    private void loadSubjectDetail(String subject){
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        if (SSApplication.isUserEventDisabled() && SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject())){
            if (!SSApplication.isConnecting()){
                params.put("subject", SSApplication.getChildInfo().getSubject());
            }
        } else {
            if (!SSApplication.isConnecting()){
                params.put("subject", subject);
            }
        }
        ApiClient.getInstance().getApiService().getSituationDetail(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        // The loading indicator is dismissed on success and on error, before the
                        // response is examined.
                        dismissLoading();
                        // A null response or data shows the error layout and leaves the previous
                        // detail content as it was.
                        if (response == null || response.getData() == null){
                            loadingLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        Logger.log(TAG, "getSubjectSituationDetail getData = " + response.getData());
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        // The error layout is hidden before parsing, so a later successful load
                        // clears an earlier error.
                        SituationDetailData data = gson.fromJson(response.getData(), SituationDetailData.class);
                        showSituationDetail(data);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        super.accept(throwable);
                    }
                });
    }


}
