/*
 * Shows a list of recently generated printouts for the current user and opens a matching detail
 * screen when a row's button is tapped. loadData fetches the list on every onResume, on
 * swipe-to-refresh, and when scrolling stops with the last row fully visible while hasMoreData is
 * set. A successful response replaces dataList from the response array and switches between the
 * list and the empty view. A failed call keeps what was already shown. The inner adapter turns
 * each record's numeric type and difficulty level into row text and, on click, into an Intent
 * whose target screen and extras depend on that type.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter2.SpacingItemDecoration;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.RecentPrintHistoryData;
import com.bralavio.fullparent.Parent.Data.WrongBookPrintRecordHistoryData;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

/**
 * Activity hosting the list; network results arrive only through the two consumers built in
 * loadData, which update the fields below and the visible views.
 */
public class RecentPrintHistoryActivity extends BaseActivity {

    private Context activityContext;
    private LinearLayout emptyView;
    private View rootView;
    private SlideRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RecentPrintHistoryActivity.PrintHistoryAdapter adapter;
    /**
     * Rows on display; it is handed to the adapter at creation, and loadData clears and refills it
     * on each successful response before notifying the adapter.
     */
    private List<RecentPrintHistoryData> dataList;

    /**
     * One past the index of the last fully visible row, recomputed on every scroll; it equals the
     * adapter's item count when the final row is fully on screen.
     */
    private int lastVisiblePosition;
    /**
     * Set true when the latest response held at least one record, and false on an empty response,
     * a non-success status or an error; it gates the reload that scrolling triggers.
     */
    private boolean hasMoreData;
    private RelativeLayout loadingView;
    private String logTag = "RecentPrintHistoryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_print_history);
        activityContext = this;
        rootView = findViewById(android.R.id.content).getRootView();
        emptyView = (LinearLayout)findViewById(R.id.empty_view);
        loadingView = (RelativeLayout)findViewById(R.id.loading_view);
        recyclerView = (SlideRecyclerView)findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);

        //列表布局，LinearLayoutManager是线性布局的意思
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        // Rows are separated by 12dp, converted to pixels for this display.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 12f)));
        dataList = new ArrayList<>();
        adapter = new RecentPrintHistoryActivity.PrintHistoryAdapter(activityContext, dataList);
        recyclerView.setAdapter(adapter);
        // The spinner starts here so that the first load, triggered from onResume, shows progress;
        // both response callbacks stop it.
        refreshLayout.setRefreshing(true);
        // Pulling down reloads the whole list from the server rather than appending to it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A reload fires only after scrolling settles, with the final row fully visible
                // and the last response non-empty; for an empty list hasMoreData is false, so
                // nothing is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getItemCount() && hasMoreData) {
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager){
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    // The sum reduces to lastCompletelyVisibleItemPosition + 1: for first 4 and
                    // last fully visible 9 it gives 4 + 5 + 1 = 10, which matches an adapter
                    // holding 10 rows.
                    lastVisiblePosition = firstVisibleItemPosition+(lastCompletelyVisibleItemPosition-firstVisibleItemPosition)+1;
                }
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Data is fetched on every resume, so returning from a detail screen refreshes the list.
        loadData();
    }

    /**
     * Requests the recent list for the current user and rebuilds the screen from the result; each
     * call replaces the list instead of fetching a further page.
     */
    private void loadData() {
        Logger.debug(logTag, "getData start");
        final Map<String, Object> params = new HashMap<>();
        // The body carries only the user's vipId, serialized as JSON, while the token travels as a
        // separate argument.
        params.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getRecentlyGenerated(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult responseResult) throws Exception {
                                   // Only the status string "success" counts as success; any other
                                   // status leaves dataList untouched and clears hasMoreData.
                                   if ("success".equals(responseResult.getStatus())) {
                                        Logger.debug(logTag, "recentlyGenerate:" + responseResult.getData());
                                        // The old rows are dropped before parsing, so the list
                                        // mirrors the latest response exactly.
                                        dataList.clear();
                                        // Records are read under the key "rencentlyList" exactly
                                        // as spelled here; a key spelled any other way would not
                                        // match.
                                        JsonArray recentlyGenerateList = responseResult.getData().get("rencentlyList").getAsJsonArray();
                                        if (recentlyGenerateList != null && recentlyGenerateList.size() > 0) {
                                            hasMoreData = true;
                                            for (JsonElement recentlyGenerate : recentlyGenerateList) {
                                                // Each element is mapped to RecentPrintHistoryData
                                                // with the shared Gson instance from BaseActivity.
                                                dataList.add(BaseActivity.gson.fromJson(recentlyGenerate, RecentPrintHistoryData.class));
                                            }
                                        } else {
                                            hasMoreData = false;
                                        }
                                    } else {
                                       hasMoreData = false;
                                   }
                                   // With rows present, the list is shown and redrawn; otherwise
                                   // the list is hidden and the empty view takes its place.
                                   if (dataList != null && dataList.size() > 0) {
                                       emptyView.setVisibility(View.GONE);
                                       recyclerView.setVisibility(View.VISIBLE);
                                       adapter.notifyDataSetChanged();
                                   } else {
                                       recyclerView.setVisibility(View.GONE);
                                       emptyView.setVisibility(View.VISIBLE);
                                   }
                                   // Both the pull-to-refresh spinner and the full-screen loading
                                   // view are dismissed whatever the response held.
                                   refreshLayout.setRefreshing(false);
                                   loadingView.setVisibility(View.GONE);
                               }
                           },
                        new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // On failure, any rows from the previous successful load stay on
                                // screen, and scroll reloads stop until the next successful
                                // non-empty response.
                                hasMoreData = false;
                                loadingView.setVisibility(View.GONE);
                                refreshLayout.setRefreshing(false);
                                if (dataList != null && dataList.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
    }

    public void doClick(View v) {
        v.getId();
    }

   /**
    * Binds each RecentPrintHistoryData to item_recent_print_history; convertItemExtra fills the
    * two text fields and convertItem wires up the goto button.
    */
   private class PrintHistoryAdapter extends BaseRecyclerAdapter<RecentPrintHistoryData> {
       public PrintHistoryAdapter(Context context, List<RecentPrintHistoryData> dataList){
           super(context, R.layout.item_recent_print_history, dataList);
       }

       @Override
       public void convertItemExtra(CommonViewHolder holder, RecentPrintHistoryData item, int position) {
            String date = "";
            String content = "";
            // The type selects the label appended to the date: 2, 3, 10 and 11 each use their own
            // string resource, and any other type leaves both date and content as empty strings.
            if(item.getType() == 2) {
                date = item.getDate() + " " + activityContext.getResources().getString(R.string.wrong_target_practise);
                content = item.getSubject();
            } else if(item.getType() == 3){
                date = item.getDate() + " " + activityContext.getResources().getString(R.string.unit_test);
                // For unit tests, levels 1 to 3 append an easy, middle or hard label to the
                // subject; for subject Math at level 2 the text becomes "Math-" followed by the
                // middle string. Any other level shows the subject alone.
                if(item.getDifficultyLevel() == 1){
                    content = item.getSubject() + "-" + activityContext.getResources().getString(R.string.easy);
                } else if(item.getDifficultyLevel() == 2){
                    content = item.getSubject() + "-" + activityContext.getResources().getString(R.string.middle);
                } else if(item.getDifficultyLevel() == 3){
                    content = item.getSubject() + "-" + activityContext.getResources().getString(R.string.hard);
                } else {
                    content = item.getSubject();
                }
            } else if(item.getType() == 10){
                date = item.getDate() + " " + activityContext.getResources().getString(R.string.unit_practise);
                content = item.getSubject();
            } else if(item.getType() == 11){
               // Type 11 follows the same difficulty suffix rule as type 3.
               date = item.getDate() + " " + activityContext.getResources().getString(R.string.custom_unit_practice);
               if(item.getDifficultyLevel() == 1){
                   content = item.getSubject() + "-" + activityContext.getResources().getString(R.string.easy);
               } else if(item.getDifficultyLevel() == 2){
                   content = item.getSubject() + "-" + activityContext.getResources().getString(R.string.middle);
               } else if(item.getDifficultyLevel() == 3){
                   content = item.getSubject() + "-" + activityContext.getResources().getString(R.string.hard);
               } else {
                   content = item.getSubject();
               }
           }
            holder.setText(R.id.date, date);
            holder.setText(R.id.content, content);
       }

       @Override
       public void convertItem(CommonViewHolder holder, final RecentPrintHistoryData item, int position) {
            // The click handler branches on the same type values as convertItemExtra; a type
            // outside 2, 3, 10 and 11 only logs the type.
            holder.setViewClickListener(R.id.goto_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info(logTag, "onClick getType=" + item.getType());
                    if(item.getType() == 2){
                        Intent intent = new Intent(activityContext, WrongBookPrintDetailActivity.class);
                        // The wrong-book detail screen receives its record as one JSON string
                        // under "print_data", built from this item with recycle set to false.
                        WrongBookPrintRecordHistoryData printRecordData = new WrongBookPrintRecordHistoryData();
                        printRecordData.setPrintName(item.getTitle());
                        printRecordData.setPrintDate(DateUtils.formatDateTime(item.getCreateTime()) + "");
                        printRecordData.setOriginQuestionPdfUrl(item.getOriginQuestionPdfurl());
                        printRecordData.setOriginQuestionWithAnswerPdfUrl(item.getOriginQuestionWithAnswerPdfUrl());
                        printRecordData.setPrintId(item.getPrintId());
                        printRecordData.setRecycle(false);
                        printRecordData.setSubject(item.getSubject());
                        String printData = BaseActivity.gson.toJson(printRecordData);
                        intent.putExtra("print_data", printData);
                        // At most one service flag is added, keyed by whichever of the Chinese,
                        // math or English subject strings matches the subject; an unmatched
                        // subject adds none.
                        if(item.getSubject().equals(activityContext.getResources().getString(R.string.chinese))){
                            intent.putExtra("haveChineseService", item.isSubjectInServer());
                        } else if(item.getSubject().equals(activityContext.getResources().getString(R.string.math))){
                            intent.putExtra("haveMathService", item.isSubjectInServer());
                        } else if(item.getSubject().equals(activityContext.getResources().getString(R.string.english))){
                            intent.putExtra("haveEnglishService", item.isSubjectInServer());
                        }
                        startActivity(intent);
                        // A user event is posted on the default EventBus after the screen starts;
                        // the second code differs for each branch.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                                new UserEventBase("P_14", "T_2")));
                    } else if(item.getType() == 3){
                        Intent intent = new Intent(activityContext, PSyncExerciseActivity.class);
                        if(!TextUtils.isEmpty(item.getSubject())){
                            if(item.getSubject().equals(activityContext.getResources().getString(R.string.english))) {
                                // The Intent type comes from a string resource chosen by subject,
                                // along with a have_ flag for that subject; an empty or unmatched
                                // subject sets neither.
                                intent.setType(getString(R.string.unit_test_type));
                                intent.putExtra("have_english", true);
                            } else if(item.getSubject().equals(activityContext.getResources().getString(R.string.math))){
                                intent.setType(getString(R.string.month_exercise_type));
                                intent.putExtra("have_math", true);
                            } else if(item.getSubject().equals(activityContext.getResources().getString(R.string.chinese))){
                                intent.setType(getString(R.string.stage_exercise_type));
                                intent.putExtra("have_chinese", true);
                            }
                        }
                        // Unit tests also pass their begin and end dates and the difficulty level,
                        // plus viewOnly true, as the type 10 and 11 branches also do.
                        intent.putExtra("begin_date", item.getBeginDate());
                        intent.putExtra("end_date", item.getEndDate());
                        // The creation time is formatted by DateUtils and joined with an empty
                        // string, so the extra is stored as a String.
                        intent.putExtra("date", DateUtils.formatDateTime(item.getCreateTime()) + "");
                        intent.putExtra("difficultyLevel", item.getDifficultyLevel());
                        intent.putExtra("printId",  item.getPrintId());
                        intent.putExtra("originUrl",  item.getOriginQuestionPdfurl());
                        intent.putExtra("answerUrl", item.getOriginQuestionWithAnswerPdfUrl());
                        intent.putExtra("viewOnly", true);
                        startActivity(intent);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                                new UserEventBase("P_14", "T_4")));
                    } else if(item.getType() == 10){
                        Logger.info(logTag, "onClick WRONG_TARGET_PRACTISE item.getData()=" + item.getDate());
                        // Type 10 opens its screen only when the item has a date, which is passed
                        // on as wrongDate.
                        if(!TextUtils.isEmpty(item.getDate())) {
                            Intent intent = new Intent();
                            intent.putExtra("wrongDate", item.getDate());
                            if(!TextUtils.isEmpty(item.getSubject())){
                                if(item.getSubject().equals(activityContext.getResources().getString(R.string.english))) {
                                    intent.putExtra("have_english", true);
                                } else if(item.getSubject().equals(activityContext.getResources().getString(R.string.math))){
                                    intent.putExtra("have_math", true);
                                } else if(item.getSubject().equals(activityContext.getResources().getString(R.string.chinese))){
                                    intent.putExtra("have_chinese", true);
                                }
                            }
                            // Of all the branches, only this one sends show_history, and it sends
                            // it as false.
                            intent.putExtra("show_history", false);
                            intent.putExtra("date", DateUtils.formatDateTime(item.getCreateTime()) + "");
                            intent.putExtra("printId",  item.getPrintId());
                            intent.putExtra("originUrl",  item.getOriginQuestionPdfurl());
                            intent.putExtra("answerUrl", item.getOriginQuestionWithAnswerPdfUrl());
                            intent.putExtra("viewOnly", true);
                            intent.setClass(activityContext, TargetExerciseActivity.class);
                            startActivity(intent);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                                    new UserEventBase("P_14", "T_3")));

                        }
                    } else if(item.getType() == 11){
                        Logger.info(logTag, "onClick WRONG_TARGET_PRACTISE item.getData()=" + item.getDate());
                        // Type 11 also requires a date, but unlike type 10 it does not pass the
                        // date itself; it sends the difficulty level instead.
                        if(!TextUtils.isEmpty(item.getDate())) {
                            Intent intent = new Intent();
                            if(!TextUtils.isEmpty(item.getSubject())){
                                if(item.getSubject().equals(activityContext.getResources().getString(R.string.english))) {
                                    intent.putExtra("have_english", true);
                                } else if(item.getSubject().equals(activityContext.getResources().getString(R.string.math))){
                                    intent.putExtra("have_math", true);
                                } else if(item.getSubject().equals(activityContext.getResources().getString(R.string.chinese))){
                                    intent.putExtra("have_chinese", true);
                                }
                            }
                            intent.putExtra("difficultyLevel", item.getDifficultyLevel());
                            intent.putExtra("date", DateUtils.formatDateTime(item.getCreateTime()) + "");
                            intent.putExtra("printId", item.getPrintId());
                            intent.putExtra("originUrl", item.getOriginQuestionPdfurl());
                            intent.putExtra("answerUrl", item.getOriginQuestionWithAnswerPdfUrl());
                            intent.putExtra("viewOnly", true);
                            intent.setClass(activityContext, UnitPractiseActivity.class);
                            startActivity(intent);
                        }
                        // This event sits outside the date check, so it is posted even when the
                        // date is empty and no screen opens.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                                new UserEventBase("P_14", "T_1")));
                    }
                }
            });
        }
   }
}
