/*
 * Shows a class's homework history for one subject at a time, ten items per request. onCreate
 * reads classId from the intent, binds the views, then asks the server which subjects have
 * homework. That reply picks the starting subject, shows or hides the three subject tabs, and
 * fires the chosen tab layout's click. doClick switches the selected tab, resets paging and calls
 * loadHomework, which onResume, swipe refresh and load-more also call. All these paths share the
 * pageNo and subject fields, and a request counter lets only the newest homework reply touch the
 * list.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SubHwCountData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

import app.adapter.HomeworkAdapter;

import log.Logger;

public class SelfLineHwHistoryActivity extends BaseActivity {


    private Handler handler;


    private String TAG = "SelfLineHwHistoryActivity";

    private LinearLayout yuwenLayout;
    private TextView yuwenTab;
    private TextView yuwenIndicator;

    private LinearLayout yingyuLayout;
    private TextView yingyuTab;
    private TextView yingyuIndicator;

    private LinearLayout shuxueLayout;
    private TextView shuxueTab;
    private TextView shuxueIndicator;
    private LinearLayout subjectTabs;

    private HomeworkAdapter adapter;
    private List<ZuoyeData> homeworkList;
    /**
     * Next page to request, counting from 1. A tab switch, resume or swipe refresh resets it to 1,
     * and it advances only after a page with items arrives.
     */
    private int pageNo = 1;
    /**
     * Incremented for each homework request. A reply whose captured number no longer equals this
     * field is dropped, so a slower earlier request cannot overwrite the list of a newer one.
     */
    private int homeworkRequestSeq;

    /**
     * Sent with every homework request and copied onto each loaded item as a string; nothing shown
     * changes it from 1.
     */
    private int type = 1;
    //科目
    private String subject = "";
    /**
     * Read from the intent's "classId" extra and sent with both requests; it is null when the
     * extra is absent.
     */
    private String classId = "";

    /**
     * Filled from the subject-count reply; its size decides whether the tab bar is shown at all.
     */
    private List<SubHwCountData> subjectCounts = new ArrayList<>();
    private TextView tipText;
    private TextView tipButton;
    private PullLoadMoreRecyclerView recyclerView;
    private LinearLayout emptyView;
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private boolean pendingRefresh;

    /**
     * Handles a tap on one of the three subject tab layouts. An already selected tab is ignored.
     * Otherwise subject is set from the tab's string resource, only that tab is marked selected
     * with a visible indicator and default text color, paging restarts at 1 with load-more
     * re-enabled, and the first page is requested.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.item_subject_yuwen_layout:
                // Returning here keeps a repeat tap from resetting the list to page 1.
                if (yuwenTab.isSelected()) {
                    return;
                }
                subject = getString(R.string.subject_yuwen);
                yuwenTab.setSelected(true);
                shuxueTab.setSelected(false);
                yingyuTab.setSelected(false);
                yuwenIndicator.setVisibility(View.VISIBLE);
                yingyuIndicator.setVisibility(View.INVISIBLE);
                shuxueIndicator.setVisibility(View.INVISIBLE);
                yuwenTab.setTextColor(getResources().getColor(R.color.textDefault));
                yingyuTab.setTextColor(getResources().getColor(R.color.textSecondary));
                shuxueTab.setTextColor(getResources().getColor(R.color.textSecondary));
                pageNo = 1;
                // Load-more may have been turned off after an empty later page, so it is switched
                // back on for the new subject.
                recyclerView.setPushRefreshEnable(true);
                loadHomework("yuwen");
                break;
            case R.id.item_subject_yingyu_layout:
                if (yingyuTab.isSelected()) {
                    return;
                }
                subject = getString(R.string.subject_yingyu);
                yuwenTab.setSelected(false);
                shuxueTab.setSelected(false);
                yingyuTab.setSelected(true);
                yuwenIndicator.setVisibility(View.INVISIBLE);
                yingyuIndicator.setVisibility(View.VISIBLE);
                shuxueIndicator.setVisibility(View.INVISIBLE);
                yuwenTab.setTextColor(getResources().getColor(R.color.textSecondary));
                yingyuTab.setTextColor(getResources().getColor(R.color.textDefault));
                shuxueTab.setTextColor(getResources().getColor(R.color.textSecondary));
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadHomework("yingyu");
                break;
            case R.id.item_subject_shuxue_layout:
                if (shuxueTab.isSelected()) {
                    return;
                }
                subject = getString(R.string.subject_shuxue);
                yuwenTab.setSelected(false);
                shuxueTab.setSelected(true);
                yingyuTab.setSelected(false);
                yuwenIndicator.setVisibility(View.INVISIBLE);
                yingyuIndicator.setVisibility(View.INVISIBLE);
                shuxueIndicator.setVisibility(View.VISIBLE);
                yuwenTab.setTextColor(getResources().getColor(R.color.textSecondary));
                yingyuTab.setTextColor(getResources().getColor(R.color.textSecondary));
                shuxueTab.setTextColor(getResources().getColor(R.color.textDefault));
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadHomework("shuxue");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_hwhistory);
        context = this;
        // Registration is undone in onDestroy, and onBusEvent supplies the @Subscribe method it
        // needs.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        classId = getIntent().getStringExtra("classId");
        // Views must be bound before loadSubjectCounts, whose reply writes to the tabs, the list
        // and the empty view.
        initViews();
        loadSubjectCounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the server for the subjects that have homework in classId and turns the reply into the
     * starting tab. With one subject, the tab bar is hidden and that subject is used directly.
     * With several, each known subject's layout is shown and one subject is chosen by priority. A
     * failure, an empty list or an unrecognised single subject leaves only the empty view visible.
     */
    private void loadSubjectCounts() {
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        ApiClient.getInstance().getApi().findTeacherSubjectAndWorkCount(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log(TAG, "findTeacherSubjectAndWorkCount accept: o = " + result);
                        if ("success".equals(result.getStatus())) {
                            JsonArray array = result.getData().get("list").getAsJsonArray();
                            // Cleared first so that a repeated call does not append to earlier
                            // counts.
                            subjectCounts.clear();
                            for (JsonElement e : array) {
                                subjectCounts.add(gson.fromJson(e, SubHwCountData.class));
                            }
                            if (subjectCounts != null && subjectCounts.size() > 0) {
                                if (subjectCounts.size() == 1) {
                                    subjectTabs.setVisibility(View.GONE);
                                    subject = subjectCounts.get(0).getSubject();
                                } else {
                                    subjectTabs.setVisibility(View.VISIBLE);
                                    SubHwCountData yuwenCount = null;
                                    SubHwCountData yingyuCount = null;
                                    SubHwCountData shuxueCount = null;
                                    // Any entry that is not the yuwen or yingyu string counts as
                                    // the shuxue entry, and the last such entry wins.
                                    for (SubHwCountData subCount : subjectCounts) {
                                        if (getString(R.string.subject_yuwen).equals(subCount.getSubject())) {
                                            yuwenCount = subCount;
                                            continue;
                                        }
                                        if (getString(R.string.subject_yingyu).equals(subCount.getSubject())) {
                                            yingyuCount = subCount;
                                            continue;
                                        }
                                        shuxueCount = subCount;
                                    }
                                    // The three checks run in this order so that later ones
                                    // overwrite subject, which gives the preference yuwen, then
                                    // yingyu, then shuxue. For example, counts for yingyu and
                                    // shuxue give subject = yingyu, with both of their layouts
                                    // shown and the yuwen layout hidden.
                                    if (shuxueCount != null) {
                                        subject = getString(R.string.subject_shuxue);
                                        shuxueLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        shuxueLayout.setVisibility(View.GONE);
                                    }
                                    if (yingyuCount != null) {
                                        subject = getString(R.string.subject_yingyu);
                                        yingyuLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        yingyuLayout.setVisibility(View.GONE);
                                    }
                                    if (yuwenCount != null) {
                                        subject = getString(R.string.subject_yuwen);
                                        yuwenLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        yuwenLayout.setVisibility(View.GONE);
                                    }
                                }
                                // performClick runs the layout's click handling even while the tab
                                // bar is hidden, as in the single-subject case; doClick's cases
                                // use these same layout ids.
                                if (getString(R.string.subject_yuwen).equals(subject)) {
                                    yuwenLayout.performClick();
                                } else if (getString(R.string.subject_shuxue).equals(subject)) {
                                    shuxueLayout.performClick();
                                } else if (getString(R.string.subject_yingyu).equals(subject)) {
                                    yingyuLayout.performClick();
                                } else {
                                    // A single subject outside the three known strings has no tab
                                    // to drive the list, so only the empty state is shown.
                                    subjectTabs.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                subjectTabs.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            subjectTabs.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A failed count request leaves subject empty, so later loadHomework calls
                        // from onResume return at once.
                        subjectTabs.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until the count reply sets subject, loadHomework returns at once; after that, each
        // resume reloads page 1 of the current subject.
        pageNo = 1;
        loadHomework("onResume");
    }

    /**
     * Posts one request for 10 items of the current subject, type, page and class. Swipe refresh,
     * tab switch and resume call it with pageNo already set to 1, while load-more calls it with
     * the page the last successful reply advanced to.
     */
    private void loadHomework(String trigger) {
        // Nothing is requested before a subject has been chosen.
        if (TextUtils.isEmpty(subject)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("pageNo", pageNo);
        params.put("subject", subject);
        params.put("pageSize", 10);
        params.put("classId", classId);
        // Example: tab A sends seq 3, then a tap on tab B sends seq 4; when the reply for 3
        // arrives, 3 != 4, so it is ignored.
        final int seq = ++homeworkRequestSeq;
        ApiClient.getInstance().getApi().getHomeworkHistory(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if (seq != homeworkRequestSeq) {
                            return;
                        }
                        // Both the swipe spinner and the load-more footer are ended, whichever one
                        // started the request.
                        dismissLoading();
                        refreshLayout.setRefreshing(false);
                        recyclerView.setPullLoadMoreCompleted();
                        Logger.log(TAG, "homeworkHistory accept: o = " + result);
                        if ("success".equals(result.getStatus())) {
                            JsonArray array = result.getData().get("list").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                // Page 1 replaces the list, and later pages append to it.
                                if (pageNo == 1) {
                                    homeworkList.clear();
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                List<ZuoyeData> newList = new ArrayList<>();
                                for (JsonElement e : array) {
                                    ZuoyeData data = gson.fromJson(e, ZuoyeData.class);
                                    // Each item is stamped with type as a string, so 1 becomes
                                    // "1".
                                    data.setType(type + "");
                                    newList.add(data);
                                }
                                if (newList.size() > 0) {
                                    // The page advances after appending: once page 1 is shown,
                                    // pageNo is 2, so the next load-more asks for page 2.
                                    pageNo++;
                                    homeworkList.addAll(newList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    recyclerView.setPullRefreshEnable(false);
                                }
                            } else {
                                // An empty first page means there is no history, so the empty view
                                // replaces the list. An empty later page means the end, so pull
                                // and push loading are both turned off until a tab switch or swipe
                                // refresh turns push back on.
                                if (pageNo == 1) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setPullRefreshEnable(false);
                                    recyclerView.setPushRefreshEnable(false);
                                }
                            }
                        } else {
                            // A failed status on a later page keeps the items already shown.
                            if (pageNo == 1) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (seq != homeworkRequestSeq) {
                            return;
                        }
                        dismissLoading();
                        super.accept(throwable);
                        recyclerView.setPullLoadMoreCompleted();
                        refreshLayout.setRefreshing(false);
                        // Unlike a failed status, a network error hides the list on any page,
                        // including during a load-more.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.no_msg_tip);
        tipButton = (TextView) findViewById(R.id.action_button);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) findViewById(R.id.conversatin_empty);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        yuwenTab = (TextView) findViewById(R.id.item_subject_yuwen);
        yuwenIndicator = (TextView) findViewById(R.id.item_subject_yuwen_indicator);
        shuxueTab = (TextView) findViewById(R.id.item_subject_shuxue);
        shuxueIndicator = (TextView) findViewById(R.id.item_subject_shuxue_indicator);
        yingyuTab = (TextView) findViewById(R.id.item_subject_yingyu);
        yingyuIndicator = (TextView) findViewById(R.id.item_subject_yingyu_indicator);
        // The list's own pull refresh is off and its onRefresh below is empty; pull-to-refresh
        // comes from the SwipeRefreshLayout instead.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setIsRefresh(false);
        subjectTabs = (LinearLayout) findViewById(R.id.rl_subtabs);
        yuwenLayout = (LinearLayout) findViewById(R.id.item_subject_yuwen_layout);
        yingyuLayout = (LinearLayout) findViewById(R.id.item_subject_yingyu_layout);
        shuxueLayout = (LinearLayout) findViewById(R.id.item_subject_shuxue_layout);

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests the page held in pageNo, which the last successful reply has already
                // advanced.
                loadHomework("onLoadMore");
            }
        });
        // loadHomework clears and appends to this list, then notifies the adapter it is handed to.
        homeworkList = new ArrayList<>();
        adapter = new HomeworkAdapter(this, homeworkList, gson);
        recyclerView.setAdapter(adapter);
        // Created during onCreate, so it runs on the main thread's looper; message 1001 clears
        // pendingRefresh, and other codes are ignored.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    pendingRefresh = false;
                }
            }
        };
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts at page 1 and turns load-more back on, since an empty later
                // page may have switched it off.
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadHomework("onRefresh");
            }
        });
    }


    /**
     * Logs each BaseEvent on the main thread; it also gives EventBus the subscriber method that
     * register in onCreate requires.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.log(TAG, "onBusEvent: object = " + event);
    }
}
