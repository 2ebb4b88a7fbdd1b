/*
 * Loads the homework history for the member id stored in UserPrefs and shows it as a vertical
 * list, or an empty view when nothing comes back. onCreate wires the views and an adapter that
 * holds historyList itself, then starts the single request. The response callback fills that same
 * list in place and switches between list, empty view and loading overlay. The loading overlay is
 * hidden on every outcome: success, a non-success status or a request error.
 */
package com.bralavio.fullparent.Parent.Activity;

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
import com.bralavio.fullparent.Parent.Data.HouseHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.adapter2.HomeworkHistoryAdapter;
import log.Logger;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PHomeworkRecordActivity extends BaseActivity {

    private String tag = "PHomeworkRecordActivity";
    private Context context;
    private RecyclerView recyclerView;
    private RelativeLayout loadingLayout;
    private LinearLayout emptyLayout;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled rather than replaced;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<HouseHistoryData> historyList;
    private HomeworkHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_homework_record);

        context = PHomeworkRecordActivity.this;
        recyclerView = (RecyclerView) findViewById(R.id.rv_history_list);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_record_loading);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(PHomeworkRecordActivity.this, LinearLayoutManager.VERTICAL,false));
        historyList = new ArrayList<>();
        adapter = new HomeworkHistoryAdapter(PHomeworkRecordActivity.this, historyList);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, because the response callback calls
        // notifyDataSetChanged on it.
        loadHomeworkHistory();
    }

    public void doClick(View view) {
        view.getId();
    }

    private void loadHomeworkHistory() {
        // Emptied up front so that a repeat call starts from nothing instead of appending to
        // earlier rows.
        historyList.clear();
        Map<String, Object> map = new HashMap<>();
        // The body carries only the member id, converted to JSON; the token travels as a separate
        // argument.
        map.put("vipId", UserPrefs.getVipId());

        rxnet.ApiClient.getInstance().getService().getHomeworkHistory(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        Logger.d(tag, "homeworkHistory:" + data.toString());
                        if ("success".equals(data.getStatus())) {
                            JsonArray jsonArray = data.getData().get("homeworkList").getAsJsonArray();
                            // Each element of the "homeworkList" array becomes one
                            // HouseHistoryData through the gson instance inherited from
                            // BaseActivity, so a three-element array yields three rows.
                            for (JsonElement element : jsonArray) {
                                historyList.add(gson.fromJson(element, HouseHistoryData.class));
                            }
                        } else {
                            // A non-success status shows the server message but still falls
                            // through to the size check below, which then shows the empty view.
                            ToastUtils.showToast(context, data.getMsg());
                        }
                        // The adapter is notified only when there are rows; with zero rows the
                        // list is hidden and the empty view shown instead.
                        if (historyList.size()>0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        loadingLayout.setVisibility(View.GONE);

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.d(tag, "homeworkHistory MyErrorConsumer:" + throwable.getMessage());
                        // A request or parsing failure ends in the same state as an empty result:
                        // empty view shown, list and overlay hidden.
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }
}
