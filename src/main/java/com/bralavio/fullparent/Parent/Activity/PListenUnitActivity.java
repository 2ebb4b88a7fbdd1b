/*
 * Shows a paged, searchable list of listening units fetched from the course-audio endpoint, and
 * trims the local listening-file directory when the screen closes. onCreate wires up the recycler
 * view, the adapter over the shared units list, the pull listener and the search box, then
 * requests page 1. Every later request goes through loadListenUnits, which reads and advances the
 * shared pageNo field. A refresh or any text change resets pageNo to 1 so that the next response
 * replaces the list, while load-more keeps the current page and appends to the list. The toolbar's
 * right button opens the history screen.
 */
package com.bralavio.fullparent.Parent.Activity;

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
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ListenUnitData;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.adapter2.ListenUnitAdapter;

import app.model.ResponseResult;

public class PListenUnitActivity extends BaseActivity {
    // 加载提示
    private Context context;
    private RelativeLayout loadingLayout;
    private SVGAImageView loadingView;
    private GifView loadingGif;
    // 页码
    private int pageNo = 1;
    private PullLoadMoreRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    // 搜索框
    private EditText searchEdit;
    // 数据
    private List<ListenUnitData> units;
    private CommenToolBar toolBar;
    // 适配器
    private ListenUnitAdapter adapter;

    /**
     * Keeps at most five entries in the listening directory by deleting from the front of the
     * listFiles array. listFiles returns null when the path is not a readable directory, which is
     * logged and skipped. With eight files, indices 0 to 2 are deleted and the last five stay.
     */
    private void cleanOldFiles() {
        File file = new File(AppDirs.listenDir);
        File[] files = file.listFiles();
        if (files == null) {
            log.Logger.error("error", "空目录");
            return;
        }
        if (files.length > 5) { // 文件数量大于5时，删除前面多出的文件
            for (int i = 0; i < files.length - 5; i++) {
                MediaFileUtils.deleteFileQuietly(new File(files[i].getAbsolutePath()));
            }
        }
    }

    // 获取听听单元数据
    private void loadListenUnits(String searchKeyWords) {
        Map<String, Object> params = new HashMap<>();
        params.put("exerciseName", searchKeyWords);
        // The page is captured so the response handler works against the page it asked for, even
        // if a refresh or search edit has reset pageNo before the response arrives.
        final int requestPage = pageNo;
        params.put("pageNo", requestPage);
        params.put("pageSize", 20);
        // On a first-page request, push refresh is turned back on, since an earlier empty or
        // failed page may have turned it off.
        if (pageNo == 1) {
            recyclerView.setPushRefreshEnable(true);
        }
        ApiClient.getInstance()
                .getService()
                .getCourseAudioList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.jsonTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(ResponseResult response) throws Exception {
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(response.getStatus())) {
                            // Page 1 replaces the list instead of appending, so a refresh or a new
                            // search term shows only fresh results.
                            if (requestPage == 1) {
                                units.clear();
                            }
                            JsonArray list = response.getData().get("list").getAsJsonArray();
                            if (list.size() > 0) {
                                // Advances from the requested page rather than incrementing
                                // pageNo: requesting page 3 sets pageNo to 4 even if pageNo
                                // changed in the meantime.
                                pageNo = requestPage + 1;
                                for (JsonElement jsonElement : list) {
                                    units.add(BaseActivity.gson.fromJson(jsonElement, ListenUnitData.class));
                                }
                            } else {
                                // An empty page means nothing further to load, so push refresh
                                // stays off until the next page-1 request.
                                recyclerView.setPushRefreshEnable(false);
                            }
                        } else {
                            // A non-success status also switches push refresh off, and it keeps
                            // whatever rows are already in the list.
                            recyclerView.setPushRefreshEnable(false);
                        }
                        // The empty state is chosen from the accumulated list, not from this page,
                        // so an empty later page still leaves the earlier rows on screen.
                        if (units.size() < 1) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                        // Reached on every response path, so the recycler's pull or load indicator
                        // always stops.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable throwable) throws Exception {
                        super.handle(throwable);
                        loadingLayout.setVisibility(View.GONE);
                        // While pageNo is still 1, a failure shows the empty layout; a failed
                        // later page leaves the rows already listed.
                        if (pageNo == 1) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_unit_list);
        context = this;
        recyclerView = findViewById(R.id.player_unit_recycler);
        recyclerView.initLayout();
        recyclerView.setPullRefreshEnable(true);
        loadingLayout = findViewById(R.id.player_loading_layout);
        loadingGif = findViewById(R.id.player_loading_img);
        loadingGif.setImageResource(R.drawable.ic_load_loading);
        loadingView = findViewById(R.id.player_loading_view);
        // The loading animation is decoded from an asset asynchronously; the callback attaches it
        // only if the view exists, then starts it from frame 0.
        SVGAParser loader = new SVGAParser(context);
        loader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingView != null) {
                    loadingView.setVideoItem(videoItem);
                    loadingView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {

            }
        });
        emptyLayout = findViewById(R.id.player_unit_empty_layout);
        searchEdit = findViewById(R.id.player_unit_search);
        toolBar = findViewById(R.id.player_unit_toolbar);

        units = new ArrayList<>();
        // The cast holds because units is created as an ArrayList just above.
        adapter = new ListenUnitAdapter(PListenUnitActivity.this, (ArrayList<ListenUnitData>) units);
        recyclerView.setAdapter(adapter);
        // The first load uses an empty search term with pageNo at its initial 1.
        loadListenUnits("");
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // An empty search box sends an empty exerciseName rather than null.
                loadListenUnits(TextUtils.isEmpty(searchEdit.getText()) ? "" : searchEdit.getText().toString());
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                loadListenUnits(TextUtils.isEmpty(searchEdit.getText()) ? "" : searchEdit.getText().toString());
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each character change triggers a fresh page-1 request with the box's current
                // text.
                pageNo = 1;
                loadListenUnits(TextUtils.isEmpty(searchEdit.getText()) ? "" : searchEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PListenHistoryActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Trims the listening directory to five entries each time the screen is destroyed.
        cleanOldFiles();
    }
}
