/*
 * Shows a paged list of OrganNantiData items fetched from the server, with pull-to-refresh and
 * load-more. loadList and its callbacks share pageNo and items. The adapter holds the same items
 * list, so changing it in place and calling notifyDataSetChanged redraws the rows. onResume and a
 * pull-down both reload from page 1; a load-more asks for the current pageNo. After each answer,
 * the code shows either the empty layout or the list layout, depending on how many items are held.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.OrganNantiData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import app.adapter.OrganProblemAdapter;

import log.Logger;

public class OrganNantiListActivity extends BaseActivity {
    private String tag = "OrganNantiListActivity";
    private Context context;

    private RelativeLayout loadingLayout;
    private GifView loadingView;
    private LinearLayout emptyLayout;
    private LinearLayout listLayout;
    private PullLoadMoreRecyclerView recyclerView;
    private OrganProblemAdapter adapter;

    /**
     * Next 1-based page to request; it rises only after a non-empty page arrives.
     */
    private int pageNo;
    /**
     * The adapter holds this exact list, so it is cleared and filled in place and never
     * reassigned.
     */
    private List<OrganNantiData> items = new ArrayList<>();

    private void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setImageResource(R.drawable.c_loading03);
        emptyLayout = findViewById(R.id.empty_layout);
        listLayout = findViewById(R.id.list_layout);
        recyclerView = findViewById(R.id.recyclerView);
        pageNo = 1;
        // Starts the refresh indicator before the first load; setPullLoadMoreCompleted in the
        // callbacks stops it.
        recyclerView.showRefreshing();//显示下拉刷新
        adapter = new OrganProblemAdapter(context, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() { //下拉刷新
                // Turns load-more back on before reloading from page 1.
                recyclerView.setPushRefreshEnable(true);
                loadList(true);
            }

            @Override
            public void onLoadMore() { //加载更多
                loadList(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_nanti_list);
        context = this;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so the list is refetched from
        // page 1 each time.
        recyclerView.setPushRefreshEnable(true);
        loadList(true);
    }

    public void loadList(boolean isRefresh) {
        // A refresh empties the list before the request, so the empty layout stays visible until
        // data arrives.
        if(isRefresh) {
            pageNo = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
        Map<String, Object> parameters = new HashMap<>();
        // Each request sends the current time as maxCreateTime, the page number and a fixed page
        // size of 10.
        parameters.put("maxCreateTime", DateUtils.getCurrentTime());
        parameters.put("pageNo", pageNo);
        parameters.put("pageSize", 10);
        ApiClient.getInstance().getApiService().getProblemPictureList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(parameters))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        loadingLayout.setVisibility(View.GONE);
                        // Success here is judged by status "success", not by a code; any other
                        // status toasts the server message.
                        if("success".equals(responseResult.getStatus())) {
                            Logger.debug(tag, "getProblemPictureList" + responseResult.getData().toString());
                            JsonArray array = responseResult.getData().get("list").getAsJsonArray();
                            if(array != null && array.size() > 0) {
                                List<OrganNantiData> pageItems = new ArrayList<>();
                                for(JsonElement jsonElement : array) {
                                    pageItems.add(gson.fromJson(jsonElement, OrganNantiData.class));
                                }

                                if(pageItems.size() > 0) {
                                    // Page 1 clears items again in case rows were added between
                                    // the clear and the answer. Example: page 1 returns 10 rows,
                                    // items holds 10 and pageNo becomes 2; the next load-more
                                    // requests page 2.
                                    if(pageNo == 1) {
                                        items.clear();
                                    }
                                    pageNo++;
                                    items.addAll(pageItems);
                                } else {
                                    recyclerView.setPushRefreshEnable(false);
                                }
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }

                        // Stops the refresh or load-more indicator on every success path.
                        recyclerView.setPullLoadMoreCompleted();
                        // The choice depends on the total held, not on this page, so an empty
                        // later page keeps earlier rows visible.
                        if(items.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        loadingLayout.setVisibility(View.GONE);
                        // pageNo does not change on error, so a retry asks for the same page. A
                        // failure on page 1 shows the empty layout; a later failure keeps the
                        // list.
                        if(pageNo == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }
}
