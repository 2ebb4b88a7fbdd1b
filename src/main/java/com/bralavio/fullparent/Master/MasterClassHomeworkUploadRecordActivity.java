/*
 * Shows a paged list of homework upload records for one class and appends further pages as the
 * user scrolls. mPageNo is the page to request next: onResume and pull-to-refresh reset it to 1,
 * load-more leaves it unchanged, and loadRecords advances it only after a full page arrives. A
 * page-1 response clears mRecordList before appending, so a refresh replaces the list. A short,
 * empty or failed page turns load-more off until the next page-1 request turns it back on.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterClassData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter.MasterClassHomeworkAdapter;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterClassHomeworkUploadRecordActivity extends BaseActivity {

    private String tag = "MasterClassHomeworkUploadRecordActivity";

    private Context context;

    private RelativeLayout emptyView;
    private PullLoadMoreRecyclerView recyclerView;
    private MasterClassHomeworkAdapter adapter;
    /**
     * Shared with the adapter as the same instance, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<MasterClassData> mRecordList = new ArrayList<>();

    private String mClassId = "";
    /**
     * The next page to request, starting at 1; it stays unchanged after an error so a retry asks
     * for the same page.
     */
    private int mPageNo = 1;
    private int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_class_homework);

        context = this;

        readInputParams();

        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPageNo = 1;
        loadRecords();
    }

    private void readInputParams(){
        mClassId = getIntent().getStringExtra("class_id");

        Logger.i(tag, "getInputParams mClassId=" + mClassId);
    }

    private void initViews(){
        emptyView = (RelativeLayout)findViewById(R.id.homeworkEmptyView);

        recyclerView = (PullLoadMoreRecyclerView)findViewById(R.id.homeworkUploadRecyclerView);
        recyclerView.initLayout();
        adapter = new MasterClassHomeworkAdapter(context, mRecordList);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners(){

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore() {
                loadRecords();
            }
        });
    }

    private void loadRecords(){
        Map<String, Object> map = new HashMap<>();
        // classId is left out entirely when the extra was missing or empty, rather than sent as a
        // blank value.
        if(!TextUtils.isEmpty(mClassId)) {
            map.put("classId", mClassId);
        }
        map.put("pageNo", mPageNo);
        map.put("pageSize", mPageSize);

        // Only a fresh first-page request re-enables load-more, which a previous short page may
        // have switched off.
        if(mPageNo == 1) {
            recyclerView.setPushRefreshEnable(true);
        }

        ApiClient.getInstance().getApi().getHomeworkUploadRecord(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult data) throws Exception {
                Logger.print(tag, "HomeworkUploadRecord data=" + data);
                if("success".equals(data.getStatus()) && data.getData().has("list")) {
                    JsonArray list = data.getData().get("list").getAsJsonArray();
                    if(list != null && list.size() > 0) {
                        // Clearing happens only once page-1 data has arrived, so the old rows stay
                        // visible while a refresh is in flight.
                        if(mPageNo == 1){
                            mRecordList.clear();
                            recyclerView.reset();
                        }
                        // With mPageSize 20, a first page of 20 moves mPageNo to 2; a following
                        // page of 7 turns load-more off and leaves mPageNo at 2.
                        if(list.size() < mPageSize){
                            recyclerView.setPushRefreshEnable(false);
                        }else{
                            mPageNo ++;
                        }
                        for (JsonElement e : list) {
                            MasterClassData entity = gson.fromJson(e, MasterClassData.class);
                            mRecordList.add(entity);
                        }
                    }else{
                        // An empty list, a non-success status or a missing "list" key is treated
                        // as the end of data.
                        recyclerView.setPushRefreshEnable(false);
                    }
                }else{
                    recyclerView.setPushRefreshEnable(false);
                }
                // The empty view appears only when no records are held at all; records from
                // earlier pages stay shown.
                recyclerView.finishLoading();
                if(mRecordList != null && mRecordList.size() > 0){
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable e) throws Exception {
                super.onError(e);
                Logger.print(tag, "HomeworkUploadRecord throwable=" + e);
                recyclerView.finishLoading();
                if(mRecordList != null && mRecordList.size() > 0){
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
