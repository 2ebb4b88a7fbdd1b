/*
 * Shows a learner's situation summary plus per-subject detail, switched by three tabs.
 * onCreateView binds the views and starts the summary request, whose response fills the avatar,
 * the tag labels and the numbered overall situation list. onActivityCreated wires the tabs and
 * clicks the overall tab, so selectSubject stores the chosen subject, restyles the tabs and
 * requests that subject's detail. Detail responses refill the radar and knowledge point lists in
 * place. Both history links open the history screen with the vipId and whichever subject is
 * current when they are tapped.
 */
package app.printing;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Master.OrganConditionHistoryActivity;
import com.bralavio.fullparent.Parent.Data.SituationData;
import com.bralavio.fullparent.Parent.Data.SituationDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.TagLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter2.ConditionKnowExpandAdapter;
import app.adapter2.KnowledgePointAdapter;
import app.adapter2.NumberedStringAdapter;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class SubjectSituationFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private Gson gson;
    private CommenToolBar toolBar;
    private NestedScrollView scrollView;
    private LinearLayout placeholderLayout;
    private TextView titleView;
    private LinearLayout situationLayout;

    private RecyclerView situationList;

    /**
     * Current subject label. initViews seeds it with the overall string and selectSubject replaces
     * it, so the history links always have a value to send.
     */
    private String subject;
    /**
     * Appended to by renderSituation from the summary response. The tag layout is shown only when
     * this list holds more than one label.
     */
    private List<String> labels;
    private TagLayout tagLayout;
    /**
     * Supplied through setVipId. It is read by both requests, by the radar adapter and by the
     * history links.
     */
    private String vipId;
    private RecyclerView radarView;
    /**
     * Holds at most one Radar, parsed from the detail response's knowledge element. radarAdapter
     * is built over this list.
     */
    private List<SituationDetailData.Radar> radarItems;
    private KnowledgePointAdapter knowledgeAdapter;
    private ConditionKnowExpandAdapter radarAdapter;
    private RecyclerView knowledgeList;
    /**
     * Cleared by renderDetail and refilled by fillKnowledgePoints. knowledgeAdapter was built over
     * this list.
     */
    private List<SituationDetailData.KnowledgePoint> knowledgePoints;
    private RelativeLayout headerLayout;
    private TextView overallTab;
    private TextView thirdTab;
    private TextView secondTab;
    private ImageView overallIndicator;
    private ImageView thirdIndicator;
    private ImageView secondIndicator;
    private RoundedImageView avatarImage;
    private LinearLayout dataLayout;
    private LinearLayout emptyLayout;
    private TextView historyLink;
    private TextView historyLinkAlt;
    private TextView knowledgeTitle;
    private GifView loadingGif;
    private RelativeLayout loadingLayout;
    /**
     * Tag passed to every Logger call in this class.
     */
    private String tag = "PXueQingFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final View v = layoutInflater.inflate(R.layout.activity_subject_situation, viewGroup, false);
        context = getActivity();
        // Created before initViews because the radar adapter is constructed with this Gson
        // instance.
        gson = new Gson();
        initViews(v);
        // Only the summary request starts here; the subject detail request starts later, from the
        // overall tab click in onActivityCreated.
        loadSituationAbstract();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached before the performClick below, since that click only reaches
        // onClick once this fragment is registered as the listener.
        overallTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        // 默认选择总状况
        overallTab.performClick();
    }

    private void initViews(View v) {
        loadingLayout = v.findViewById(R.id.rl_loading_top);
        loadingGif = v.findViewById(R.id.loading_view);
        loadingGif.setImageResource(R.mipmap.jiazaiz);

        scrollView = v.findViewById(R.id.subject_situation_scroll);
        placeholderLayout = v.findViewById(R.id.ll_pxueqing_nodata);
        titleView = v.findViewById(R.id.tv_toolbar_title);
        toolBar = v.findViewById(R.id.toolbar);
        headerLayout = v.findViewById(R.id.title_back);
        tagLayout = v.findViewById(R.id.layout_situation_tag);

        overallTab = v.findViewById(R.id.tv_situation_overall);
        thirdTab = v.findViewById(R.id.tv_situation_third);
        secondTab = v.findViewById(R.id.tv_situation_second);

        overallIndicator = v.findViewById(R.id.iv_situation_overall_indicator);
        thirdIndicator = v.findViewById(R.id.iv_situation_third_indicator);
        secondIndicator = v.findViewById(R.id.iv_situation_second_indicator);

        radarView = v.findViewById(R.id.rv_knowledge_detail);
        avatarImage = v.findViewById(R.id.iv_situation_head);
        situationList = v.findViewById(R.id.rv_situation);
        knowledgeList = v.findViewById(R.id.rv_knowledge_points);
        situationLayout = v.findViewById(R.id.layout_situation_overall);

        dataLayout = v.findViewById(R.id.layout_knowledge_data);
        emptyLayout = v.findViewById(R.id.layout_knowledge_empty);

        knowledgeTitle = v.findViewById(R.id.tv_dimension_title);

        historyLink = v.findViewById(R.id.tv_history_link);
        historyLinkAlt = v.findViewById(R.id.tv_history_link_alt);

        // A default image fills the avatar until a summary response supplies a student image.
        ImageLoader.loadResource(context, R.drawable.logo_transparent_bg, avatarImage);
        situationList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        knowledgeList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        radarView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Seeds subject with the overall label, so a history link tapped before any tab click
        // still sends a subject.
        subject = getString(R.string.subject_overall);
        labels = new ArrayList<>();
        radarItems = new ArrayList<>();
        knowledgePoints = new ArrayList<>();
        knowledgeAdapter = new KnowledgePointAdapter(context, knowledgePoints);
        // The radar adapter receives vipId as it stands at this point, so setVipId must run before
        // onCreateView for the adapter to carry the id.
        radarAdapter = new ConditionKnowExpandAdapter(gson, context, radarItems, vipId);
        radarView.setAdapter(radarAdapter);
        knowledgeList.setAdapter(knowledgeAdapter);
        // Reads subject and vipId when tapped rather than when attached, so the history screen
        // opens for the tab selected at that moment.
        historyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrganConditionHistoryActivity.class);
                intent.putExtra("vipId", vipId);
                intent.putExtra("subject", subject);
                context.startActivity(intent);
            }
        });
        // Same target screen and extras as historyLink.
        historyLinkAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrganConditionHistoryActivity.class);
                intent.putExtra("vipId", vipId);
                intent.putExtra("subject", subject);
                context.startActivity(intent);
            }
        });

    }

    private void renderSituation(SituationData situationData) {
        // The student image is loaded only when its URL is non-empty; otherwise the default logo
        // stays.
        if (!TextUtils.isEmpty(situationData.getStudentImg())) {
            ImageLoader.load(context, situationData.getStudentImg(), avatarImage);
        }
        for (JsonElement labelItem : situationData.getLabels()) {
            labels.add(labelItem.getAsString());
        }
        // The tag layout needs at least two labels: with one label, size 1 fails the check and the
        // layout is hidden.
        if (labels.size() > 1) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setLabels(labels);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        // Built fresh on each call and handed to a new NumberedStringAdapter, so earlier situation
        // lines are not kept.
        List<String> rawList = new ArrayList<>();
        for (JsonElement situationItem:situationData.getOverallSituation()) {
            rawList.add(situationItem.getAsString());
        }
        // The same more-than-one rule applies: a single situation line hides the whole overall
        // section.
        if (rawList.size() > 1) {
            situationLayout.setVisibility(View.VISIBLE);
            NumberedStringAdapter adapter = new NumberedStringAdapter(context, rawList);
            situationList.setAdapter(adapter);
        } else {
            situationLayout.setVisibility(View.GONE);
        }
    }

    private void renderDetail(SituationDetailData detailData) {
        // A missing or JSON-null knowledge element hides the radar view. Otherwise the element is
        // parsed into the single item of radarItems.
        if (detailData.getKnowledge() != null && !detailData.getKnowledge().isJsonNull()) {//雷达图
            radarView.setVisibility(View.VISIBLE);
            radarItems.clear();
            radarItems.add(gson.fromJson(detailData.getKnowledge(), SituationDetailData.Radar.class));
            radarAdapter.notifyDataSetChanged();
        } else {
            radarView.setVisibility(View.GONE);
        }
        // Clearing here keeps fillKnowledgePoints from appending to the previous subject's points.
        // It runs even when the new data has no points, so old rows are dropped.
        knowledgePoints.clear();
        fillKnowledgePoints(detailData.getKnowledgePoint());
        // Notified after the fill, whether or not any points were added.
        knowledgeAdapter.notifyDataSetChanged();
    }

    private void loadSituationAbstract() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);
        ApiClient.instance().service().getLearningSituationDetail(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult paramResult) throws Exception {
                        // The loading overlay is hidden on any response, before the data is
                        // checked.
                        loadingLayout.setVisibility(View.GONE);
                        Logger.info(tag, "getSituationAbstract code = " + paramResult.getCode());
                        // With null data nothing else changes: the placeholder and the scroll view
                        // keep their current visibility.
                        if (paramResult.getData() != null) {
                            Logger.info(tag, "getSituationAbstract data = " + paramResult.getData());
                            SituationData situationData = gson.fromJson(paramResult.getData(), SituationData.class);
                            // Swaps the placeholder for the scroll content before rendering into
                            // it.
                            placeholderLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            renderSituation(situationData);

                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The loading overlay is hidden first, then the base error handling runs.
                        loadingLayout.setVisibility(View.GONE);
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Posts vipId and the given subject label. Unlike the summary request, it shows no loading
     * overlay.
     */
    private void loadSubjectDetail(String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);
        params.put("subject", data);
        ApiClient.instance().service().getSituationDetail(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult paramResult) throws Exception {
                        Logger.info(tag, "getSubjectSituationDetail data" + paramResult);

                        // A null result or null data shows the empty layout in place of the data
                        // layout. The radar and knowledge lists keep their previous contents.
                        if (paramResult != null && paramResult.getData() != null) {
                            Logger.info(tag, "getSubjectSituationDetail getData = " + paramResult.getData());
                            dataLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            SituationDetailData detailData = gson.fromJson(paramResult.getData(), SituationDetailData.class);
                            renderDetail(detailData);
                        } else {
                            dataLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the base error handling runs; the layouts stay as they were.
                        super.accept(throwable);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Maps each tab's view id to its subject string; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.tv_situation_overall:
                selectSubject(getString(R.string.subject_overall));
                break;
            case R.id.tv_situation_second:
                selectSubject(getString(R.string.subject_second));
                break;
            case R.id.tv_situation_third:
                selectSubject(getString(R.string.subject_third));
                break;
            default:
                break;
        }
    }

    private void selectSubject(String subjectInfo) {
        subject = subjectInfo;
        radarAdapter.setSubject(subjectInfo);
        // All three tabs are reset to black and their indicators hidden first, so exactly one tab
        // ends up green with its indicator shown.
        secondTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        thirdTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        overallTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        overallIndicator.setVisibility(View.INVISIBLE);
        thirdIndicator.setVisibility(View.INVISIBLE);
        secondIndicator.setVisibility(View.INVISIBLE);
        // Subjects are compared by string value. Anything other than the second or third subject
        // string, including the overall one, highlights the overall tab.
        if (subjectInfo.equals(getString(R.string.subject_second))) {
            secondIndicator.setVisibility(View.VISIBLE);
            secondTab.setTextColor(getResources().getColor(R.color.colorGreen));
        } else if (subjectInfo.equals(getString(R.string.subject_third))) {
            thirdTab.setTextColor(getResources().getColor(R.color.colorGreen));
            thirdIndicator.setVisibility(View.VISIBLE);
        } else {
            overallTab.setTextColor(getResources().getColor(R.color.colorGreen));
            overallIndicator.setVisibility(View.VISIBLE);
        }
        // Each selection issues a new detail request, even when the tab tapped is already
        // selected.
        loadSubjectDetail(subjectInfo);
    }

    private void fillKnowledgePoints(JsonElement knowledgePoint) {
        // Null, non-array or empty input hides the section title and the list without touching
        // knowledgePoints. An array of three elements shows both views and appends three points.
        if (knowledgePoint == null || !knowledgePoint.isJsonArray() || knowledgePoint.getAsJsonArray().size() < 1) {
            Logger.info(tag, "KonewPoint is null");
            knowledgeTitle.setVisibility(View.GONE);
            knowledgeList.setVisibility(View.GONE);
        } else {

            knowledgeTitle.setVisibility(View.VISIBLE);
            knowledgeList.setVisibility(View.VISIBLE);
            Logger.info(tag, "KnowledgeRootPoint:" + knowledgePoint.toString());
            // Parsed points are appended, not replacing earlier ones, which is why renderDetail
            // clears the list before calling this method.
            for (JsonElement element: knowledgePoint.getAsJsonArray()) {
                knowledgePoints.add(gson.fromJson(element, SituationDetailData.KnowledgePoint.class));
            }
        }
    }

    /**
     * Must be called before onCreateView, because initViews hands vipId to the radar adapter and
     * the summary request reads it straight after.
     */
    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
