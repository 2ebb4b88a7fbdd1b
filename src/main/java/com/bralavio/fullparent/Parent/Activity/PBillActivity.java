/*
 * Shows the wallet's transaction flow as a paged list, 10 records per request, grouped under month
 * header rows. requestBills sends pageNo, pageSize and the current time as maxCreateTime. Its
 * response goes to appendGroupedBills, which groups the records, appends them to bills and dedupes
 * the whole list. A swipe refresh starts over from page 1 while load-more asks for the next page,
 * and both spinners stop on every response and error.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BillData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter2.BillAdapter;

import app.model.ResponseResult;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PBillActivity extends BaseActivity {
    private Context context;
    /**
     * The adapter renders this exact list object. removeDuplicates refills it in place and returns
     * it, so reassigning bills from its result keeps the adapter's reference valid.
     */
    private List<BillData> bills = new ArrayList<BillData>();

    private PullLoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BillAdapter adapter;

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private int pageNo;
    private int pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pbill);
        context = this;
        initViews();
        setupListeners();
        // initData must set pageNo to 1 and pageSize to 10 before the first requestBills.
        initData();
        requestBills();
    }

    private void setupListeners() {
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                requestBills();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe starts over from page 1 with an emptied list.
                pageNo = 1;
                bills.clear();
                adapter.notifyDataSetChanged();
                requestBills();
            }
        });
    }

    private void initData() {
        pageNo = 1;
        pageSize = 10;
    }


    private void initViews() {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.bill_recyclerview);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        emptyText = (TextView) findViewById(R.id.emptyText);
        recyclerView.initList();
        adapter = new BillAdapter(this, bills);
        recyclerView.setAdapter(adapter);

    }

    private void requestBills() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // maxCreateTime is taken afresh on every call, so each page is bounded by the time of its
        // own request.
        params.put("maxCreateTime", DateUtils.getCurrentTime());

        ApiClient.getInstance().getService().getWalletFlowList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.finishLoading();
                if ("success".equals(responseResult.getStatus())) {
                    JsonArray array = responseResult.getData().get("list").getAsJsonArray();
                    List<BillData> items = new ArrayList<BillData>();
                    for (JsonElement itemData : array) {
                        BillData billData = BaseActivity.gson.fromJson(itemData, BillData.class);
                        items.add(billData);
                    }
                    // pageNo advances only when a page has more than one record. A page with zero
                    // or one record is therefore requested again on the next load-more.
                    if (items.size()>1)
                    pageNo++;
                    appendGroupedBills(items);
                } else {
                    // An unsuccessful status shows the server message and leaves bills and the
                    // visible layout unchanged.
                    Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                // Passing null appends nothing but still re-runs the empty-or-list visibility
                // choice for the current bills.
                appendGroupedBills(null);
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.finishLoading();
            }
        });
    }

    /**
     * 按月份分组，每组前插入一条只含月份的标题项
     */
    private void appendGroupedBills(List<BillData> items) {
        // Months are collected in first-seen order. Each month then gets a header BillData built
        // from the month alone, followed by its records, whose month is blanked so only the header
        // carries it. For records in months A, B, A this yields header A, first record, third
        // record, header B, second record.
        List<String> mouths = new ArrayList<>();
        List<BillData> newBills = new ArrayList<>();

        if (items != null) {
            for (BillData item : items) {
                if (!mouths.contains(item.getMouth())) {
                    mouths.add(item.getMouth());
                }
            }

            for (String mouth : mouths) {
                newBills.add(new BillData(mouth));
                for (BillData item : items) {
                    if (mouth.equals(item.getMouth())) {
                        item.setMouth("");
                        newBills.add(item);
                    }
                }
            }
        }
        bills.addAll(newBills);
        // LinkedHashSet keeps the first occurrence of each element in list order, using BillData's
        // own equality. Whether a header repeated on a later page is dropped depends on that
        // equality.
        bills = removeDuplicates(bills);
        if (bills.size() < 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The dedupe works in place: the argument is cleared, refilled from the set, and the same list
     * object is returned.
     */
    public static List<BillData> removeDuplicates(List<BillData> list) {
        Set<BillData> set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }
}
