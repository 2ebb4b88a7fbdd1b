/*
 * Lists the parent's homework items from the platform homework endpoint in pages of 10, split into
 * an unfinished tab (type 0) and a finished tab (type 1). pageNo and homeworkType are shared state
 * read by every fetch. onResume, swipe-to-refresh and a tab switch reset pageNo to 1, while
 * load-more keeps it, and each non-empty page advances it by one. The response handler replaces
 * pictureList on page 1 and appends on later pages. The adapter reads pictureList directly.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.HomeworkData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.ShapeUtils;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import app.adapter2.HomeworkPictureAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCorrectListActivity extends BaseActivity {
    private TextView finishedTab;
    private TextView unfinishedTab;
    private PullLoadMoreRecyclerView listView;
    private HomeworkPictureAdapter listAdapter;
    private List<HomeworkData.HomeworkPicture> pictureList;
    private LinearLayout emptyLayout;
    /**
     * Number of the next page to request, starting at 1.
     */
    private int pageNo = 1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Sent as the request's type field: 0 for unfinished, 1 for finished. It is also stamped on
     * each parsed ZuoyeData as a string.
     */
    private int homeworkType = 0;
    private LinearLayout tabBackgroundLayout;
    private String TAG = "PCorrectListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_correct_list_activity);
        finishedTab = findViewById(R.id.finished_tab);
        unfinishedTab = findViewById(R.id.unfinished_tab);
        listView = findViewById(R.id.list_view);
        emptyLayout = findViewById(R.id.layout_empty);
        refreshLayout = findViewById(R.id.refreshLayout);
        tabBackgroundLayout = findViewById(R.id.tab_background_layout);
        listView.initLayout();
        // The list's own pull-to-refresh is turned off, and refreshing is handled by the
        // surrounding SwipeRefreshLayout.
        listView.setPullRefreshEnable(false);
        listView.setIsRefresh(false);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more requests the current pageNo, which the previous successful page has
                // already advanced.
                fetchHomework("onLoadMore");
            }
        });
        // The unfinished tab starts selected, matching homeworkType's initial value of 0.
        unfinishedTab.setSelected(true);
        finishedTab.setSelected(false);
        pictureList = new ArrayList<>();
        listAdapter = new HomeworkPictureAdapter(this, pictureList, gson);
        listView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                fetchHomework("onRefresh");
            }
        });
        ShapeUtils.setShadowBackground(tabBackgroundLayout, Color.parseColor("#FFFFFF"), DisplayUtils.dp2px(this, 25.0F),
                Color.parseColor("#33516CE3"), DisplayUtils.dp2px(this, 6.0F), DisplayUtils.dp2px(this, 1.0F),
                DisplayUtils.dp2px(this, 1.0F));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is the first load too. Returning to the screen
        // always reloads from page 1.
        pageNo = 1;
        fetchHomework("onResume");
    }

    private void fetchHomework(String from){
        Logger.log(TAG, "from:" + from);
        Map<String, Object> params = new HashMap<>();
        params.put("type", homeworkType);
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);
        ApiClient.getInstance().getApiService().getPlatformHomeworkList(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        // Every spinner is stopped before the response is inspected, so neither
                        // the swipe nor the load-more indicator is left running.
                        dismissLoading();
                        refreshLayout.setRefreshing(false);
                        listView.finishLoading();
                        Logger.log(TAG, "initData accept: o = " + response);
                        if ("success".equals(response.getStatus())) {
                            // The list is read from the "list" member of the response data.
                            JsonArray jsonElements =  response.getData().get("list").getAsJsonArray();
                            if (jsonElements != null && jsonElements.size() > 0) {
                                // A first page replaces the shown items; later pages append.
                                // Example: after the first load pageNo is 2, and a load-more
                                // appends up to 10 items and moves pageNo to 3.
                                if (pageNo == 1){
                                    pictureList.clear();
                                }
                                listView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                // dataList decides whether pageNo advances. The adapter shows the
                                // HomeworkPicture objects parsed separately from the same
                                // elements.
                                List<ZuoyeData> dataList = new ArrayList<>();
                                for (JsonElement jsonElement : jsonElements) {
                                    Logger.log(TAG, "jsonElement = " + jsonElement.toString());
                                    ZuoyeData info = gson.fromJson(jsonElement, ZuoyeData.class);
                                    info.setType(Integer.toString(homeworkType));
                                    Logger.log(TAG, "jsonElement = " + info.toString());
                                    dataList.add(info);
                                    pictureList.add(gson.fromJson(jsonElement, HomeworkData.HomeworkPicture.class));
                                }
                                if (dataList.size() > 0){
                                    pageNo ++;
                                    listAdapter.notifyDataSetChanged();
                                } else {
                                    listView.setPullRefreshEnable(false);
                                }
                            } else {
                                // An empty first page shows the empty layout. An empty later page
                                // keeps the items and turns off the list's pull and push loading.
                                if (pageNo == 1){
                                    listView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    listView.setPullRefreshEnable(false);
                                    listView.setPushRefreshEnable(false);
                                }
                            }
                        } else {
                            // A non-success status replaces the list with the empty layout only on
                            // the first page; later pages keep what is already shown.
                            if (pageNo == 1){
                                listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log(TAG, "homeworkList:" + throwable.getMessage());
                        dismissLoading();
                        super.accept(throwable);
                        listView.finishLoading();
                        refreshLayout.setRefreshing(false);
                        // On a request error the empty layout replaces the list whatever page was
                        // being loaded.
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * A tab tap acts only when it switches tabs, and tapping the already selected tab does
     * nothing. Example: with unfinished selected, tapping finished sets homeworkType to 1 and
     * pageNo to 1 and fetches, and the page-1 response then replaces the old items.
     */
    public void doClick(View view){
        switch (view.getId()){
            case R.id.finished_tab:
                if (unfinishedTab.isSelected()){
                    finishedTab.setSelected(true);
                    unfinishedTab.setSelected(false);
                    finishedTab.setTextColor(getResources().getColor(R.color.whiteColor));
                    unfinishedTab.setTextColor(getResources().getColor(R.color.colorBlack));
                    unfinishedTab.setBackground(null);
                    finishedTab.setBackgroundResource(R.drawable.tab_background_layout);
                    pageNo = 1;
                    homeworkType = 1;
                    fetchHomework("mFinish");
                }
                break;
            case R.id.unfinished_tab:
                if (finishedTab.isSelected()){
                    finishedTab.setSelected(false);
                    unfinishedTab.setSelected(true);
                    unfinishedTab.setBackgroundResource(R.drawable.tab_background_layout);
                    unfinishedTab.setTextColor(getResources().getColor(R.color.whiteColor));
                    finishedTab.setTextColor(getResources().getColor(R.color.colorBlack));
                    finishedTab.setBackground(null);
                    pageNo = 1;
                    homeworkType = 0;
                    fetchHomework("mNoFinish");
                }
                break;
        }
    }
}
