/*
 * Shows a user's orders in a list filtered by one of three tabs, fetching them from the server
 * each time a tab is chosen or the list is pulled to refresh. The tab branches of doClick set the
 * shared orderType field, then resetTabs clears every tab's highlight and calls loadOrders with
 * that type before the chosen tab is highlighted again. loadOrders posts the type with the stored
 * token and on reply either fills the recycler through a fresh adapter or falls back to showEmpty,
 * which hides the list behind the empty view.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.OrderData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.adapter2.OrderAdapter;
import app.adapter2.SpacingItemDecoration;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PMyOrderActivity extends BaseActivity {

    private String TAG = "PMyOrderActivity";
    private Context context;

    private RecyclerView orderRecycler;

    private TextView tabAll;
    private TextView tabType1;
    private TextView tabType2;
    private SwipeRefreshLayout orderRefresh;
    private LinearLayout emptyView;

    private OrderAdapter orderAdapter;
    private List<OrderData> orderList;

    /**
     * Type of the selected tab: 0 for all, 1 or 2 for the other tabs. The pull-to-refresh listener
     * reloads with whatever value this holds at that moment.
     */
    private int orderType = 0;

    @SuppressLint("CheckResult")
    private void loadOrders(final int orderType) {
        // The body is a one-key JSON object, for example {"orderType":1} after tabType1 is tapped.
        Map<String, Object> map = new HashMap<>();
        map.put("orderType", orderType);
        ApiClient.getInstance().getApi()
                .getOrderList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // The spinner is stopped before parsing, so it also stops when parsing
                        // throws and the catch below shows the empty view.
                        orderRefresh.setRefreshing(false);
                        try {
                            if (responseResult == null || responseResult.getData() == null) {
                                showEmpty();
                            } else {
                                JsonElement jsonArray = responseResult.getData().get("list");
                                // Only a non-empty JSON array counts as data. A missing "list", a
                                // non-array value or [] all end in showEmpty.
                                if (jsonArray != null && jsonArray.isJsonArray() && jsonArray.getAsJsonArray().size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    orderRecycler.setVisibility(View.VISIBLE);
                                    // A new list and a new adapter are built on every successful
                                    // load, so earlier results are replaced, not appended.
                                    orderList = new ArrayList<>();
                                    for (JsonElement json : jsonArray.getAsJsonArray()) {
                                        // gson is inherited from BaseActivity, and each array
                                        // element becomes one OrderData.
                                        OrderData orderData = gson.fromJson(json, OrderData.class);
                                        orderData.setType(orderType);
                                        orderList.add(orderData);
                                    }
                                    orderAdapter = new OrderAdapter(context, orderList);
                                    orderRecycler.setAdapter(orderAdapter);
                                } else {
                                    showEmpty();
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e.toString());
                            showEmpty();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // On a network or server error the list is emptied and hidden first, then
                        // the spinner stops and the base consumer handles the error.
                        showEmpty();
                        orderRefresh.setRefreshing(false);
                        super.accept(error);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        context = this;
        initViews();
        // Fires the all tab's click handling instead of calling loadOrders directly; onCreate
        // itself starts no fetch.
        tabAll.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        orderRecycler = findViewById(R.id.item_recycle);
        tabAll = findViewById(R.id.tabAll);
        tabType1 = findViewById(R.id.tabType1);
        tabType2 = findViewById(R.id.tabType2);
        orderRefresh = findViewById(R.id.swipe_refresh_layout);
        emptyView = findViewById(R.id.emptyView);
        // Vertical list with 10dp of spacing between items, converted to pixels for the screen
        // density.
        orderRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        orderRecycler.addItemDecoration(new SpacingItemDecoration(
                DisplayUtils.dp2px(context, 10f)));
        orderRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders(orderType);
            }
        });
    }

    /**
     * Clears every tab's background and greys its text, then starts a load. Callers must set
     * orderType first. They highlight their own tab only after this returns, while the request is
     * still in flight.
     */
    private void resetTabs() {
        tabAll.setBackground(null);
        tabType1.setBackground(null);
        tabType2.setBackground(null);
        tabAll.setTextColor(getResources().getColor(R.color.c8D8D8D));
        tabType1.setTextColor(getResources().getColor(R.color.c8D8D8D));
        tabType2.setTextColor(getResources().getColor(R.color.c8D8D8D));
        loadOrders(orderType);
    }

    /**
     * Clears the list the current adapter holds, if a load has created one, and swaps the recycler
     * for the empty view.
     */
    public void showEmpty() {
        if (orderList != null) {
            orderList.clear();
        }
        emptyView.setVisibility(View.VISIBLE);
        orderRecycler.setVisibility(View.GONE);
    }


    /**
     * Each tab branch follows the same order: set orderType, reset all tabs and load, then give
     * the chosen tab the pay_type_bg background and white text.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tabAll:
                orderType = 0;
                resetTabs();
                tabAll.setBackgroundResource(R.drawable.pay_type_bg);
                tabAll.setTextColor(getResources().getColor(R.color.cFFFFFF));
                break;
            case R.id.tabType1:
                orderType = 1;
                resetTabs();
                tabType1.setBackgroundResource(R.drawable.pay_type_bg);
                tabType1.setTextColor(getResources().getColor(R.color.cFFFFFF));
                break;
            case R.id.tabType2:
                orderType = 2;
                resetTabs();
                tabType2.setBackgroundResource(R.drawable.pay_type_bg);
                tabType2.setTextColor(getResources().getColor(R.color.cFFFFFF));
                break;
        }
    }
}
