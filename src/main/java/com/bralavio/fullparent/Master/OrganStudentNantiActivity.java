/*
 * Lists the hard-problem pictures that one student submitted, as seen from the organization side,
 * ten per page. The student's vipId comes from an Intent extra, and the adapter receives the
 * Intent's type string. onCreate only prepares data and views, so the first load happens in
 * onResume, and every return to the screen reloads from page 1. After that only load-more fetches
 * further pages, through the same pageNo bookkeeping as the other paged lists. showLoadingText
 * starts each request and dismissLoading runs in both callbacks.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ProblemData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ProblemAdapter;

/**
 * 学生提交的难题列表界面(机构使用的)
 */
public class OrganStudentNantiActivity extends BaseActivity {
    private String logTag = "OrganStudentNantiActivity";
    private PullLoadMoreRecyclerView recyclerView;
    private Context context;
    private RelativeLayout emptyLayout;
    /**
     * The "" default is replaced in initData by getStringExtra, which gives null when the Intent
     * lacks "vipId".
     */
    private String vipId = "";
    /**
     * 适配器
     */
    private ProblemAdapter adapter;
    /**
     * 数据集合
     */
    private List<ProblemData> problemList;
    /**
     * 页码
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_student_nanti);

        // initData must run first, because initViews builds the adapter on problemList and
        // context.
        initData();

        initViews();

        initListeners();
    }

    private void initData() {
        vipId = getIntent().getStringExtra("vipId");
        context = this;
        problemList = new ArrayList<>();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.problem_recyclerView);
        emptyLayout = findViewById(R.id.emptyLayout);
        adapter = new ProblemAdapter(context, problemList, getIntent().getType());
        recyclerView.setAdapter(adapter);
        // With pull-to-refresh off, onRefresh below does nothing, and reloading happens through
        // onResume.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadProblems();
            }
        });
    }

    private void initListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so returning to this screen refreshes the list. A
        // push-refresh disabled by an earlier empty page is turned back on here.
        pageNo = 1;
        recyclerView.setPushRefreshEnable(true);
        loadProblems();
    }

    /**
     * 加载列表数据
     */
    private void loadProblems() {
        // Each request shows the loading text; the success and error handlers both dismiss it,
        // whichever one runs.
        showLoadingText(getString(R.string.text_loading));
        Map<String, Object> map = new HashMap<>();
        // vipId picks the student whose problems are requested, and maxCreateTime is the current
        // time at the moment of each request.
        map.put("vipId", vipId);
        map.put("pageNo", pageNo);
        map.put("pageSize", 10);
        map.put("maxCreateTime", DateUtils.getCurrentTime());

        ApiClient.getInstance().getApiService().getStudentProblemPictureList(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        dismissLoading();
                        // The whole response is logged at debug level before its status is
                        // checked.
                        Logger.debug(logTag, "studentProblemPictureList data=" + response);

                        if ("success".equals(response.getStatus())) {
                            JsonArray jsonArray = response.getData().get("list").getAsJsonArray();
                            List<ProblemData> temp = new ArrayList<>();
                            for (JsonElement jsonElement : jsonArray) {
                                ProblemData problemData = gson.fromJson(jsonElement, ProblemData.class);
                                temp.add(problemData);
                            }

                            // An empty page leaves pageNo unchanged and stops load-more. The list
                            // is cleared whenever page 1 is loaded.
                            if (pageNo == 1) {
                                problemList.clear();
                            }
                            // Example: pageNo 2 returning 4 items appends them and sets pageNo to
                            // 3; if page 3 is empty, load-more is switched off until the next
                            // onResume turns it back on.
                            if (temp.size() > 0) {
                                problemList.addAll(temp);
                                //更新页码
                                pageNo++;
                            } else {
                                recyclerView.setPushRefreshEnable(false);
                            }
                        } else {
                            // A non-success status leaves problemList and pageNo unchanged; the
                            // view is still updated below from what the list holds.
                            ToastUtils.showToast(context, response.getMsg());
                        }

                        if (problemList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The adapter is notified only when rows exist; an empty list simply
                            // hides the list view.
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // Called on every success path so the widget leaves its loading-more
                        // state.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        dismissLoading();
                        recyclerView.setPullLoadMoreCompleted();
                        // Any error hides the list and shows the empty layout, even after a failed
                        // load-more with rows already in problemList.
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // A fixed network-error string is shown here instead of the throwable's
                        // own message.
                        ToastUtils.showToast(context, getString(R.string.txt_network_error));
                    }
                });
    }
}
