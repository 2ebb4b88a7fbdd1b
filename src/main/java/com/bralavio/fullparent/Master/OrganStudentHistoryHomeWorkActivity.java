/*
 * Shows the homework submission history for one class as a single list with no paging. The class
 * id arrives as the launching Intent's type string. It goes both to the adapter and, as classId,
 * into the one request made from onCreate. The response replaces homeworkList as a whole, and the
 * screen switches between the list, an empty layout and a loading overlay; either callback hides
 * the overlay.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.OrganHomeworkHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;

import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.OrganHomeworkHistoryAdapter;

/**
 * 学生作业提交历史列表界面（机构）
 */
public class OrganStudentHistoryHomeWorkActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Context context;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private GifView loadingView;
    /**
     * 适配器
     */
    private OrganHomeworkHistoryAdapter adapter;
    /**
     * 数据集合
     */
    private List<OrganHomeworkHistoryData> homeworkList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_history_homework);
        context = this;
        recyclerView = findViewById(R.id.organHistoryHomework_recyclerView);
        emptyLayout = findViewById(R.id.organHistoryHomework_emptyLayout);
        loadingLayout = findViewById(R.id.containerLayout);
        loadingView = findViewById(R.id.loadingView);
        // The loading animation stays visible until the request answers.
        loadingView.setImageResource(R.drawable.loading_gif);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        homeworkList = new ArrayList<>();
        adapter = new OrganHomeworkHistoryAdapter(context, homeworkList);
        // The class id is read from the Intent type, not from an extra, and the same value is sent
        // as classId in loadHomework.
        adapter.setClassId(getIntent().getType());
        recyclerView.setAdapter(adapter);
        loadHomework();
    }

    /**
     * 作业列表
     */
    private void loadHomework() {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", getIntent().getType());

        ApiClient.getInstance().getApiService().getHomeworkCountHistory(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        // The list is cleared before the status is checked, so a non-success
                        // response shows its message and then the empty layout.
                        homeworkList.clear();
                        if ("success".equals(response.getStatus())) {
                            JsonArray jsonArray = response.getData().get("list").getAsJsonArray();
                            // A present but empty array skips the loop, which leaves the list
                            // empty and selects the empty layout below.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (JsonElement jsonElement : jsonArray) {
                                    OrganHomeworkHistoryData homeworkData = gson.fromJson(jsonElement, OrganHomeworkHistoryData.class);
                                    homeworkList.add(homeworkData);
                                }
                            }
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                        }

                        if (homeworkList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The adapter is notified only when there are rows; with none, the
                            // list view is hidden anyway.
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // The loading overlay is hidden on every success path, whether or not rows
                        // arrived.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        //加载失败
                        emptyLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }
}
