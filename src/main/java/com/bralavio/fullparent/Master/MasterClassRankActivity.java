/*
 * Shows a paged ranking list for one class, fetched from the server. onCreate reads the class id
 * from the launching intent, builds the list and its adapter around the shared rankList, and
 * registers the pull listeners. onResume and pull-to-refresh reset pageNo to 1 and call
 * loadRankData; load-more calls it with the current pageNo. Each response adds the parsed rows to
 * rankList and moves pageNo forward only when a full page arrived. It then switches between the
 * list and the empty view.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.adapter.MasterRankAdapter2;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterRankData;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级排名界面
 */
public class MasterClassRankActivity extends BaseActivity {
    /**
     * Set to this in onCreate before initViews runs, because initViews already calls
     * context.getString for the toolbar title.
     */
    private Context context;
    private String logTag = "MasterClassRankActivity";
    private CommenToolBar toolBar;
    private PullLoadMoreRecyclerView recyclerView;


    private RelativeLayout emptyView;// 空的界面
    private MasterRankAdapter2 adapter;
    /**
     * The adapter holds this same list instance, so rows are changed here and then shown with
     * notifyDataSetChanged; reassigning the field would detach it from the adapter.
     */
    private List<MasterRankData> rankList = new ArrayList<>();// 排名列表


    /**
     * readInputParams overwrites this with the intent extra, which may be null; loadRankData uses
     * TextUtils.isEmpty, which treats null and "" alike, so no classId key is sent in either case.
     */
    private String classId = ""; // 班级id
    /**
     * 1-based number of the next page to request; only a response that fills a whole page advances
     * it.
     */
    private int pageNo = 1;
    private int pageSize = 20;


    /**
     * 初始化view
     */
    private void initViews() {
        toolBar = (CommenToolBar) findViewById(R.id.masterClassRank_toolBar);
        toolBar.setTitleText(context.getString(R.string.masterClassRank_title_label));

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.masterClassRank_ac_listView);
        recyclerView.setVerticalLayout();// 设置垂直方向


        // The adapter gets the rankList reference itself, not a copy.
        adapter = new MasterRankAdapter2(context, rankList);
        recyclerView.setAdapter(adapter);

        emptyView = (RelativeLayout) findViewById(R.id.massterClassRank_ac_empty);
    }

    /**
     * 排名报表
     */
    private void loadRankData() {
        // A fresh body per call, so the current pageNo and pageSize are read at request time.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(classId)) {
            map.put("classId", classId);
        }
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);

        // A first-page request turns load-more back on, since an earlier short page may have
        // switched it off.
        if (pageNo == 1) {
            recyclerView.setPushRefreshEnable(true);
        }

        ApiClient.getInstance().getService().getCuratorCoreRanking(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.schedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log(logTag, "masterCoreRanking data=" + result);
                        // A non-success status, or a success without a "list" key, falls to the
                        // else branch and only shows the server message; rankList and pageNo stay
                        // unchanged.
                        if ("success".equals(result.getStatus()) && result.getData().has("list")) {
                            JsonArray asJsonArray = result.getData().get
                                    ("list").getAsJsonArray();

                            // An empty array disables load-more but keeps the rows already shown;
                            // on page 1 an empty result does not clear the old rows.
                            if (asJsonArray != null && asJsonArray.size() > 0) {
                                // Old rows are cleared only once new page-1 rows have arrived, so
                                // a refresh keeps the previous list visible until it is replaced.
                                if (pageNo == 1) {
                                    // 首页数据的获取需要清空原有数据,重置上拉加载控件的状态
                                    rankList.clear();
                                    recyclerView.resetLoadMoreState();
                                }

                                for (JsonElement jsonElement : asJsonArray) {
                                    MasterRankData data = gson.fromJson(jsonElement, MasterRankData
                                            .class);
                                    rankList.add(data);
                                }

                                // With pageSize 20, a page of 20 rows moves pageNo from 1 to 2 for
                                // the next load-more; a page of 7 rows disables load-more and
                                // leaves pageNo as it is. If the total is exactly 40, the third
                                // request returns an empty list and the branch below disables
                                // load-more.
                                if (asJsonArray.size() < pageSize) { // 不足页尺寸，最后一页
                                    recyclerView.setPushRefreshEnable(false);
                                } else {
                                    pageNo++;
                                }
                            } else {
                                recyclerView.setPushRefreshEnable(false);
                            }
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                        // The loading indicator is ended on every success path, whatever the
                        // status.
                        recyclerView.setLoadCompleted();

                        // A non-empty list shows the RecyclerView and refreshes the adapter; an
                        // empty one hides it and shows the empty layout.
                        if (rankList != null && rankList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base error handling runs first, then this screen's own recovery.
                        super.accept(throwable);
                        Logger.log(logTag, "masterCoreRanking throwable=" + throwable);
                        recyclerView.setPullRefreshEnable(true);
                        // pageNo is not changed here, so the next load-more asks for the same page
                        // again.
                        recyclerView.setLoadCompleted();

                        // Rows loaded before the failure stay visible; only an empty list brings
                        // up the empty layout.
                        if (rankList != null && rankList.size() > 0) {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_rank_ac);
        context = this;
        // readInputParams and initViews must run before initPullListener, because the listener is
        // attached to the recyclerView that initViews looks up.
        readInputParams();
        initViews();
        initPullListener();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to the screen, so page 1 is reloaded each time.
        super.onResume();
        pageNo = 1;
        recyclerView.setPushRefreshEnable(true);
        loadRankData();
    }

    private void readInputParams() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing.
        classId = intent.getStringExtra("class_id");
        Logger.i(logTag, "getInputParams mClassId=" + classId);
    }

    /**
     * 添加列表的监听器
     */
    private void initPullListener() {
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Same reset as onResume: start over from page 1 with load-more enabled.
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadRankData();
            }

            @Override
            public void onLoadMore() {
                // Uses the current pageNo, which the last full page already advanced.
                loadRankData();
            }
        });
    }

}
