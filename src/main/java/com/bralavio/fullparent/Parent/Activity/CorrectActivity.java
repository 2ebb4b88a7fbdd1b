/*
 * Shows the user's homework as a paged list from the platform homework endpoint, ten items per
 * request, sent with the stored vip id. onResume and swipe-to-refresh reset pageNo to 1 and reload
 * from the start, while the list view's load-more callback asks for the next page. Each successful
 * non-empty response appends to zuoyeList, which the adapter shares, and advances pageNo. Each
 * response also rebuilds the application-wide corrected homework cache, and onDestroy clears the
 * application-wide homework lists. EventBus registration spans onCreate to onDestroy, and received
 * events are only logged.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter2.ZuoyeAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class CorrectActivity extends BaseActivity {

    private String tag = "CorrectActivity";
    private Context context;
    private Handler handler;
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private ImageView backButton;

    private SwipeRefreshLayout refreshLayout;
    private PullLoadMoreRecyclerView pullRecyclerView;
    private View rootView;

    /**
     * Next page to request; starts at 1 and goes up by one after each response that adds items, so
     * after two non-empty pages it is 3.
     */
    private int pageNo = 1;
    /**
     * Handed to the adapter as its display state; nothing in this class reassigns it, so it stays
     * 1.
     */
    private int pageCount = 1;

    private ZuoyeAdapter adapter;
    /**
     * Owned here and shared with the adapter, so clearing or adding to it and then calling
     * notifyDataSetChanged is how the visible rows change.
     */
    private List<ZuoyeData> zuoyeList;

    private String vipId;

    private RelativeLayout cameraButton;
    private String keyword = "";

    private WindowManager.LayoutParams windowParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct);
        context = this;
        // Read once; every request from this activity sends this value as vipId.
        vipId = UserPrefs.getVipId();
        // Paired with the unregister in onDestroy so the subscriber is dropped when the activity
        // goes away.
        EventBus.getDefault().register(this);

        initViews();
        SSApplication.finishActivity("WXEntryActivity");

        // The loading view stays up until the first response or error hides it; no request is sent
        // here, the first one comes from onResume.
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Empties the three per-tab application lists; clearCacheByTab picks each list by
        // comparing the key with the string resources.
        clearCacheByTab(getString(R.string.zuoye_all));
        clearCacheByTab(getString(R.string.zuoye_submitted));
        clearCacheByTab(getString(R.string.zuoye_un_submitted));
        clearZuoyeCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen always restarts at page 1, which makes loadHomeworkList empty
        // the current rows before the request.
        pageNo = 1;
        pullRecyclerView.setPushRefreshEnable(true);
        loadHomeworkList("onResume");
    }

    private void clearZuoyeCache() {
        SSApplication.unsubmittedHomeworkList.clear();
    }

    public void doClick(View v) {
        v.getId();
    }

    private void initViews() {
        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();
        emptyLayout = findViewById(R.id.rl_homework_empty);
        loadingLayout = findViewById(R.id.rl_loading);

        pullRecyclerView = findViewById(R.id.pull_list_view);
        refreshLayout = findViewById(R.id.srl_refresh_layout);
        backButton = findViewById(R.id.iv_back);

        cameraButton = findViewById(R.id.rl_home_title_add);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CameraActivity.class);
                startActivity(intent);
                // Finishing here makes the camera screen replace this one rather than stack over
                // it.
                finish();
            }
        });

        pullRecyclerView.initLayout();
        // The list view's own pull refresh stays off, so top refresh goes through refreshLayout
        // and its listener below.
        pullRecyclerView.setPullRefreshEnable(false);
        pullRecyclerView.setIsRefresh(false);
        pullRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Uses the current pageNo, which the last non-empty response has already moved
                // forward.
                loadHomeworkList("onLoadMore");
            }
        });

        zuoyeList = new ArrayList<>();
        adapter = new ZuoyeAdapter(this, zuoyeList, gson);
        pullRecyclerView.setAdapter(adapter);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                }
            }
        };

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as onResume: start over at page 1 and re-enable loading more, since
                // reaching the last page may have turned it off.
                pageNo = 1;
                pullRecyclerView.setPushRefreshEnable(true);
                loadHomeworkList("onRefresh");
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rebuilds SSApplication.correctedHomeworkList from one page: the list is cleared first and
     * only items whose type is "0" are added, so it holds just this page's matches. An empty page
     * instead clears the unsubmitted list and leaves the corrected list as it was. An item with a
     * null type throws here.
     */
    private void cacheZuoyeList(List<ZuoyeData> zuoyeList) {
        if (zuoyeList.size() > 0) {
            SSApplication.correctedHomeworkList.clear();
            for (ZuoyeData zuoye : zuoyeList) {
                if (zuoye.getType().equals("0")) {
                    SSApplication.correctedHomeworkList.add(zuoye);
                }
            }
        } else {
            clearZuoyeCache();
        }
    }

    /**
     * Chooses the application list by comparing the key with the string resources; a key matching
     * neither the all label nor the submitted label clears the unsubmitted list.
     */
    private void clearCacheByTab(String key) {
        if (getString(R.string.zuoye_all).equals(key)) {
            SSApplication.homeworkList.clear();
        } else if (getString(R.string.zuoye_submitted).equals(key)) {
            SSApplication.submittedHomeworkList.clear();
        } else {
            SSApplication.unsubmittedHomeworkList.clear();
        }
    }

    /**
     * The from argument only goes to the log, to tell which trigger started the load.
     */
    private void loadHomeworkList(String from) {
        Logger.debug(tag, "from:" + from);
        Map<String, Object> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", pageNo);
        paramsmap.put("pageSize", 10);
        paramsmap.put("vipId", vipId);

        // Page 1 means a fresh load, so old rows are dropped right away rather than when the
        // response arrives; later pages keep them and append.
        if(pageNo == 1) {
            zuoyeList.clear();
            adapter.notifyDataSetChanged();
        }

        // Clicks are turned off for the request and turned back on at the end of both the success
        // and the error callback.
        pullRecyclerView.setClickable(false);

        Logger.info(tag, "map=" + paramsmap.toString());
        ApiClient.getInstance().getApi().getPlatformHomeworkList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsmap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult o) throws Exception {
                        dismissLoading();
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        pullRecyclerView.setLoadCompleted();
                        Logger.debug(tag, "homeworkList accept: o = " + o);
                        // Only status "success" is parsed; any other status hides the list on page
                        // 1 and leaves it shown on later pages.
                        if ("success".equals(o.getStatus())) {
                            JsonArray list = o.getData().get("list").getAsJsonArray();
                            // Example: a first page with 10 items parses all 10, moves pageNo from
                            // 1 to 2 and leaves zuoyeList with 10 rows, so the next load-more asks
                            // for page 2.
                            if (list != null && list.size() > 0) {
                                pullRecyclerView.setVisibility(View.VISIBLE);
                                List<ZuoyeData> zuoyeDataList = new ArrayList<ZuoyeData>();
                                for (JsonElement element : list) {
                                    ZuoyeData zd = gson.fromJson(element, ZuoyeData.class);
                                    Logger.debug(tag, "homeworkList list.add zd = " + zd.toString());
                                    zuoyeDataList.add(zd);
                                }
                                cacheZuoyeList(zuoyeDataList);
                                Logger.debug(tag, "homeworkList list.size() = " + zuoyeDataList.size());
                                if (zuoyeDataList.size() > 0) {
                                    pageNo++;
                                    zuoyeList.addAll(zuoyeDataList);
                                    Logger.debug(tag, "homeworkList mZuoyeList.size() = " + zuoyeList.size());
                                    adapter.setDisplayState(pageCount);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    pullRecyclerView.setPullRefreshEnable(false);
                                }
                            } else {
                                // An empty array on page 1 means nothing to show, so the list is
                                // hidden; on a later page it marks the end, so both pull and push
                                // loading are turned off until onResume or a swipe refresh turns
                                // push back on.
                                if (pageNo == 1) {
                                    pullRecyclerView.setVisibility(View.GONE);
                                } else {
                                    pullRecyclerView.setPullRefreshEnable(false);
                                    pullRecyclerView.setPushRefreshEnable(false);
                                }
                            }
                        } else {
                            if (pageNo == 1) {
                                pullRecyclerView.setVisibility(View.GONE);
                            }
                        }
                        pullRecyclerView.setClickable(true);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        dismissLoading();
                        loadingLayout.setVisibility(View.GONE);
                        super.accept(e);
                        pullRecyclerView.setLoadCompleted();
                        refreshLayout.setRefreshing(false);
                        // Any failure hides the list, including when earlier pages were already
                        // shown.
                        pullRecyclerView.setVisibility(View.GONE);
                        pullRecyclerView.setClickable(true);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent object) {
        Logger.debug(tag, "onBusEvent: object = " + object);
    }

}
