/*
 * Shows a vertical list of history entries fetched from the server for the vipId stored in
 * UserPrefs. onCreate builds the views and the adapter before it starts the request, because the
 * response callbacks write to recyclerView, emptyLayout and adapter. The adapter is built on
 * dataList, and the success handler clears and refills that same list before asking the adapter to
 * redraw. A non-success status, an error or an empty result hides the list and shows the empty
 * layout instead.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import app.adapter2.YueBaoListAdapter;
import app.model.ResponseResult;

public class PYbHistoryListActivity extends BaseActivity {

    private Context context;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    /**
     * Created once here and handed to the adapter in initViews; loadHistory clears and refills
     * this same object and then calls notifyDataSetChanged, rather than giving the adapter a new
     * list.
     */
    private List<YueBaoListData> dataList = new ArrayList<>();
    private YueBaoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pyb_list);
        context = this;

        // initViews must run before loadData, since the network callbacks use recyclerView,
        // emptyLayout and adapter; initData and initListener are empty.
        initData();
        initViews();
        initListener();
        loadData();
    }

    private void initData() {
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.empty_layout);

        adapter = new YueBaoListAdapter(context, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
    }

    private void loadData() {
        loadHistory();
    }

    private void loadHistory() {
        // Shows the inherited loading indicator; both callbacks below dismiss it.
        showLoadingText("");

        // The body is a JSON object holding only vipId, serialised with the inherited gson and
        // sent as UTF-8 JSON; the token goes in as a separate argument.
        final Map<String, Object> ParamMap = new HashMap<>();
        ParamMap.put("vipId", UserPrefs.getVipId());
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(ParamMap));
        ApiClient.getInstance().getApiService().getMonthlyReportHistoryList(UserPrefs.getToken(), jsonBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) {
                        dismissLoading();
                        // Only the exact status "success" counts as a good reply; any other
                        // status, null included, toasts the server message and shows the empty
                        // layout.
                        if ("success".equals(result.getStatus())) {
                            JsonArray contentArray = result.getData().get("historyList").getAsJsonArray();

                            // The list is made visible up front and hidden again below if no rows
                            // are parsed, so the populated case needs no further visibility
                            // change.
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // Clearing first keeps a reload from appending to rows already shown.
                            dataList.clear();
                            if (contentArray != null && contentArray.isJsonArray()) {
                                for (JsonElement element : contentArray) {
                                    // Each array element becomes one row, in array order; a
                                    // historyList of three objects gives three rows and one
                                    // redraw.
                                    YueBaoListData yueBaoData = gson.fromJson(element, YueBaoListData.class);
                                    dataList.add(yueBaoData);
                                }

                                if (dataList != null && dataList.size() > 0) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // ErrorConsumer's own handling runs first, then the indicator is dismissed
                        // and the empty layout shown, with no server message toasted here.
                        super.onError(throwable);
                        dismissLoading();
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }
}
