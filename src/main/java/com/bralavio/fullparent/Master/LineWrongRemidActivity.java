/*
 * Lists wrong-remind records page by page in a pull-to-refresh, load-more list. remindList is the
 * single list shared with WrongRemindAdapter; requestPage appends each fetched page to it, and
 * pageNo tracks the next page to ask for. A refresh resets pageNo to 1 and re-enables load-more,
 * so the next response clears the list before appending. An empty page turns load-more off. The
 * toolbar title shows the running count, and the empty layout replaces the list on a null
 * response, a non-success status or a network error.
 */
package com.bralavio.fullparent.Master;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.adapter.WrongRemindAdapter;

import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.WrongRemindData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * wrong remind list page
 *
 */
public class LineWrongRemidActivity extends BaseActivity {
    private PullLoadMoreRecyclerView recyclerView;
    private CommenToolBar toolBar;
    private String tag = "LineWrongRemidActivity";
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private WrongRemindAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreate. It is cleared and refilled in place, so the
     * adapter keeps working on the same reference.
     */
    private List<WrongRemindData> remindList;
    private RelativeLayout emptyLayout;

    private void requestPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // The params map is sent as a JSON body, and the token is read from UserPrefs on each
        // call.
        ApiClient.getInstance().getApi().getErrorWarnNoticeList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
            .compose(ApiClient.applySchedulers())
            .subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult result) throws Exception {
                    if (result != null) {
                        if ("success".equals(result.getStatus())) {
                            // The list is cleared only when the response for page 1 arrives, so
                            // during a refresh the old rows stay visible until the new data
                            // replaces them.
                            if (pageNo == 1) {
                                remindList.clear();
                            }
                            JsonArray array = result.getData().get("list").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                // Elements are parsed into a temporary list and added in one step,
                                // so the adapter is notified once per page.
                                List<WrongRemindData> temp = new ArrayList<>();
                                for (JsonElement e : array) {
                                    temp.add(BaseActivity.gson.fromJson(e, WrongRemindData.class));
                                }
                                remindList.addAll(temp);
                                if (remindList.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    // The title shows the total rows loaded so far; for example,
                                    // after two full pages of 10 it is formatted with 20.
                                    toolBar.setTitleText(String.format(getString(R.string.title418), remindList.size()));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                                // For example, after pages 1 and 2 each return 10 rows, the next
                                // load-more asks for page 3.
                                ++pageNo;
                            } else {
                                // An empty page disables load-more until the next refresh
                                // re-enables it; pageNo stays unchanged and the current rows
                                // remain.
                                recyclerView.setPushRefreshEnable(false);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // Ends the refresh or load-more spinner for every response that reaches
                        // this consumer, whatever its status.
                        recyclerView.finishLoading();
                        return;
                    }
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.finishLoading();
                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_remind);

        emptyLayout = findViewById(R.id.rl_empty);
        recyclerView = findViewById(R.id.prl);
        toolBar = findViewById(R.id.ctb_remind);
        remindList = new ArrayList<>();
        adapter = new WrongRemindAdapter(this, remindList);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and re-enables load-more in case an earlier empty
                // page turned it off.
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                requestPage();
            }

            @Override
            public void onLoadMore() {
                requestPage();
            }
        });

        // Initial load of page 1, made once the adapter and listener are attached.
        requestPage();
    }
}
