/*
 * Shows a paged list of supported banks. onCreate starts at page 1 with ten rows, requests the
 * first page and binds the shared bankList to a BankAdapter. Each pull-up on the recycler view
 * then requests the page in pageNo. A successful response appends the parsed BankData entries to
 * bankList and notifies the adapter. pageNo advances only when a page returned at least one entry,
 * so after an empty page the next request asks for the same page again.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BankData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import app.adapter2.BankAdapter;

/**
 * 选择银行
 */
public class PSelectBankActivity extends BaseActivity{

    private PullLoadMoreRecyclerView recyclerView;
    
    private List<BankData> bankList;//银行列表

    private BankAdapter adapter;

    /**
     * pageNo is the 1-based page the next request asks for; it is read when the request map is
     * built and incremented by the success callback.
     */
    private int pageNo;
    private int pageSize;

    private void loadBankList() {
        showLoadingText(null);

        Map<String,Object> map = new HashMap<>();
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        // maxCreateTime is taken fresh from the current time on every call, not fixed at the first
        // request.
        map.put("maxCreateTime",DateUtils.getCurrentTime());

        ApiClient.getInstance().getApiService().getSupportBankList(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception{
                        dismissLoading();
                        // This runs before the data check, so the load-more state ends even when
                        // the response carries no data.
                        recyclerView.setLoadCompleted();
                        if (result.getData() != null){
                            ArrayList<BankData> datas = new ArrayList<>();
                            // The payload must hold a "list" array; each element is mapped to
                            // BankData with the base class's gson.
                            JsonArray array = result.getData().get("list").getAsJsonArray();
                            for (JsonElement jsonElement : array){
                                BankData bankData = gson.fromJson(jsonElement,BankData.class);
                                datas.add(bankData);
                            }

                            // Example: page 1 returns 10 banks, so bankList holds 10 and pageNo
                            // becomes 2; a later empty page adds nothing and leaves pageNo
                            // unchanged.
                            if (datas.size() > 0){
                                pageNo++;
                                bankList.addAll(datas);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        // On failure pageNo is untouched, so the next pull-up retries the same
                        // page.
                        recyclerView.setLoadCompleted();
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.initLayout();

        bankList = new ArrayList<>();
        pageNo = 1;
        pageSize = 10;
        loadBankList();

        adapter = new BankAdapter(this,bankList,true);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last non-empty one, because pageNo only moves on a
                // non-empty response.
                loadBankList();
            }
        });
    }

}
