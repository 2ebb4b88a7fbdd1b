/*
 * Shows the picture list for one wrong question of a class in a three-column grid. The intent
 * supplies the class id, question id and a date, which loadDetail posts to the server; loadItems
 * parses the returned list into the grid's item list. The loading layout is hidden once the
 * request completes. The empty layout is shown on failure or missing data, and the content layout
 * only when at least one item arrives.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.CuotiPicData;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.adapter.HomeworkPictureAdapter;
import log.Logger;
import app.model.ResponseResult;
import io.reactivex.functions.Consumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganCuotiDetailActivity extends BaseActivity {
    private Context context;
    private String tag = "OrganCuotiDetailActivity";
    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout, loadingLayout;
    private GridView gridView;
    private HomeworkPictureAdapter adapter;
    private String classId = "";
    private String questionId = "";
    /**
     * The list handed to the adapter in initViews; loadItems appends to it and then notifies the
     * adapter.
     */
    private List<CuotiPicData> items = new ArrayList<CuotiPicData>();

    /**
     * If either extra is absent, its field becomes null instead of keeping the empty default.
     */
    private void readIntent() {
        classId = getIntent().getStringExtra("classId");
        questionId = getIntent().getStringExtra("questionId");
    }

    private void initViews() {
        contentLayout = findViewById(R.id.content_layout);
        gridView = findViewById(R.id.gridview);
        emptyLayout = findViewById(R.id.empty_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        adapter = new HomeworkPictureAdapter(context, items);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
    }

    /**
     * Parses every element of data.list into CuotiPicData and appends it. Only a non-empty result
     * notifies the adapter and swaps the empty layout for the content. An empty list leaves the
     * layouts as they were, and a null result or data returns with no change.
     */
    private void loadItems(ResponseResult result){
        if(result == null || result.getData() == null) return;
        JsonArray array = result.getData().get("list").getAsJsonArray();
        for (JsonElement item : array) {
            CuotiPicData data = BaseActivity.gson.fromJson(item, CuotiPicData.class);
            items.add(data);
        }
        if(items != null && items.size() > 0){
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {

    }

    /**
     * Posts classId, questionId and the "data_time" extra (as datetime) as a JSON body with the
     * user's token. Status "success" with data fills the grid. Success without data, any other
     * status, or a network error shows the empty layout, and the last two also show a toast.
     */
    private void loadDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params.put("questionId", questionId);
        params.put("datetime", getIntent().getStringExtra("data_time"));
        ApiClient.getInstance().getApiService().getOrgWrongQuestionDetail(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.debug(tag, "wrongQuestionDetail data = " + result);
                        if ("success".equals(result.getStatus())) {
                            if (result.getData() != null) {
                                loadItems(result);
                            }
                            else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }
                        // Reached for every handled response, so the loading layout never stays up
                        // after an answer; the error path hides it separately.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        ToastUtils.showToast(context, getString(R.string.networkError));
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_cuoti_detail);
        context = this;
        // readIntent runs before initViews and the load, so the request carries the ids.
        readIntent();
        initViews();
        setupListeners();
        loadData();
    }

    private void loadData() {
        loadDetail();
    }
}
