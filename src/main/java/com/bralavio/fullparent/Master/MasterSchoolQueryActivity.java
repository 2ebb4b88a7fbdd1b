/*
 * onCreate binds the views, wraps the shared results list in an adapter and attaches a text
 * watcher, and onResume runs an empty search. searchSchools is the only code that changes results,
 * emptyLayout and loadingLayout. Because a request is sent on every text change and earlier ones
 * are not cancelled, each response that arrives overwrites the list.
 */
package com.bralavio.fullparent.Master;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterSchoolQueryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.adapter.MasterSchoolQueryAdapter;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches schools as the user types. Each keystroke sends a getOrgSchoolList request, and the
 * result list is shown or an empty-state layout replaces it.
 */
public class MasterSchoolQueryActivity extends BaseActivity {
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private EditText searchEditText;
    private RecyclerView resultRecyclerView;
    private MasterSchoolQueryAdapter adapter;
    /**
     * Shared with the adapter and refilled in place on each response.
     */
    private List<MasterSchoolQueryData> results = new ArrayList<>();

    /**
     * An empty key sends an empty body and shows the loading layout. A non-empty key sends only
     * "searchKey" and leaves the loading layout as it is.
     */
    private void searchSchools(String key) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(key)) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            map.put("searchKey", key);
        }
        ApiClient.getInstance().getApiService().getOrgSchoolList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(
                        new ResponseConsumer<ResponseResult>() {
                            @Override
                            public void accept(ResponseResult response) throws Exception {
                                // Cleared before the status is checked, so a non-success response
                                // leaves results empty and leads to the empty layout.
                                results.clear();
                                if ("success".equals(response.getStatus())) {
                                    // Gson yields null here when "subList" is absent, which the
                                    // next check covers along with an empty array.
                                    JsonArray jsonArray = response.getData().getAsJsonArray("subList");
                                    if (jsonArray != null && jsonArray.size() > 0){
                                        for (JsonElement je : jsonArray) {
                                            MasterSchoolQueryData queryResult = gson.fromJson(je, MasterSchoolQueryData.class);
                                            results.add(queryResult);
                                        }
                                    }
                                }
                                if (results.size() > 0) {
                                    adapter.notifyDataSetChanged();
                                    emptyLayout.setVisibility(View.GONE);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                                // Hidden on every success-path outcome, whether rows were found or
                                // not.
                                loadingLayout.setVisibility(View.GONE);
                            }
                        },
                        new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // On failure, results is not touched; only the empty layout is
                                // shown and loading hidden.
                                emptyLayout.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                            }
                        }
                );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_school_query);
        emptyLayout = findViewById(R.id.layout_search_result_empty);
        loadingLayout = findViewById(R.id.layout_search_result_loading);
        searchEditText = findViewById(R.id.search_school_auto_edit_text);
        resultRecyclerView = findViewById(R.id.search_result_recycler_view);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MasterSchoolQueryAdapter(this, results);
        resultRecyclerView.setAdapter(adapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including deleting the text back to empty, which sends the
                // unfiltered request with the loading layout.
                searchSchools(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the request with no search key whenever the screen becomes visible, regardless of
        // any text already typed.
        searchSchools("");
    }
}
