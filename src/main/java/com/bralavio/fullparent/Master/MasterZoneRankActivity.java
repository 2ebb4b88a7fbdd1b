/*
 * Shows a paged ranking list for administrators, fetched 20 rows at a time with the stored token
 * and appended to rankList, the list the adapter displays. pageNo is the next page to request:
 * onResume and pull-to-refresh set it back to 1, load-more reuses it, and only a non-empty
 * response advances it. After each response or error, either the list or an empty placeholder is
 * shown, depending on whether rankList holds any rows.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterRankData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.adapter.MasterRankAdapter;
import app.model.ResponseResult;

public class MasterZoneRankActivity extends BaseActivity {

    private String logTag = MasterZoneRankActivity.class.getSimpleName();

    private Context context;
    private PullLoadMoreRecyclerView pullLoadView;
    private MasterRankAdapter rankAdapter;
    /**
     * The same list object is handed to MasterRankAdapter in bindViews, so the code only ever
     * clears it and appends to it, never reassigns it.
     */
    private List<MasterRankData> rankList = new ArrayList<>();

    /**
     * Sent in the request as classId only when it is non-empty; it starts empty.
     */
    private String classId = "";
    /**
     * The 1-based number of the next page to request.
     */
    private int pageNo = 1;

    private RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_rank);
        context = this;

        initData();

        bindViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before the load makes every return to the screen fetch page 1, which clears
        // and replaces the list once its rows arrive.
        pageNo = 1;
        loadRanking();
    }

    private void initData(){
    }
    private void bindViews(){
        pullLoadView = (PullLoadMoreRecyclerView)findViewById(R.id.rank_pull_retresh_view);
        emptyLayout = (RelativeLayout)findViewById(R.id.empty_layout);
        pullLoadView.setLinearLayout();

        rankAdapter = new MasterRankAdapter(context,rankList);
        pullLoadView.setAdapter(rankAdapter);

    }

    /**
     * 加载园区排名
     */
    private void loadRanking(){
        // The first load sends pageNo 1 and pageSize 20, plus classId when it is set, and
        // NetworkUtils.mapToJsonBody converts the map into the request body.
        Map<String, Object> datas = new HashMap<>();
        datas.put("pageNo", pageNo);
        datas.put("pageSize", 20);
        if(!TextUtils.isEmpty(classId)){
            datas.put("classId", classId);
        }

        ApiClient.getInstance().getApiService().getCuratorCoreRanking(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(datas))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult result) throws Exception {
                                   Logger.log(logTag, "masterCoreRanking data="+result);
                                   if("success".equals(result.getStatus())){
                                       if(result.getData().has("list")){
                                           JsonArray listArray = result.getData().get("list").getAsJsonArray();
                                           if(listArray != null && listArray.size() > 0){
                                               // Page 1 clears the old rows and scrolls to the top
                                               // only once new rows have arrived, so a refresh
                                               // keeps the current list until its replacement is in
                                               // hand.
                                               if(pageNo == 1){
                                                   rankList.clear();
                                                   pullLoadView.scrollToTop();
                                               }
                                               // pageNo advances only here. After page 1 returns
                                               // rows it becomes 2, and the next load-more asks for
                                               // page 2; empty or failed loads leave it unchanged,
                                               // so the same page is requested again.
                                               pageNo += 1;

                                               for(JsonElement element: listArray){
                                                   MasterRankData data = gson.fromJson(element,MasterRankData.class);
                                                   rankList.add(data);
                                               }
                                               pullLoadView.setPushRefreshEnable(true);
                                           } else {
                                               // An empty page disables load-more. Every other
                                               // outcome, including errors, enables it again.
                                               pullLoadView.setPushRefreshEnable(false);
                                           }

                                       } else {
                                           pullLoadView.setPushRefreshEnable(true);
                                       }
                                   } else {
                                       pullLoadView.setPushRefreshEnable(true);
                                   }
                                   // Called in every success branch and in the error consumer, so
                                   // the refresh or load-more state always ends.
                                   pullLoadView.setPullLoadMoreCompleted();

                                   // With at least one row the list is shown and redrawn; with
                                   // none, the empty layout takes its place.
                                   if(rankList != null && rankList.size() > 0){
                                       pullLoadView.setVisibility(View.VISIBLE);
                                       emptyLayout.setVisibility(View.GONE);
                                       rankAdapter.notifyDataSetChanged();
                                   } else {
                                       pullLoadView.setVisibility(View.GONE);
                                       emptyLayout.setVisibility(View.VISIBLE);
                                   }
                               }
                           },
                        new ErrorConsumer() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                Logger.log(logTag, "masterCoreRanking throwable=" + e);
                                // On failure, load-more stays enabled and any rows already loaded
                                // stay on screen.
                                pullLoadView.setPushRefreshEnable(true);
                                pullLoadView.setPullLoadMoreCompleted();

                                if(rankList != null && rankList.size() > 0){
                                    pullLoadView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    rankAdapter.notifyDataSetChanged();
                                } else {
                                    pullLoadView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });

    }

    private void setListeners(){
        // Pull-down starts over from page 1; pull-up requests whatever page pageNo currently
        // holds.
        pullLoadView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() { //下拉刷新
                pageNo = 1;
                loadRanking();
            }

            @Override
            public void onLoadMore() { //上拉加载
                loadRanking();
            }
        });
    }
}
