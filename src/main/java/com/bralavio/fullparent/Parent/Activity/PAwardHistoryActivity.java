/*
 * Shows the parent's points history as a pull-to-refresh, load-more list, fetched 20 records per
 * request. pageNo is the only paging state: a pull refresh resets it to 1, load-more reuses it,
 * and a successful non-empty response increments it after adding the rows. A first page replaces
 * the list contents while later pages append. Every response and every error ends by stopping the
 * loading indicator and choosing between the list and the empty layout.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AwardHisData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter2.AwardHistoryAdapter;

import log.Logger;

import app.model.ResponseResult;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PAwardHistoryActivity extends BaseActivity {
    private String tag = "AwardHistoryActivity";
    private PullLoadMoreRecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private CommenToolBar toolBar;
    private List<AwardHisData> items;
    private AwardHistoryAdapter adapter;
    private int pageNo;
    private Activity hostActivity;

    /**
     * 初始化数据
     */
    private void initData() {
        // The list is created before initViews because the adapter keeps this same list and later
        // pages are added to it in place.
        items = new ArrayList<>();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_list);
        toolBar = (CommenToolBar) findViewById(R.id.toolbar);
        toolBar.setBackBtnImg(R.drawable.icon_new_back);
        // hostActivity must already be set here; onCreate assigns it before calling initViews.
        adapter = new AwardHistoryAdapter(hostActivity, items);
        recyclerView.initList();
        recyclerView.setAdapter(adapter);
    }


    /**
     * 监听器
     */
    private void setupListeners() {
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                requestIntegralList();
            }

            @Override
            public void onLoadMore() {
                // This uses pageNo as left by the last non-empty response, so after an empty or
                // failed page the same page number is asked for again.
                requestIntegralList();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paward_history);
        hostActivity = this;
        initData();
        initViews();
        setupListeners();
        pageNo = 1;
        requestIntegralList();
    }

    /**
     * 获取积分列表
     */
    private void requestIntegralList() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("pageSize", 20);
        params.put("pageNo", pageNo);

        ApiClient.getInstance().getService().getIntegralList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                Logger.debug(tag, "integralList data=" + responseResult);
                if ("success".equals(responseResult.getStatus())) {
                    JsonArray array = responseResult.getData().getAsJsonObject().get("list").getAsJsonArray();
                    if (array != null && array.size() > 0) {
                        // The list is cleared only when a first page actually returns rows, so a
                        // refresh that gets an empty first page keeps the earlier rows on screen.
                        if (pageNo == 1) {
                            items.clear();
                            recyclerView.resetPosition();
                        }
                        pageNo++;
                        for (JsonElement itemData : array) {
                            AwardHisData item = BaseActivity.gson.fromJson(itemData, AwardHisData.class);
                            items.add(item);
                        }
                        // An empty page turns pull refresh off, while a non-empty or unsuccessful
                        // response turns it back on.
                        recyclerView.setPullRefreshEnable(true);
                    } else {
                        recyclerView.setPullRefreshEnable(false);
                    }
                } else {
                    recyclerView.setPullRefreshEnable(true);
                }
                recyclerView.finishLoading();
                // The choice is made from the accumulated items, not from this response, so an
                // empty later page still shows the rows already loaded.
                if (items == null || items.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new ErrorConsumer(){
            @Override
            public void onError(Throwable throwable) throws Exception {
                // An error leaves pageNo and items unchanged and only restores the loading and
                // visibility state.
                Logger.debug(tag, "integralList throwable=" + throwable.getMessage());
                recyclerView.finishLoading();
                if (items == null || items.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
