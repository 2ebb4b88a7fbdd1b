/*
 * Shows the monthly report history for the vip id passed in the "vipId" extra. onCreate reads the
 * extra, builds the list, and calls loadHistory, which hands off to fetchHistory. fetchHistory
 * shows a loading indicator, posts vipId as a JSON body and dismisses the indicator in both
 * callbacks. The reply either fills the shared dataList or switches to the empty view.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.YueBaoListAdapter;

import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.YueBaoListData;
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

public class OrganYbHistoryActivity extends BaseActivity {

    // Context
    private Context context;

    // Views
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    // Adapter and data
    private YueBaoListAdapter adapter;
    /**
     * The adapter receives this list in initViews. fetchHistory clears and refills it in place.
     */
    private List<YueBaoListData> dataList = new ArrayList<>();

    // Intent extras
    private String vipId = "";

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewHistory);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        adapter = new YueBaoListAdapter(context, dataList);
        // The adapter gets vipId when it is built, so readIntentExtras has to run before
        // initViews.
        adapter.setVipId(vipId);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void fetchHistory() {
        // This loading indicator is closed by dismissLoading in both the success callback and the
        // error callback.
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);
        // The request body is built here directly: the parameter map is serialized with the
        // activity's gson and sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(params));
        ApiClient.getInstance().getApiService().getMonthlyReportHistoryList(UserPrefs.getToken(), body).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) {
                        dismissLoading();
                        if ("success".equals(result.getStatus())) {
                            // The entries are read from data.historyList in the response JSON.
                            JsonArray historyList = result.getData().get("historyList").getAsJsonArray();
                            // The list is made visible before its contents are checked. The else
                            // branch reverses this when historyList is null or isJsonArray() is false.
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // The list is cleared on every successful reply, before the new
                            // entries are added.
                            dataList.clear();
                            if (historyList != null && historyList.isJsonArray()) {
                                for (JsonElement element : historyList) {
                                    YueBaoListData item = gson.fromJson(element, YueBaoListData.class);
                                    dataList.add(item);
                                }
                                // The adapter is notified only when at least one entry was parsed.
                                if (dataList != null && dataList.size() > 0) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // Any status other than "success" shows the server's message and
                            // switches to the empty view.
                            ToastUtils.showToast(context, result.getMsg());
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable err) throws Exception {
                        // On a network or parsing error, the base ErrorConsumer runs first, then
                        // the loading indicator is closed and the empty view is shown.
                        super.accept(err);
                        dismissLoading();
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_yb_history);
        context = this;
        // Reads the extras before initViews, because initViews passes vipId to the adapter.
        readIntentExtras();
        initViews();
        setupListeners();
        loadHistory();
    }

    private void readIntentExtras() {
        vipId = getIntent().getStringExtra("vipId");
    }

    private void setupListeners() {
    }

    /**
     * Starts the request for the history list.
     */
    private void loadHistory() {
        fetchHistory();
    }
}
