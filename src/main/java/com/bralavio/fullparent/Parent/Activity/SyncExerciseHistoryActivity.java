/*
 * Shows the sync-training history for the child whose VIP id is stored in UserPrefs. loadHistory
 * posts that id, replaces historyList in place with the returned list, and switches between the
 * list and the empty layout. It runs on each resume, on pull-to-refresh, and when scrolling stops
 * with the last row fully visible while hasData is set. Each row shows labels for the subjects
 * that have counts, and tapping its action area opens PSyncExerciseActivity with that period's
 * dates and subject flags.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SyncExerciseHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import app.adapter2.SpacingItemDecoration;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步训练历史
 */
public class SyncExerciseHistoryActivity extends BaseActivity {
    private Context context;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private SlideRecyclerView recyclerView;
    private HistoryAdapter adapter;
    /**
     * Created once in onCreate and shared with the adapter, so loads must clear and refill it
     * instead of replacing it.
     */
    private List<SyncExerciseHistoryData> historyList;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    /**
     * True only after a success response carried a non-empty list; it gates the scroll-end reload,
     * so an empty or failed result does not keep requesting.
     */
    private boolean hasData;
    /**
     * One past the index of the last fully visible row, recomputed on every scroll.
     */
    private int visibleEnd;
    private String tag = "SyncExerciseHistoryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_sync_history);

        context = this;
        rootView = this.findViewById(android.R.id.content).getRootView();

        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        recyclerView = (SlideRecyclerView) findViewById(R.id.history_recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));//设置线性布局管理器
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 12.0F)));
        historyList = new ArrayList<>();
        adapter = new HistoryAdapter(context, historyList);
        recyclerView.setAdapter(adapter);

        // Shows the spinner before the first load; every load outcome, success or error, turns it
        // off.
        refreshLayout.setRefreshing(true);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // reload once scrolling stops with the last item in view
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleEnd == adapter.getItemCount() && hasData) {
                    loadHistory();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // visibleEnd reduces to the last completely visible position + 1. With first 3
                    // and last complete 7, count is 4 and visibleEnd 8, which matches an adapter
                    // count of 8, so stopping there reloads. With nothing visible both positions
                    // are -1 and visibleEnd is 0.
                    int visibleCount = lastVisibleItem - firstVisibleItem;
                    visibleEnd = firstVisibleItem + visibleCount + 1;

                }

            }
        });
    }


    public void doClick(View view) {
        view.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen resumes, including the first start after onCreate.
        loadHistory();
    }

    private class HistoryAdapter extends BaseRecyclerAdapter<SyncExerciseHistoryData> {
        /**
         * Reassigned on every bind, so these hold only the views of the most recently bound row.
         */
        private TextView chineseText, mathText, englishText;

        public HistoryAdapter(Context context, List<SyncExerciseHistoryData> datas) {
            super(context, R.layout.item_sync_exercise_history, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SyncExerciseHistoryData item, int position) {

            String date = item.getSynchronousTrainingBeginDate() + "-" + item.getSynchronousTrainingEndDate();
            holder.setText(R.id.exercise_date, date);
            chineseText = (TextView) holder.getView(R.id.item_chinese);
            mathText = (TextView) holder.getView(R.id.item_math);
            englishText = (TextView) holder.getView(R.id.item_english);

            // A subject's label appears only when its count string is non-empty, and the label
            // shows the subject name rather than the count.
            if (!TextUtils.isEmpty(item.getChineseCount())) {
                chineseText.setVisibility(View.VISIBLE);
                chineseText.setText(getResources().getString(R.string.str_parent_home_item_chinese));
            } else {
                chineseText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getMathCount())) {
                mathText.setVisibility(View.VISIBLE);
                mathText.setText(getResources().getString(R.string.str_parent_home_item_math));
            } else {
                mathText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getEnglishCount())) {
                englishText.setVisibility(View.VISIBLE);
                englishText.setText(getResources().getString(R.string.str_parent_home_item_english));
            } else {
                englishText.setVisibility(View.GONE);
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, SyncExerciseHistoryData item, int position) {

            holder.setViewClickListener(R.id.delete_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PSyncExerciseActivity.class);
                    // setType is called for each subject present in the order English, math,
                    // Chinese, so the last one wins. With math and English counts the type is math
                    // and both have_english and have_math are true; when Chinese is present, it
                    // ends as the type.
                    if (!TextUtils.isEmpty(item.getEnglishCount())) {
                        intent.setType(getString(R.string.str_type_english));
                        intent.putExtra("have_english", true);
                    }
                    if (!TextUtils.isEmpty(item.getMathCount())) {
                        intent.setType(getString(R.string.str_type_math));
                        intent.putExtra("have_math", true);
                    }
                    if (!TextUtils.isEmpty(item.getChineseCount())) {
                        intent.setType(getString(R.string.str_type_chinese));
                        intent.putExtra("have_chinese", true);
                    }
                    // The dates are passed as the same strings that are joined with "-" for the
                    // row title.
                    intent.putExtra("begin_date", item.getSynchronousTrainingBeginDate());
                    intent.putExtra("end_date", item.getSynchronousTrainingEndDate());
                    startActivity(intent);

                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_49", "T_1")));
                }
            });

        }

    }

    /**
     * The request carries only the VIP id, with no page or offset, so every call, whether from
     * resume, refresh or scroll end, fetches and replaces the whole list.
     */
    private void loadHistory() {
        Logger.log(tag, "getData start");

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", UserPrefs.getVipId());

        ApiClient.getInstance().getApi().getSynchronousTrainingHistory(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            Logger.log(tag, "getPrintingList:" + responseResult.getData());
                            // Cleared only on a success status; a failed status keeps the old
                            // rows, which the check below then shows again.
                            historyList.clear();

                            JsonObject dataElement = responseResult.getData();
                            // Rows are parsed from the list array inside data; an empty array
                            // leaves historyList empty and hasData false.
                            JsonArray jsonArray = dataElement.get("list").getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                hasData = true;
                                for (JsonElement ele : jsonArray) {
                                    SyncExerciseHistoryData data = gson.fromJson(ele, SyncExerciseHistoryData.class);
                                    historyList.add(data);
                                }
                            } else {
                                hasData = false;
                            }
                        } else {
                            hasData = false;
                        }

                        // The visibility choice follows the list contents rather than the response
                        // status, so a failed status with earlier rows still shows them.
                        if (historyList != null && historyList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // An error also clears hasData, which stops scroll-end reloads until a
                        // later load returns rows; historyList is not cleared here, so earlier
                        // rows stay visible.
                        hasData = false;
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        if (historyList != null && historyList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
