/*
 * Shows a paged, searchable list of listening units fetched from the server, and trims a local
 * audio cache when the screen is destroyed. Every fetch goes through loadData: the first load in
 * onCreate, pull-to-refresh, load-more and each change to the search text. These paths share the
 * pageNo counter and the dataList the adapter renders. pageNo must be reset to 1 before a fresh
 * query so the response replaces the list instead of appending to it. Each loadData call also
 * requests a new cacheLimit, which clearCache reads in onDestroy.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ListenUnitData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter2.ListenUnitAdapter;
import app.model.ResponseResult;

import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseListenUnitActivity extends BaseActivity {

    private String tag = "HouseListenUnitActivity";

    private PullLoadMoreRecyclerView recyclerView;
    private RelativeLayout loadingLayout;
    private GifView loadingView;
    private LinearLayout emptyLayout;
    private EditText searchEdit;
    private CommenToolBar toolBar;
    private List<ListenUnitData> dataList;
    private ListenUnitAdapter adapter;
    /**
     * Next page to request, starting at 1. loadData advances it only after a page returns rows, so
     * a failed or empty response leaves it on the same page for the next attempt.
     */
    private int pageNo = 1;
    private Context context;
    /**
     * Number of files clearCache leaves in the listen directory. It is 5 until a successful
     * cache-count response overwrites it.
     */
    private int cacheLimit = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_unit_list);

        context = this;

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.listen_unit_list);
        recyclerView.init();
        recyclerView.setPullRefreshEnable(true);

        loadingLayout = (RelativeLayout) findViewById(R.id.listen_unit_loading_layout);
        loadingView = (GifView) findViewById(R.id.listen_unit_loading_view);
        loadingView.setImageResource(R.drawable.loading_gif);

        emptyLayout = (LinearLayout) findViewById(R.id.listen_unit_empty_layout);
        searchEdit = (EditText) findViewById(R.id.listen_unit_list_edit);
        toolBar = (CommenToolBar) findViewById(R.id.listen_unit_toolbar);

        // dataList is created once and only cleared or appended to by loadData, never reassigned,
        // so notifyDataSetChanged is enough to refresh the view.
        dataList = new ArrayList<>();
        adapter = new ListenUnitAdapter(HouseListenUnitActivity.this, dataList);
        recyclerView.setAdapter(adapter);

        // Initial load with no keyword; pageNo is still 1 here, so the response fills the list
        // from scratch.
        loadData("");

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response handler clear the old rows before adding
                // the new ones.
                pageNo = 1;
                loadData(TextUtils.isEmpty(searchEdit.getText()) ? "" : searchEdit.getText().toString());
            }

            @Override
            public void onLoadMore() {
                // No reset here: the request uses the pageNo already advanced by the last page
                // that returned rows, so the new rows are appended.
                loadData(TextUtils.isEmpty(searchEdit.getText()) ? "" : searchEdit.getText().toString());
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change restarts at page 1 with the current text, so every keystroke
                // sends its own request. Whichever response arrives runs the same handler against
                // the shared list.
                pageNo = 1;
                loadData(TextUtils.isEmpty(searchEdit.getText()) ? "" : searchEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HouseListenHistoryActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is trimmed only when this screen is destroyed, using whatever cacheLimit the
        // last response set.
        clearCache();
    }

    //清除缓存 list
    public void clearCache() {
        // Keeps the last cacheLimit entries in the order listFiles returns them and deletes the
        // earlier ones. For example, 8 files with cacheLimit 5 deletes indexes 0 to 2 and keeps 3
        // to 7. A null result from listFiles (no such directory or a read error) is logged and
        // nothing is deleted.
        File dir = new File(AppDirs.listenDir);
        File[] files = dir.listFiles();
        if (files == null) {
            Logger.error("error", "空目录");
            return;
        }

        // At or below the limit nothing is deleted.
        if (files.length > cacheLimit) {
            for (int i = 0; i < files.length - cacheLimit; i++) {
                MediaFileUtils.deleteFileQuietly(new File(files[i].getAbsolutePath()));
            }
        }
    }

    private void loadData(String keyword) {
        // The request body carries the keyword, the current page and a fixed page size of 20.
        Map<String, Object> map = new HashMap<>();
        map.put("exerciseName", keyword);
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);

        // A first-page request turns load-more back on, because an earlier empty or failed page
        // may have switched it off.
        if (pageNo == 1) {
            recyclerView.setPushRefreshEnable(true);
        }

        ApiClient.getInstance().getApi().getCourseAudioList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        // The full-screen loading layout is hidden after any response, whether it
                        // succeeds or not.
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(result.getStatus())) {
                            // On page 1 the list is cleared before adding rows, so a refresh or a
                            // new search replaces the results instead of stacking them.
                            if (pageNo == 1) {
                                dataList.clear();
                            }
                            // This expects the data object to hold a "list" array.
                            JsonArray array = result.getData().get("list").getAsJsonArray();
                            // Example: page 1 returns 20 rows, so pageNo becomes 2 and the list
                            // holds 20. The next load-more sends page 2 and gets 0 rows, which
                            // disables load-more and leaves pageNo at 2.
                            if (array.size() > 0) {
                                pageNo++;
                                for (JsonElement element : array) {
                                    dataList.add(gson.fromJson(element, ListenUnitData.class));
                                }
                            } else {
                                recyclerView.setPushRefreshEnable(false);
                            }
                        } else {
                            // A non-success status also disables load-more and leaves the current
                            // rows untouched.
                            recyclerView.setPushRefreshEnable(false);
                        }

                        // The empty layout replaces the list whenever no rows are held, including
                        // after a page-1 result with no rows.
                        if (dataList.size() < 1) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                        // finishLoading runs on every response path, so the refresh or load-more
                        // indicator always stops.
                        recyclerView.finishLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        loadingLayout.setVisibility(View.GONE);
                        // An error on page 1 shows the empty layout. On later pages the rows
                        // already loaded stay visible.
                        if (pageNo == 1) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        recyclerView.finishLoading();
                    }
                });

        // The server decides how many cached files are kept
        ApiClient.getInstance().getApi().getCacheNum(UserPrefs.getToken())
                .compose(ApiClient.applyDefaultSchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            // Only a success status overwrites the limit. A failure or an error
                            // keeps the previous value, and the error callback does nothing.
                            cacheLimit = result.getData().get("cacheNum").getAsInt();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                    }
                });
    }
}
