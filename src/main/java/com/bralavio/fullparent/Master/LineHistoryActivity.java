/*
 * Shows a paged list of login history fetched with getLoginList, ten rows per request, in a list
 * that loads more on push and has pull refresh turned off. requestHistory sends the current
 * pageNo, parses the list array into LineHistoryData rows, appends them to items, which the
 * adapter shares, and advances pageNo only when a page brought rows. Both the success and the
 * error handler hide the loading layout, switch between list and empty layout depending on whether
 * items has rows, and call finishLoad so the view can start the next load.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.LineHistoryData;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.adapter.LineHistoryAdapter;
import log.Logger;
import app.model.ResponseResult;

public class LineHistoryActivity extends BaseActivity{
    private Context context;
    private PullLoadMoreRecyclerView listView;
    private LineHistoryAdapter adapter;
    private List<LineHistoryData> items;
    private RelativeLayout loadingLayout, emptyLayout;
    private GifView loadingGif;
    private String logTag = "LineHistoryActivity";
    /**
     * Next page to request, starting at 1; incremented only after a non-empty page, so an error or
     * empty page leaves it unchanged and the next load asks for the same page.
     */
    private int pageNo = 1;
    private void requestHistory(){
        Map<String,Object> map = new HashMap<>();
        map.put("pageNo",pageNo);
        map.put("pageSize",10);
        ApiClient.getInstance().getService().getLoginList(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log(logTag,"loginList:"+result.toString());
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(result.getStatus())){
                            // Rows are cleared only when the page-1 response arrives, so existing
                            // rows stay visible until the reload succeeds.
                            if (pageNo == 1){
                                items.clear();
                            }
                            JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
                            // An empty page turns off further push loading. Example: pages 1 and 2
                            // return 10 rows each and page 3 returns 4, giving 24 rows and pageNo
                            // 4; page 4 returns none and loading more stops. A short page alone
                            // does not stop it.
                            if (jsonArray == null || jsonArray.size() <= 0){
                                listView.setPushRefreshEnable(false);
                            }else {
                                List<LineHistoryData> list = new ArrayList<>();
                                for (JsonElement jsonElement : jsonArray){
                                    list.add(gson.fromJson(jsonElement, LineHistoryData.class));
                                }
                                if (list.size() > 0){
                                    items.addAll(list);
                                    pageNo++;
                                }else {
                                    listView.setPushRefreshEnable(false);
                                }
                            }
                        }else {
                            // A non-success status shows the server message and also stops loading
                            // more, keeping the rows loaded so far.
                            ToastUtils.showToast(context,result.getMsg());
                            listView.setPushRefreshEnable(false);
                        }
                        if (items.size()>0){
                            listView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }else {
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        listView.finishLoad();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingLayout.setVisibility(View.GONE);
                        // ErrorConsumer's own handling runs after the loading layout is hidden;
                        // pageNo is left unchanged.
                        super.accept(throwable);
                        if (items.size()>0){
                            listView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }else {
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        listView.finishLoad();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_history);
        context = this;
        loadingLayout = (RelativeLayout)findViewById(R.id.loading_layout_);
        loadingGif = (GifView)findViewById(R.id.gif_loading);
        loadingGif.setImageResource(R.drawable.loading);
        listView = (PullLoadMoreRecyclerView)findViewById(R.id.history_listview_recycler);
        emptyLayout  = (RelativeLayout)findViewById(R.id.empty_layout);
        listView.initLayout();
        items = new ArrayList<>();
        adapter = new LineHistoryAdapter(this,items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and turns push loading back on after an empty page or error
                // status has turned it off.
                pageNo = 1;
                listView.setPushRefreshEnable(true);
                requestHistory();
            }

            @Override
            public void onLoadMore() {
                requestHistory();
            }
        });
        // Initial load of page 1; the loading layout stays shown until the first response or
        // error.
        requestHistory();
    }
}
