/*
 * Shows a paged, pull-to-refresh list of test evaluations for the member whose id comes with the
 * launching intent, and opens a result page when a row is tapped. onResume and a swipe both reset
 * pageNo to 1 and call loadEvaluations, which posts pageNo, pageSize and vipId to the phase-test
 * list endpoint and then either replaces or extends dataList. The scroll listener tracks the last
 * fully visible row. When scrolling stops on the final row and the last response was a full page,
 * it asks for the next page. dataList is the list handed to EvaluationAdapter, and each change to
 * it is followed by notifyDataSetChanged and a swap between the list and the empty view.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.EvaluationListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PListenEvaluationActivity extends BaseActivity {

    private String tag = "PListenEvaluationActivity";
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private SlideRecyclerView recyclerView;
    private RelativeLayout emptyView;
    /**
     * Member id sent with every list request. It starts empty and is replaced in onCreate by the
     * intent's type field, which is null when the caller set no type.
     */
    private String vipId = "";
    /**
     * True when the last successful response returned at least a full page, so more pages may
     * exist. The scroll listener clears it before requesting, so one idle event sends one request,
     * and the error handler clears it too.
     */
    private boolean loading;
    /**
     * Count of rows up to and including the last fully visible one, updated on every scroll. It
     * equals adapter.getItemCount() only when the final row is fully on screen.
     */
    private int lastVisiblePosition;
    private List<EvaluationListData> dataList;
    private EvaluationAdapter adapter;
    /**
     * Paging values echoed by the latest successful response. responsePageSize decides whether a
     * page counts as full.
     */
    private int responsePageNo = 0;
    private int responsePageSize = 0;
    private int responsePages = 0;

    /**
     * Next page to request, 1-based. It is reset to 1 on refresh and in onResume, and the success
     * handler advances it when a full page arrives.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private String separator = " | ";

    /**
     * Reads the id from Intent.getType() rather than from an extra, so callers must put the id in
     * the intent's type field.
     */
    private void initVipId() {
        Intent intent = getIntent();
        vipId = intent.getType();
    }

    /**
     * Must run after setContentView and after context is set, because the view lookups and the
     * adapter use them. Later updates change this same dataList and then call
     * notifyDataSetChanged.
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.prlievaluation_refreshLayout);
        recyclerView = findViewById(R.id.prlievaluation_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        emptyView = findViewById(R.id.pevaluation_noDataView);
        dataList = new ArrayList<>();
        adapter = new EvaluationAdapter(context, dataList);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again from page 1 makes the success handler clear the old rows before
                // adding the new ones.
                pageNo = 1;
                loadEvaluations();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, the last fully visible row is the
                // final item and the last page was full. With 40 items, lastVisiblePosition must
                // be 40, meaning item 39 is fully visible.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE)
                        && lastVisiblePosition == adapter.getItemCount() && loading) {
                    // Cleared before the request so further idle events cannot send a duplicate
                    // request while this one is pending.
                    loading = false;
                    loadEvaluations();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // 获取最后一个完全显示的itemPosition
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    // The first-visible terms cancel out, so this is lastVisibleItemPosition + 1.
                    // With rows 12 to 19 fully visible the value is 20. When no row is fully
                    // visible the position is -1 and the value is 0.
                    int itemCount = lastVisibleItemPosition - firstVisibleItemPosition + firstVisibleItemPosition + 1;
                    lastVisiblePosition = itemCount;
                }
            }
        });
    }

    /**
     * Requests page pageNo with the user token and a JSON body built from params. Both callbacks
     * update views directly, and the spinner is stopped at the end of each outcome.
     */
    private void loadEvaluations() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("vipId", vipId);
        ApiClient.getInstance().getApiService()
                .findPhaseTestList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(
                        new ResponseConsumer<ResponseResult>() {
                            @Override
                            public void accept(ResponseResult response) throws Exception {
                                Logger.debug(tag, "findPhaseTestList data=" + response);
                                // Any status other than "success" is treated as a failure, and the
                                // server's message is shown.
                                if ("success".equals(response.getStatus())) {
                                    responsePageNo = response.getData().get("pageNo").getAsInt();
                                    responsePageSize = response.getData().get("pageSize").getAsInt();
                                    responsePages = response.getData().get("pages").getAsInt();
                                    Logger.info(tag, "findPhaseTestList pageNo/pageSize/page " + responsePageNo + "/" + responsePageSize + "/" + responsePages);
                                    // Only page 1 replaces the list. Later pages append to the
                                    // rows already held.
                                    if (pageNo == 1) {
                                        dataList.clear(); //刷新前先清除本地数据
                                    }
                                    JsonArray jsonArray = response.getData().get("list").getAsJsonArray();
                                    List<EvaluationListData> loadData = new ArrayList<>();
                                    if (jsonArray.size() > 0) {
                                        for (JsonElement element : jsonArray) {
                                            loadData.add(gson.fromJson(element, EvaluationListData.class));
                                            // This check runs for each element once the count
                                            // reaches the server's page size. A page of exactly 20
                                            // rows with pageSize 20 therefore moves pageNo from 1
                                            // to 2. A shorter page leaves pageNo unchanged.
                                            if (loadData.size() >= responsePageSize) {
                                                pageNo += 1;
                                            }
                                        }
                                    }
                                    // A short or empty page turns off scroll loading until a later
                                    // response returns a full page again.
                                    loading = loadData.size() >= responsePageSize;
                                    //加载数据
                                    if (loadData.size() > 0) {
                                        dataList.addAll(loadData);
                                    } else if (pageNo > 1) {
                                        ToastUtils.showToast(context, context.getString(R.string.noMoreData));
                                    }
                                    //加载完数据
                                    if (dataList.size() > 0) {
                                        emptyView.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A failure on the first page shows the empty view. On later
                                    // pages the rows already loaded stay visible.
                                    if (pageNo == 1){
                                        emptyView.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                    ToastUtils.showToast(context, response.getMsg());
                                }
                                refreshLayout.setRefreshing(false);
                            }
                        },
                        new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                Logger.debug(tag, "getEvaluationList throwable=" + throwable);
                                // Leaves the loading flag off, so scrolling requests nothing more
                                // until a refresh or onResume succeeds with a full page. The rows
                                // already loaded stay on screen when there are any.
                                loading = false;
                                refreshLayout.setRefreshing(false);
                                if (dataList != null && dataList.size() > 0){
                                    emptyView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_evaluation);
        context = this;
        initVipId();
        initViews();
        setListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen comes to the foreground. This includes the
        // first start after onCreate and the return from the result page, so the list is rebuilt
        // rather than kept.
        pageNo = 1;
        loadEvaluations();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Inner non-static class, so it can read separator and call the activity's startActivity.
     */
    class EvaluationAdapter extends BaseRecyclerAdapter<EvaluationListData> {

        public EvaluationAdapter(Context context, List<EvaluationListData> datas) {
            super(context, R.layout.item_evaluation, datas);
        }

        @Override
        public void convertItem(CommonViewHolder holder, EvaluationListData data, int pos) {
            // Only types 1 and 2 set a label. Other values set nothing on the type text here.
            if (data.getTestType() == 1) {
                holder.setText(R.id.pitemevaluation_typeTv, getAdapterContext().getString(R.string.gradeTest));
            } else if (data.getTestType() == 2) {
                holder.setText(R.id.pitemevaluation_typeTv, getAdapterContext().getString(R.string.middleTest));
            }
            holder.setText(R.id.pitemevaluation_dateTv, data.getCreateTime() + " / " + data.getWeek());
            // The subject is compared with localized strings. A subject that matches none of them
            // gets no background set here.
            if (data.getSubject().equals(getAdapterContext().getString(R.string.mathematics))) {
                holder.setBackground(R.id.pitemevaluation_statusTv, getAdapterContext().getResources().getDrawable(R.drawable.rect_round_corner_40_7bd457));
            } else if (data.getSubject().equals(getAdapterContext().getString(R.string.english))) {
                holder.setBackground(R.id.pitemevaluation_statusTv, getAdapterContext().getResources().getDrawable(R.drawable.rect_round_corner_40_007dff));
            } else if (data.getSubject().equals(getAdapterContext().getString(R.string.chinese))) {
                holder.setBackground(R.id.pitemevaluation_statusTv, getAdapterContext().getResources().getDrawable(R.drawable.rect_round_corner_40_ffb93c));
            }
            // Grade "G3", subject "Math" and version "V2" give "G3 | Math | V2". Each separator is
            // added before the subject and before the version whatever came earlier, so an empty
            // grade gives " | Math | V2".
            String gradeInfo = "";
            if (!data.getGrade().equals("")) {
                gradeInfo += data.getGrade();
            }
            if (!data.getSubject().equals("")) {
                gradeInfo += separator;
                gradeInfo += data.getSubject();
            }
            if (!data.getVersionName().equals("")) {
                gradeInfo += separator;
                gradeInfo += data.getVersionName();
            }
            holder.setText(R.id.pitemevaluation_vipInfoTv, gradeInfo);
            holder.setText(R.id.pitemevaluation_testNameTv, data.getTestName());
            holder.setText(R.id.pitemevaluation_scoreTv, data.getScore());

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, EvaluationListData evaluation, int pos) {
            // Tapping a row opens the result screen, passing the row's html address under the key
            // that PListenEvaluationResultActivity reads.
            holder.setViewClickListener(R.id.pitemevaluation_contentLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PListenEvaluationResultActivity.class);
                    intent.putExtra("evaluation_result", evaluation.getHtmlUrl());
                    startActivity(intent);
                }
            });
        }

    }

}
