/*
 * Lists the signed-in user's award records 20 at a time in a pull-to-refresh, load-more list.
 * pageNo is the shared cursor: onResume and pull refresh reset it to 1 and load, load-more
 * requests the current page, and each non-empty response advances it by one. The first page
 * replaces awardList and later pages append to it. After each response, the list or the empty view
 * is shown depending on whether awardList holds anything.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AwardListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter2.AwardListAdapter;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ResponseResult;

public class PMyGoodsActivity extends BaseActivity {

    private String TAG = "MyGoodsActivity";
    private PullLoadMoreRecyclerView recyclerView;
    private CommenToolBar toolBar;
    private Activity activity;
    /**
     * Next page to request, starting at 1. It only advances after a page with at least one record,
     * so an empty or failed response leaves it unchanged and the same page is asked for next time.
     */
    private int pageNo;
    private AwardListAdapter adapter;
    /**
     * Shared with AwardListAdapter and refilled in place, each change followed by
     * notifyDataSetChanged.
     */
    private List<AwardListData> awardList = new ArrayList<>();
    private RelativeLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_my_goods);
        activity = this;
        initParams();
        initView();
        setListener();

    }

    private void initParams() {

    }

    private void initView() {
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        toolBar = (CommenToolBar) findViewById(R.id.toolbar);
        toolBar.setBackBtnImg(R.drawable.icon_back);
        adapter = new AwardListAdapter(activity, awardList);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(adapter);
    }

    private void setListener() {
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadAwardList();
            }

            @Override
            public void onLoadMore() {
                loadAwardList();
            }
        });
    }

    private void loadAwardList() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("vipId", UserPrefs.getVipId());
        requestMap.put("pageSize", 20);
        // Example: after onResume loads page 1 with 20 records, pageNo becomes 2, so the next
        // load-more requests records 21 to 40.
        requestMap.put("pageNo", pageNo);
        ApiClient.getInstance().getApiService().getAwardRecordList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestMap))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                Logger.info(TAG, "awardRecordList data=" + data);
                // Only a "success" status changes the list, and in that case the data must be an
                // object with a "list" array.
                if ("success".equals(data.getStatus())) {
                    JsonObject dataObject = data.getData().getAsJsonObject();
                    JsonArray jsonArray = dataObject.get("list").getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        // Page 1 means a fresh start, so old records are dropped and the list is
                        // scrolled to the top before the new ones are added.
                        if (pageNo == 1) {
                            awardList.clear();
                            recyclerView.scrollToTop();
                        }
                        pageNo++;
                        for (JsonElement element : jsonArray) {
                            awardList.add(BaseActivity.gson.fromJson(element, AwardListData.class));
                        }
                        recyclerView.setPullRefreshEnable(true);
                    } else {
                        // An empty first page clears whatever was shown, while an empty later page
                        // keeps the records already loaded. In both cases
                        // setPullRefreshEnable(false) is called.
                        if (pageNo == 1) {
                            awardList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.setPullRefreshEnable(false);
                    }
                } else {
                    recyclerView.setPullRefreshEnable(true);
                }

                // Sets visibility after every successful response: the list is shown if it holds
                // any records, otherwise the empty view replaces it.
                if (awardList != null && awardList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Reached on every success path, so the pull or load-more gesture is marked
                // finished whatever the status was.
                recyclerView.setPullLoadMoreCompleted();

            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.info(TAG, "awardRecordList throwable=" + throwable.getMessage());
                // On error the existing records stay and pageNo is unchanged, so a retry asks for
                // the same page.
                recyclerView.setPullLoadMoreCompleted();
                if (awardList != null && awardList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from the first page, replacing the records loaded
        // before.
        pageNo = 1;
        loadAwardList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.dismissDialog();
    }
}
