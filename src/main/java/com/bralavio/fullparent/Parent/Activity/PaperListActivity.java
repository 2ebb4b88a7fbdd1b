/*
 * Shows the papers for one yearTermtrainId passed in the Intent, fetched by a single request when
 * the screen opens. onCreate sets the layout, reads the id, builds the RecyclerView on the shared
 * paperList, and then calls loadPaperList. The reply either fills paperList and reveals the list,
 * or hides the list and shows the empty layout, with a toast on a failed status or a network
 * error.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PaperPdfData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.PaperPdfAdapter;

import log.Logger;

import app.model.ResponseResult;

public class PaperListActivity extends BaseActivity {
    private String yearTermTrainId, logTag = "HousePaperListActivity";
    private PaperPdfAdapter paperAdapter;
    /**
     * paperAdapter holds this list by reference, and it is refilled in place on a successful load.
     */
    private List<PaperPdfData> paperList = new ArrayList<>();
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private Context hostContext;

    /**
     * Must run after setContentView and before loadPaperList, because both request callbacks
     * toggle recyclerView and emptyView.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false));
        paperAdapter = new PaperPdfAdapter(hostContext, paperList);
        recyclerView.setAdapter(paperAdapter);
    }

    /**
     * Shows a loading indicator, posts vipId and yearTermtrainId as JSON with the token, and
     * dismisses the indicator in both the success and the error callback.
     */
    private void loadPaperList() {
        showLoadingText("");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", UserPrefs.getVipId());
        paramsMap.put("yearTermtrainId", yearTermTrainId);
        String gsonString = BaseActivity.gson.toJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        ApiClient.getInstance()
            .getApi()
            .getRealQuestionInfo(UserPrefs.getToken(), body)
            .compose(ApiClient.applySchedulers())
            .subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult result) {
                    Logger.log(logTag, "getRealQuestionInfo data=" + result.toString());
                    dismissLoading();
                    // Only a "success" status with a non-empty list replaces paperList. An empty
                    // or missing list shows the empty view and leaves the old items in the
                    // adapter. For example, a list of 2 entries clears paperList, adds 2
                    // PaperPdfData objects and notifies once.
                    if ("success".equals(result.getStatus())) {
                        JsonArray list = result.getData().getAsJsonArray("list");
                        if (list != null && list.size() > 0) {
                            paperList.clear();
                            for (JsonElement jsonElement : list) {
                                paperList.add(BaseActivity.gson.fromJson(jsonElement, PaperPdfData.class));
                            }
                            paperAdapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-success status shows the server's message and the empty view.
                        ToastUtils.showToast(hostContext, result.getMsg());
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    Logger.log(logTag, "getRealQuestionInfo throwable=" + throwable.getMessage());
                    dismissLoading();
                    // Network or parse failures show a generic connection message.
                    ToastUtils.showToast(hostContext, getString(R.string.app_network_connect_error));
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_list);
        hostContext = this;

        //读取传参
        readIntentArguments();

        //初始化RecyclerView
        initRecyclerView();
        loadPaperList();
    }

    /**
     * If the "yearTermtrainId" extra is missing, yearTermTrainId stays null and the request is
     * still sent.
     */
    private void readIntentArguments() {
        Intent intent = getIntent();
        yearTermTrainId = intent.getStringExtra("yearTermtrainId");
    }
}
