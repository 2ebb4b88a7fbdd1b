/*
 * Shows the signed-in user's unit practice history as a vertical list and opens a practice screen
 * for a tapped record. onCreate assigns the context, finds the views and builds the adapter, then
 * attaches the refresh and scroll listeners. loadData runs on every onResume, on pull-to-refresh
 * and when scrolling stops at the list end while hasMore is set. It posts the vipId with the token
 * and replaces the shared dataList with the returned records. It then switches between the list
 * and the empty layout, and hides the loading and refresh indicators on both success and failure.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.UnitPractiseHistoryData;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.adapter2.SpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitPractiseHistoryListActivity extends BaseActivity {

    /**
     * Every view id falls to the default branch, so a click routed here has no effect.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Tag passed to every Logger call in this class.
     */
    private String logTag = "UnitPractiseHistoryListActivity";

    /**
     * Each call clears and refills the whole list from the response rather than appending a page,
     * so repeated calls show the latest full result.
     */
    private void loadData() {
        Logger.info(logTag, "getData start");
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getService().getUnitPractiseHistoryList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(infoMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // On a non-success status dataList is not cleared, so rows from an earlier
                        // load stay on screen and only hasMore is turned off.
                        if ("success".equals(responseResult.getStatus())) {
                            Logger.info(logTag, "getPrintingList:" + responseResult.getData());
                            // Clearing before parsing makes the new result replace the old rows
                            // instead of being appended to them.
                            dataList.clear();
                            JsonArray jsonArray = responseResult.getData().get("list").getAsJsonArray();
                            // An empty "list" array leaves dataList empty and hasMore false, which
                            // the check below turns into the empty layout.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                hasMore = true;
                                for (JsonElement jsonElement : jsonArray) {
                                    UnitPractiseHistoryData data = BaseActivity.gson.fromJson(jsonElement, UnitPractiseHistoryData.class);
                                    dataList.add(data);
                                }
                            } else {
                                hasMore = false;
                            }
                        } else {
                            hasMore = false;
                        }
                        // The same visibility switch appears in the error path, so the screen ends
                        // in one consistent state after any response.
                        if (dataList != null && dataList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // Both indicators are stopped whatever the outcome, including the spinner
                        // started in initViews.
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer gets the throwable first; the lines below only
                        // restore the UI.
                        super.accept(throwable);
                        hasMore = false;
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        // After a failed reload, rows loaded earlier remain visible instead of
                        // being replaced by the empty layout.
                        if (dataList != null && dataList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        /*update position and data */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reloads only when scrolling has stopped, hasMore is true and lastVisiblePosition
                // equals the item count. For example, with 10 items and the last completely
                // visible index 9, this holds.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getItemCount() && hasMore) {
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    // Example: first visible 5 and last completely visible 9 give a count of 5 and
                    // a lastVisiblePosition of 10, one past the last fully shown index.
                    int visibleItemCount = lastVisibleItem - firstVisibleItem + 1;
                    lastVisiblePosition = firstVisibleItem + visibleItemCount;
                }
            }
        });
    }

    /**
     * Assigned in onCreate before initViews, which passes it to the SVGA parser, the layout
     * manager and the adapter.
     */
    private Context context;
    /**
     * The same list instance is handed to the adapter, so loadData's clear and add change what the
     * adapter shows and must be followed by notifyDataSetChanged.
     */
    private List<UnitPractiseHistoryData> dataList;
    private SVGAImageView loadingView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private SlideRecyclerView recyclerView;

    private UnitPractiseHistoryAdapter adapter;
    /**
     * One past the index of the last completely visible item, recomputed in onScrolled and
     * compared with the item count.
     */
    private int lastVisiblePosition;
    /**
     * Set by loadData: true only after a success with a non-empty list. It gates the
     * scroll-triggered reload.
     */
    private boolean hasMore;

    /**
     * Needs context assigned first. It also creates dataList and the adapter, which setListeners
     * and loadData use afterwards.
     */
    public void initViews() {
        loadingView = this.findViewById(R.id.svg_loading);
        new SVGAParser(context).decodeFromAssets(
                "loading.svga",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // The view may be missing from the layout; in that case the decoded
                        // animation is dropped.
                        if (loadingView != null) {
                            loadingView.setVideoItem(videoItem);
                            // Shows the first frame of the decoded animation; the second argument
                            // is passed to the view's playback call as true.
                            loadingView.stepToFrame(0, true);
                        }
                    }
                },
                new SVGAParser.PlayCallback() {
                    @Override
                    public void onPlay(List<? extends File> files) {
                    }
                }
        );
        emptyLayout = this.findViewById(R.id.empty_layout);
        loadingLayout = this.findViewById(R.id.loadingLayout);
        recyclerView = this.findViewById(R.id.rv_unitPractiseHistory);
        refreshLayout = this.findViewById(R.id.refresh_layout);
        // The scroll listener computes positions only for a LinearLayoutManager, so changing this
        // type would stop lastVisiblePosition from updating.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //添加分割线
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 12.0F)));
        dataList = new ArrayList<>();
        adapter = new UnitPractiseHistoryAdapter(context, dataList);
        recyclerView.setAdapter(adapter);
        // The refresh spinner stays on until the first loadData response or error stops it.
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain every id looked up in initViews.
        this.setContentView(R.layout.recyclerview);
        // Set before initViews, which reads context.
        context = this;

        initViews();
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first launch and on each return to this screen, for example after leaving
        // UnitPractiseActivity, so the list is refetched each time.
        loadData();
    }

    /**
     * Binds each history record to the row layout item_rv_unitpractisehistory.
     */
    private class UnitPractiseHistoryAdapter extends BaseRecyclerAdapter<UnitPractiseHistoryData> {

        public UnitPractiseHistoryAdapter(Context context, List<UnitPractiseHistoryData> beans) {
            super(context,R.layout.item_rv_unitpractisehistory,beans);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitPractiseHistoryData bean, int position) {
            // The creation time is formatted by DateUtils.formatTime and shown as the submit time
            // next to the unit name.
            holder.setText(R.id.tv_paperSubmitTime, DateUtils.formatTime(bean.getCreateTime()));
            holder.setText(R.id.tv_paperName, bean.getUnitName());
        }

        @Override
        public void convertItem(CommonViewHolder holder, UnitPractiseHistoryData bean, int position) {
            // The whole row container is the click target; the listener captures this row's
            // record.
            holder.setViewClickListener(R.id.ll_unitPractiseItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UnitPractiseHistoryListActivity.this.context, UnitPractiseActivity.class);
                    // The unit id is sent under the key "printId", together with version and
                    // semester, for UnitPractiseActivity to read.
                    intent.putExtra("printId", bean.getUnitId());
                    intent.putExtra("version", bean.getVersion());
                    intent.putExtra("semester", bean.getSemester());
                    UnitPractiseHistoryListActivity.this.startActivity(intent);
                }
            });
        }

    }
}
