/*
 * Lists lesson feedback entries in one of two modes chosen by the launching intent: all feedback
 * for a lesson service id, or the feedback for one date for the current user. onCreate reads the
 * extras, builds the list and calls reloadHistory, which picks the request by showSelectDay. Both
 * requests end in refreshList, which appends parsed FeedbackHistoryData items to historyItems, the
 * list shared with the adapter. showEmptyView keeps exactly one of the list and the empty view
 * visible.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.FeedbackHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.model.ResponseResult;

import app.adapter2.FeedbackHistoryAdapter;

import log.Logger;

public class POneFeedbackListActivity extends BaseActivity {
    private FeedbackHistoryAdapter historyAdapter;
    private List<FeedbackHistoryData> historyItems = new ArrayList();
    private PullLoadMoreRecyclerView listView;
    private LinearLayout emptyView;
    private int pageIndex = 1;
    private CommenToolBar toolBar;
    /**
     * Set from the "showSelectday" extra (lower-case d); true selects the date request and its
     * toolbar title.
     */
    private boolean showSelectDay = false;
    private String date;
    private String lessonServiceId;
    /**
     * Passed to the adapter; a value of "small_class" sets isGroup to 1 in the date request.
     */
    private String type;

    /**
     * Posts {"lessonServiceId": id} with the user token. Both success and failure call
     * finishLoading first, and a failure then shows the empty view.
     */
    private void loadAllHistory() {
        HashMap<String,Object> hashMap = new HashMap();
        hashMap.put("lessonServiceId", this.lessonServiceId);
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApi().getLessonFeedbackList(UserPrefs.getToken(), requestBody).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>(){

            @Override
            public void accept(final ResponseResult listData) throws Exception {
                Logger.log("PFeedbackListActivity", "getAllData: data = " + listData);
                POneFeedbackListActivity.this.listView.finishLoading();
                POneFeedbackListActivity.this.refreshList(listData);
            }
        }, new ErrorConsumer(){

            @Override
            public void onError(final Throwable t) throws Exception {
                super.onError(t);
                Logger.log("PFeedbackListActivity", "getAllData: throwable = " + t.getMessage());
                POneFeedbackListActivity.this.listView.finishLoading();
                POneFeedbackListActivity.this.showEmptyView(true);
            }
        });
    }

    /**
     * Posts the date, the stored vipId and isGroup (1 for small_class, otherwise 0); the callbacks
     * work as in loadAllHistory.
     */
    private void loadTodayHistory() {
        HashMap<String,Object> hashMap = new HashMap();
        hashMap.put("date", this.date);
        hashMap.put("vipId", UserPrefs.getVipId());
        hashMap.put("isGroup", "small_class".equals(type) ? 1 : 0);
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApi().getCalendarLessonFeedback(UserPrefs.getToken(), requestBody).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>(){

            @Override
            public void accept(final ResponseResult listData) throws Exception {
                Logger.log("PFeedbackListActivity", "getTodayData: data = " + listData);
                POneFeedbackListActivity.this.listView.finishLoading();
                POneFeedbackListActivity.this.refreshList(listData);
            }
        }, new ErrorConsumer(){

            @Override
            public void onError(final Throwable t) throws Exception {
                super.onError(t);
                Logger.log("PFeedbackListActivity", "getTodayData: throwable = " + t.getMessage());
                POneFeedbackListActivity.this.listView.finishLoading();
                POneFeedbackListActivity.this.showEmptyView(true);
            }
        });
    }

    private void reloadHistory() {
        if (this.showSelectDay) {
            loadTodayHistory();
        } else {
            loadAllHistory();
        }
    }

    /**
     * type must already be read from the intent, because the adapter takes it at construction.
     * Pull refresh and push loading are both turned off; onLoadMore reruns the current request and
     * onRefresh does nothing.
     */
    private void initViews() {
        listView = (PullLoadMoreRecyclerView) findViewById(R.id.listView);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        toolBar = (CommenToolBar) findViewById(R.id.toolbar_feedback_list);
        historyAdapter = new FeedbackHistoryAdapter(this, historyItems, type);
        listView.initLayout();
        listView.setAdapter(historyAdapter);
        listView.setPullRefreshEnable(false);
        listView.setPushRefreshEnable(false);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener(){

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                POneFeedbackListActivity.this.reloadHistory();
            }
        });
    }

    /**
     * A code of "000" shows the empty view at once. Otherwise the data object needs a "list"
     * array. A null data object also turns off push loading, and a missing or empty list shows the
     * empty view. A non-empty list is shown, and each item is appended to historyItems after any
     * items already there.
     */
    private void refreshList(ResponseResult responseResult) {
        if ("000".equals(responseResult.getCode())) {
            showEmptyView(true);
            return;
        }
        JsonObject object = responseResult.getData();
        if (object == null) {
            listView.setPushRefreshEnable(false);
            showEmptyView(true);
            return;
        }
        if (object.has("list")) {
            JsonArray list = object.get("list").getAsJsonArray();
            if (list != null) {
                int size = list.size();
                Logger.log("PFeedbackListActivity", "refreshView: size = " + size);
                if (size == 0) {
                    showEmptyView(true);
                    return;
                }
                showEmptyView(false);
                for (int i = 0; i < size; i++) {
                    FeedbackHistoryData feedbackHistoryData = gson.fromJson(list.get(i), FeedbackHistoryData.class);
                    historyItems.add(feedbackHistoryData);
                }
                historyAdapter.notifyDataSetChanged();
                return;
            }
            showEmptyView(true);
            return;
        }
        showEmptyView(true);
    }

    private void showEmptyView(boolean empty) {
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The extras are read before initViews because the adapter needs type. With a null intent,
     * showSelectDay stays false, so the all-history request is sent with a null lessonServiceId.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_p_one_feedback_list);
        Intent intent = getIntent();
        if (intent != null) {
            lessonServiceId = intent.getStringExtra("lessonServiceId");
            showSelectDay = intent.getBooleanExtra("showSelectday", false);
            date = intent.getStringExtra("date");
            type = intent.getStringExtra("type");
        }
        initViews();
        if (showSelectDay) {
            toolBar.setTitleText(getString(R.string.p_one_feedback_list_activity_text));
        }
        reloadHistory();
    }
}
