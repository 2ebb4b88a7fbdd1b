/*
 * Shows the children the signed-in parent is linked with. On each resume it fetches the list with
 * the stored token and refills the shared dataList in place. It then refreshes the adapter that
 * onCreate built over that same list. When the server code is not "999" or the list comes back
 * empty, an empty view replaces the RecyclerView. Tapping the text view opens MyWebViewActivity.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ChildData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import app.adapter2.ChildListAdapter;

import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.List;

//家长端-家长正在关联的相关学员
public class PBindLibActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ChildListAdapter adapter;
    /**
     * The adapter holds this same list instance, so responses clear and refill it rather than
     * assign a new list, which the adapter would never see.
     */
    private List<ChildData> dataList;
    private ViewGroup emptyView;

    /**
     * Created here so the list exists before onCreate passes it to the adapter.
     */
    public PBindLibActivity() {
        dataList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pbindlib);
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.list);
        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PBindLibActivity.this, MyWebViewActivity.class);
                startActivity(intent);
            }
        });
        adapter = new ChildListAdapter(this, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the list each time the screen comes back to the front, for
        // example after returning from the web page.
        requestData();
    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        // Results go to handleResponse; failures go only to ErrorConsumer's own handling, so both
        // views keep their previous state.
        ApiClient.getInstance().getService().getChildAndLibList(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                handleResponse(data);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
            }
        });
    }

    private void handleResponse(ResponseResult data) {
        Logger.log("PBindLibActivity", "data = " + data.getCode() + " msg = " + data.getMsg());
        // Only code "999" counts as success; any other code shows the server message and the empty
        // view.
        if ("999".equals(data.getCode())) {
            JsonObject jsonObject = data.getData();
            Logger.log("PBindLibActivity", "jsonObject = " + jsonObject);
            // If "list" is missing or not an array, dataList is not cleared; after an earlier load
            // of 2 children, the size check below still sees 2 and keeps the old rows visible.
            if (jsonObject.has("list")) {
                if (jsonObject.get("list").isJsonArray()) {
                    dataList.clear();
                    for (JsonElement jsonElement : jsonObject.get("list").getAsJsonArray()) {
                        ChildData courseItemData = BaseActivity.gson.fromJson(jsonElement, ChildData.class);
                        dataList.add(courseItemData);
                    }
                }
            }
            if (dataList.size() > 0) {
                showEmptyState(false);
                // The adapter is notified only here; when the list is empty the RecyclerView is
                // hidden, so its stale rows are not seen.
                adapter.notifyDataSetChanged();
            } else {
                showEmptyState(true);
            }
        } else {
            //其他状态走此处
            ToastUtils.showToast(this, data.getMsg());
            showEmptyState(true);
        }
    }

    /**
     * 显示空状态
     */
    private void showEmptyState(boolean isEmpty) {
        // Exactly one of the two views is visible after each call.
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
