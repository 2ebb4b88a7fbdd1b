/*
 * Pages through the organization's students ten at a time, with pull-to-refresh and load-more.
 * pageNo always holds the next page to request. Refresh sets it back to 1 and turns load-more back
 * on. A non-empty response appends its rows and advances pageNo, and an empty page turns load-more
 * off. Both callbacks end the pull gesture so the widget can take another.
 */
package com.bralavio.fullparent.Master;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.OrganStudentData;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.OrganStudentAdapter;

/**
 * 机构学生列表界面
 */
public class OrganStudentListActivity extends BaseActivity {
    private PullLoadMoreRecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    /**
     * 适配器
     */
    private OrganStudentAdapter adapter;
    /**
     * 学生数据集合
     */
    private List<OrganStudentData> studentList;
    /**
     * 页码
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_studnet_list);
        recyclerView = findViewById(R.id.organStudent_recyclerView);
        emptyLayout = findViewById(R.id.organStudent_emptyLayout);
        studentList = new ArrayList<>();
        adapter = new OrganStudentAdapter(this, studentList);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Load-more is turned back on here because an earlier empty page may have switched
                // it off.
                recyclerView.setPushRefreshEnable(true);
                loadStudents();
            }

            @Override
            public void onLoadMore() {
                // Uses the current pageNo, which the last non-empty response already advanced.
                loadStudents();
            }
        });
        loadStudents();
    }

    /**
     * 加载学生集合
     */
    private void loadStudents() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // The page size is fixed at 10 in this request.
        map.put("pageSize", 10);
        map.put("maxCreateTime", DateUtils.getCurrentTime());

        ApiClient.getInstance().getApiService().getOrganizationStudentList(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if ("success".equals(response.getStatus())) {
                            JsonArray jsonArray = response.getData().get("list").getAsJsonArray();
                            List<OrganStudentData> temp = new ArrayList<>();
                            for (JsonElement jsonElement : jsonArray) {
                                OrganStudentData studentData = gson.fromJson(jsonElement, OrganStudentData.class);
                                temp.add(studentData);
                            }
                            // The list is cleared only when the new page has rows. A refresh that
                            // returns nothing keeps the old rows and only disables load-more; for
                            // example, pageNo 1 with zero items leaves studentList unchanged.
                            if (temp.size() > 0) {
                                if (pageNo == 1) {
                                    studentList.clear();
                                }
                                studentList.addAll(temp);
                                // 下一页
                                pageNo++;
                            } else {
                                recyclerView.setPushRefreshEnable(false);
                            }
                        } else {
                            // A non-success status leaves studentList and pageNo as they were and
                            // shows the server message.
                            ToastUtils.showToast(OrganStudentListActivity.this, response.getMsg());
                        }

                        if (studentList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        recyclerView.setPullLoadMoreCompleted();
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        recyclerView.setPullLoadMoreCompleted();
                        // pageNo 1 means the first load or a refresh failed. The empty layout is
                        // then shown even if rows from an earlier load remain in studentList; a
                        // failed load-more leaves the list visible.
                        if (pageNo == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // The error's message is shown as well as whatever the ErrorConsumer base
                        // class does with it.
                        ToastUtils.showToast(OrganStudentListActivity.this, t.getMessage());
                    }
                });
    }
}
