/*
 * Lists a student's homework history page by page in a pull-to-refresh recycler, and shows an
 * empty view when nothing has been loaded. onCreate reads the student name and grade extras, wires
 * the adapter to the shared items list, starts the SVGA loading animation and issues the first
 * request. loadHomework posts pageNo, pageSize and the intent-type student id, appends each
 * returned page and advances pageNo only when a page has items. Refresh resets pageNo to 1, so the
 * next non-empty response replaces the list. The progress overlay is hidden after every response,
 * success or error.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.HouseHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter2.HomeworkHistoryAdapter;
import log.Logger;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 使用功能的页面  首页作业记录
 */
public class HouseHomeworkHistoryActivity extends BaseActivity {
    private Context context;
    private String studentName = "";

    private PullLoadMoreRecyclerView listView;
    private LinearLayout emptyView;
    /**
     * pageNo is the next page to fetch, starting at 1; pageSize stays 10.
     */
    private int pageNo, pageSize;

    private HomeworkHistoryAdapter adapter;

    /**
     * Backing list shared with the adapter; loadHomework changes it in place and then notifies the
     * adapter.
     */
    private List<HouseHistoryData> items;

    private RelativeLayout progressLayout;
    private SVGAImageView svgaView;

    private String grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkhistory_list);
        studentName = getIntent().getStringExtra("studentName");
        grade = getIntent().getStringExtra("grade");
        context = this;

        pageNo = 1;
        pageSize = 10;

        listView = findViewById(R.id.ptrl_common);
        emptyView = findViewById(R.id.lay_empty);
        progressLayout = findViewById(R.id.progress_layout);
        svgaView = findViewById(R.id.svgaView);

        items = new ArrayList<>();
        adapter = new HomeworkHistoryAdapter(context, items);
        // The adapter and the request below both take the vipId from the intent type.
        adapter.setInfo(getIntent().getType(), studentName, grade);

        listView.setLinearLayout();
        listView.setAdapter(adapter);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next non-empty response clear the old items before
                // adding the new ones.
                pageNo = 1;
                loadHomework();
            }

            @Override
            public void onLoadMore() {
                // Loads pageNo, which the last non-empty page has already advanced.
                loadHomework();
            }
        });

        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoItem) {
                if (svgaView != null) {
                    svgaView.setVideoItem(svgaVideoItem);
                    // Shows frame 0 and starts playback; if decoding fails the view stays blank,
                    // since onError does nothing.
                    svgaView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {

            }
        });
        loadHomework();
    }

    private void loadHomework() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("vipId", getIntent().getType());
        ApiClient.getInstance().getApiService().getHomeworkHistory(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            // Expects a "list" array in data; each element becomes a
                            // HouseHistoryData in response order.
                            JsonArray array = responseResult.getData().get("list").getAsJsonArray();
                            List<HouseHistoryData> newItems = new ArrayList<>();
                            HouseHistoryData data;
                            for (JsonElement element : array) {
                                Logger.debug("HouseHomeworkHistoryActivity", "data:" + element);
                                data = BaseActivity.gson.fromJson(element, HouseHistoryData.class);
                                newItems.add(data);
                            }

                            // Example: the first page returns 10 items, so the list is cleared,
                            // pageNo goes from 1 to 2 and 10 items show; a later empty page leaves
                            // pageNo at 2 and turns pull refresh off.
                            if (newItems.size() > 0) {
                                if (pageNo == 1) {
                                    items.clear();
                                }
                                pageNo ++;
                                items.addAll(newItems);
                            } else {
                                listView.setPullRefreshEnable(false);
                            }

                            // Visibility follows the accumulated list, so an empty later page
                            // keeps the earlier items on screen.
                            if (items.size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            } else {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs for every response, including non-success statuses, so the pull or
                        // load-more spinner stops.
                        listView.setPullLoadMoreCompleted();
                        progressLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        listView.setPullLoadMoreCompleted();
                        // A failure on the first page shows the empty view; on later pages the
                        // items already loaded stay visible.
                        if (pageNo == 1) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showToast(context, throwable.getMessage());
                        progressLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
