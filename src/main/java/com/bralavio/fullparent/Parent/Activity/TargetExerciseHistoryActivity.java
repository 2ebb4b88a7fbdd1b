/*
 * Lists targeted-exercise history for the stored vipId page by page, requesting rows when the
 * screen resumes, when the user pulls to refresh and when they scroll for more. requestHistory
 * sends vipId, pageNo and pageSize with the stored token. Its success callback clears the rows
 * when pageNo is 1, appends the parsed rows, advances pageNo and switches between the list and the
 * empty view. pageNo and dataList are shared by the pull listener, onResume and both callbacks, so
 * a request for page 1 replaces the rows and later pages append. Tapping a row opens
 * TargetExerciseActivity with that row's date and subject flags, and the toolbar's right button
 * opens TargetHistoryActivity.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.TargetExerciseHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.adapter2.SpacingItemDecoration;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

public class TargetExerciseHistoryActivity extends BaseActivity{

    private Context context;
    private View rootView;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private PullLoadMoreRecyclerView recyclerView;
    private List<TargetExerciseHistoryData> dataList;
    private HistoryAdapter adapter;
    private CommenToolBar toolBar;
    /**
     * pageNo is the next 1-based page to request; pageSize stays at 10 once initView sets it.
     */
    private int pageNo,pageSize;
    private String logTag = "TargetExerciseHistoryActivity";
    /**
     * Set true after a non-empty page and false after an empty page, a non-success status or a
     * failed request.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_exercise_history);
        initView();
    }

    private void initView(){
        context = this;
        rootView = this.findViewById(android.R.id.content).getRootView();
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.load_layout);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycleView);
        toolBar = (CommenToolBar) findViewById(R.id.toolBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // 12 dp of row spacing, converted to pixels for the device density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 12f)));
        dataList = new ArrayList<>();
        adapter =new HistoryAdapter(context,dataList);
        recyclerView.setAdapter(adapter);
        pageNo = 1;
        pageSize = 10;

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 so the callback clears the old rows. Load more keeps
                // pageNo, which already points one past the last page that came back non-empty.
                pageNo = 1;
                requestHistory();
            }

            @Override
            public void onLoadMore() {
                requestHistory();
            }
        });

        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,TargetHistoryActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first request happens here rather than in onCreate. Each resume requests page 1
        // again, which replaces the rows already shown.
        pageNo = 1;
        requestHistory();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            default:
                break;

        }
    }

    /**
     * Binds one history row: the date, plus one line for each subject whose count is positive.
     */
    private class HistoryAdapter extends BaseRecyclerAdapter<TargetExerciseHistoryData> {
        /**
         * These fields hold the views of whichever row was bound last; each bind overwrites them.
         */
        private TextView englishText,mathText,chineseText;
        public HistoryAdapter(Context context, List<TargetExerciseHistoryData> datas) {
            super(context, R.layout.target_exercise_history_activity_item, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, TargetExerciseHistoryData data, int position) {
            String wrongDate = data.getWrongDate();
            holder.setText(R.id.name_text,wrongDate);
            chineseText = holder.getView(R.id.chinese_text);
            mathText = holder.getView(R.id.math_text);
            englishText = holder.getView(R.id.english_text);
            // A count is shown only when it is non-empty and above zero, so "3" shows the subject
            // name, "-3" and the suffix, while "0" or "" hides the line. Setting GONE in the else
            // branch matters because rows are recycled, and a line shown for an earlier row would
            // otherwise stay visible.
            if (!TextUtils.isEmpty(data.getChineseCount()) && !(Integer.parseInt(data.getChineseCount()) <= 0)){
                chineseText.setVisibility(View.VISIBLE);
                chineseText.setText(getResources().getString(R.string.subject_chinese)+"-"+data.getChineseCount()+getResources().getString(R.string.target_exercise_history_activity_text));
            }else {
                chineseText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getMathCount()) && !(Integer.parseInt(data.getMathCount()) <= 0)){
                mathText.setVisibility(View.VISIBLE);
                mathText.setText(getResources().getString(R.string.subject_math)+"-"+data.getMathCount()+getResources().getString(R.string.target_exercise_history_activity_text));
            }else {
                mathText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getEnglishCount()) && !(Integer.parseInt(data.getEnglishCount()) <= 0)){
                englishText.setVisibility(View.VISIBLE);
                englishText.setText(getResources().getString(R.string.subject_english)+"-"+data.getEnglishCount()+getResources().getString(R.string.target_exercise_history_activity_text));
            }else {
                englishText.setVisibility(View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, TargetExerciseHistoryData data, int position) {
            // The listener captures this row's data, so a tap uses the date and counts of the row
            // that was tapped.
            holder.setViewClickListener(R.id.content_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("wrongDate",data.getWrongDate());
                    // Each setType replaces the previous one, so when several counts are positive
                    // the last match wins. For example, math 2 and chinese 1 gives the chinese
                    // type. The have_ flags are each set on their own.
                    if (!TextUtils.isEmpty(data.getEnglishCount()) && !(Integer.parseInt(data.getEnglishCount()) <= 0)){
                        intent.setType(getString(R.string.weekly_report_fragment2_text_4));
                        intent.putExtra("have_english",true);
                    }
                    if (!TextUtils.isEmpty(data.getMathCount()) && !(Integer.parseInt(data.getMathCount()) <= 0)){
                        intent.setType(getString(R.string.homepage_main_fragment_text_12));
                        intent.putExtra("have_math",true);
                    }
                    if (!TextUtils.isEmpty(data.getChineseCount()) && !(Integer.parseInt(data.getChineseCount()) <= 0)){
                        intent.setType(getString(R.string.homepage_main_fragment_text_16));
                        intent.putExtra("have_chinese",true);
                    }
                    intent.setClass(context, TargetExerciseActivity.class);
                    // A user-event record is posted on the bus before the new screen starts.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_44", "T_1")));

                    startActivity(intent);
                }
            });
        }
    }

    private void requestHistory(){
        Logger.log(logTag, "getData start");
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("pageNo", this.pageNo);
        params.put("pageSize", this.pageSize);

        ApiClient.getInstance().getApi().getWrongTrainExportHistory(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        recyclerView.finishLoading();
                        if ("success".equals(result.getStatus())) {
                            Logger.log(logTag, "getPrintingList:" + result.getData());
                            // For example, page 1 returning 10 rows clears the list, adds the 10
                            // rows and moves pageNo to 2, so the next load more asks for page 2.
                            JsonArray onSaleArr = result.getData().get("list").getAsJsonArray();
                            // Clearing waits for the response, so the old rows stay on screen
                            // during a refresh and are then replaced, while later pages append.
                            if (pageNo == 1) {
                                dataList.clear();
                            }
                            if (onSaleArr != null && onSaleArr.size() > 0) {
                                hasMore = true;
                                for (JsonElement onSale : onSaleArr) {
                                    TargetExerciseHistoryData product = gson.fromJson(onSale, TargetExerciseHistoryData.class);
                                    dataList.add(product);
                                }
                                // pageNo advances only after a non-empty page, so after an empty
                                // page a later load more asks for that same page again.
                                pageNo++;
                            } else {
                                hasMore = false;
                            }
                        }else {
                            hasMore = false;
                        }
                        adapter.notifyDataSetChanged();
                        // Decided from the whole list after any status, so the empty view appears
                        // only when no rows at all are held.
                        if (dataList == null || dataList.size() <= 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // ErrorConsumer's own handling runs first, and then this screen's state is
                        // reset.
                        super.accept(t);
                        hasMore = false;
                        loadingLayout.setVisibility(View.GONE);
                        recyclerView.finishLoading();
                        // A failed request keeps any rows already loaded; the empty view appears
                        // only when there are none.
                        if (dataList == null || dataList.size() <= 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
