/*
 * Shows a paged list of past homework records fetched from the server, and opens a detail or
 * feedback screen when a row is tapped. onCreate finds the views, builds HistoryAdapter around
 * homeworkList and installs the refresh and load-more listeners. onResume and those listeners all
 * call loadHistory, which sends vipId, pageNo and pageSize. Its success callback appends the
 * parsed page to homeworkList, advances pageNo and switches between the list and the empty layout.
 * A scroll listener posts a tracking event through EventBus once per change of scroll direction.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.HisTaskData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import rxcallback.ResponseConsumer;

import app.adapter2.SpacingItemDecoration;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkHistoryActivity extends BaseActivity {
    private String logTag = HomeworkHistoryActivity.class.getSimpleName();
    private ImageView backButton;
    private PullLoadMoreRecyclerView listView;
    private LinearLayout emptyLayout;
    private HistoryAdapter adapter;
    private Context context;

    /**
     * Must run after initViews so listView is already found, and after context = this in onCreate,
     * because the HistoryAdapter constructor reads the context field.
     */
    private void initAdapter() {
        // The adapter is built around homeworkList itself; loadHistory later mutates that same
        // list and calls notifyDataSetChanged rather than handing over new data.
        adapter = new HistoryAdapter(homeworkList);
        listView.setAdapter(adapter);
    }

    //初始化控件
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_button);
        listView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
    }

    //初始化各种点击事件
    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //RecyclerView配置
        listView.initRecyclerView();
        //decor
        int itemSpacing = DisplayUtils.dp2px(HomeworkHistoryActivity.this, 10);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(itemSpacing);
        listView.addItemDecoration(itemDecoration);
        //adapter
        listView.setAdapter(adapter);
        //上滑加载更多 刷新
        listView.setPushRefreshEnable(true);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1, so loadHistory clears the list on success.
                // It also re-enables load-more in case an earlier empty page switched it off.
                pageNo = 1;
                listView.setPushRefreshEnable(true);
                loadHistory();
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the current pageNo, which the last non-empty page already
                // advanced; e.g. after page 1 returned items, this requests page 2.
                loadHistory();
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // isScrolling and scrollDy latch the first dy of a movement so only one event is
                // posted per direction. With dy values +5, +3, -2, -4: +5 posts the up-swipe
                // event, +3 is ignored, -2 only clears the latch because the sign reversed, and -4
                // posts the down-swipe event.
                if (!isScrolling) {
                    scrollDy = dy;
                    isScrolling = true;
                    if (dy > 0) {//上滑
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_26", "R_1", "上滑")));
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_26", "R_1", "下滑")));
                    }
                } else {
                    // A latched dy of 0 carries no direction, so the latch is released on the very
                    // next call whatever its dy.
                    if (scrollDy == 0) {
                        isScrolling = false;
                    } else if (scrollDy > 0 && dy < 0) {
                        isScrolling = false;
                    } else if (scrollDy < 0 && dy > 0) {
                        isScrolling = false;
                    }
                }
            }

        });

    }

    /**
     * Latch shared with the scroll listener: it is set when an event is posted and cleared when
     * the direction reverses. scrollDy holds the dy that set it.
     */
    private boolean isScrolling;
    private int scrollDy;
    private List<HisTaskData> homeworkList = new ArrayList<>();
    /**
     * The 1-based page requested next. It is incremented only after a response that yields at
     * least one item, and reset to 1 by pull-to-refresh.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen and requests whatever page pageNo holds. Only when
        // pageNo is 1 does the success path clear the list first.
        loadHistory();
    }

    private void loadHistory() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        okhttp3.RequestBody json = NetworkUtils.mapToJsonBody(params);
        ApiClient.getInstance().getService().findHistoryHomeworkTask(
                UserPrefs.getToken(),
                json)
                .compose(ApiClient.schedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug(logTag, "findHistoryHomeworkTask data=" + data);
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Clearing happens before the status check and parsing, so a failed or
                        // empty page-1 response still leaves the list empty.
                        if (pageNo == 1) {
                            homeworkList.clear();
                            adapter.notifyDataSetChanged();
                        }

                        List<HisTaskData> mListDatas = new ArrayList<>();
                        // When status is not "success", mListDatas stays empty and the response is
                        // handled below like the end of the data, including the empty layout on
                        // page 1.
                        if ("success".equals(data.getStatus())) {
                            JsonArray array = data.getData().getAsJsonArray("list");
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    mListDatas.add(BaseActivity.gson.fromJson(element, HisTaskData.class));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // e.g. pageNo 1 with 10 items: they are appended and pageNo becomes 2. A
                        // later page with 0 items disables load-more, and the empty layout
                        // replaces the list only if that page was page 1.
                        if (mListDatas.size() > 0) {
                            pageNo++;
                            homeworkList.addAll(mListDatas);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPushRefreshEnable(false);
                            if (pageNo == 1) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                        // Both the success and error paths end by stopping the list's loading
                        // state and dismissing the loading indicator.
                        listView.finishLoading();
                        dismissLoading();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        Logger.debug(logTag, "findHistoryHomeworkTask throwable=" + e);
                        super.onError(e);
                        // A failed request hides the list even if earlier pages were shown;
                        // homeworkList and pageNo keep their values.
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        listView.finishLoading();
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.global_empty_net_tips));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_history);
        context = this;
        initViews();
        initAdapter();
        initListeners();
    }

    private class HistoryAdapter extends BaseRecyclerAdapter<HisTaskData> {

        public HistoryAdapter(List<HisTaskData> mItems) {
            super(HomeworkHistoryActivity.this.context, R.layout.layout_item_history_slide, mItems);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, HisTaskData task, int position) {
            holder.setText(R.id.date_month_text, task.getDate());
            holder.setText(R.id.day_text, task.getWeek());
        }

        @Override
        public void convertItem(CommonViewHolder holder, final HisTaskData task, int position) {
            holder.setViewClickListener(R.id.content_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent defaults to the detail screen and is redirected to the feedback
                    // screen only when a feedback report exists. The date extra is added in both
                    // cases, while pushId and show_history go only to the feedback screen.
                    Intent intent = new Intent(context,
                            PHwDetailActivity.class);
                    if (task.isIsFeedbackReportGenerated()) { //生成了反馈报告
                        intent.setClass(context,
                                PHwFeedbackActivity.class);
                        intent.putExtra("pushId", task.getPushId());
                        intent.putExtra("show_history", false);
                    }
                    intent.putExtra("date", task.getDate());
                    startActivity(intent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_26", "T_1")));
                }
            });
        }

    }
}
