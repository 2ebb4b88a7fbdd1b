/*
 * Lists system messages page by page in a list that supports pull-to-refresh and
 * pull-to-load-more, and shows an empty view when there is nothing to show. onCreate connects the
 * list to an adapter that shares the messages list, starts an SVGA loading animation, resets the
 * stored unread count and requests the first page. loadMessages is the single request path. A
 * refresh first resets pageNo to 1, while load-more reuses the current pageNo. Each successful
 * response advances pageNo and appends its records.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PSysMsgData;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.SpacingItemDecoration;
import app.adapter2.SysMessageAdapter;
import app.model.ResponseResult;

public class PSysMsgActivity extends BaseActivity {
    private PullLoadMoreRecyclerView recyclerView;
    private SysMessageAdapter adapter;
    /**
     * Shared by reference with the adapter, so loadMessages adds to it directly and then calls
     * notifyDataSetChanged.
     */
    private List<PSysMsgData> messages = new ArrayList<>();
    /**
     * Page to request next: it starts at 1 and rises by one after each successful response, even
     * an empty one.
     */
    private int pageNo = 1;
    private ViewGroup emptyView;
    private RelativeLayout loadingLayout;
    private GifView loadingGif;

    private Context context;
    private com.opensource.svgaplayer.SVGAImageView loadingAnimation;

    private void loadMessages() {
        Map<String, Object> request = new HashMap<>();
        // Pages hold 10 records. Example: after two full pages pageNo is 3, so the next call asks
        // for records 21-30.
        request.put("pageNo", pageNo);
        request.put("pageSize", 10);
        String json = BaseActivity.gson.toJson(request);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getService().getOnlineMessages(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.info("PSysMsgActivity", "accept: data = " + data);
                        // The loading overlay is hidden after the first response of any kind and
                        // is not shown again by this class.
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(data.getStatus())) {
                            // Only a first-page result clears the list, so a refresh replaces the
                            // old messages while load-more appends to them.
                            if (pageNo == 1) {
                                messages.clear();
                            }
                            pageNo++;
                            // Expects a recordList array inside the response's data object.
                            JsonArray asJsonArray = data.getData().get("recordList").getAsJsonArray();
                            if (asJsonArray != null && asJsonArray.size() > 0) {
                                for (JsonElement json : asJsonArray) {
                                    messages.add(BaseActivity.gson.fromJson(json, PSysMsgData.class));
                                }
                            } else {
                                // An empty page turns off load-more until onRefresh turns it back
                                // on.
                                recyclerView.setPushRefreshEnable(false);
                            }
                            if (messages.size() > 0) {
                                setEmptyState(false);
                                adapter.notifyDataSetChanged();
                            } else {
                                setEmptyState(true);
                            }
                        }
                        // Runs after every response, whether its status is success or not, so the
                        // pull indicator stops.
                        recyclerView.onLoadComplete();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        loadingLayout.setVisibility(View.GONE);
                        Logger.info("PSysMsgActivity", "accept: throwable = " + throwable.getMessage());
                        recyclerView.onLoadComplete();
                        // A failed later page keeps the messages already loaded; only a failed
                        // first page switches to the empty view.
                        if (pageNo == 1) {
                            setEmptyState(true);
                        }
                    }
                });
    }
    
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_sys_msg);
        context = this;
        loadingLayout = findViewById(R.id.loading_layout);
        loadingGif = findViewById(R.id.loading_img);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty_view);
        recyclerView.initLayoutManager();
        adapter = new SysMessageAdapter(this, messages);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 10.0F)));
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnable(true);
        loadingGif.setImageResource(R.drawable.loading_view);


        loadingAnimation = findViewById(R.id.loading_svga);
        // 使用SVGAParser加载动画
        SVGAParser parser = new SVGAParser(context);
        // Decodes the bundled animation asynchronously. On completion it starts playing from frame
        // 0; a decode error does nothing.
        parser.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnimation != null) {
                    loadingAnimation.setVideoItem(videoItem);
                    loadingAnimation.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(java.util.List<? extends File> files) {
            }
        });


        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and turns load-more back on, so a list that reached its end can
                // page again.
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                loadMessages();
            }
        });
        // Clears the stored unread count to the string "0" each time this screen opens.
        UserPrefs.putString("sys_msg_num", "0");
        loadMessages();
    }
}
