/*
 * Shows the signed-in user's service purchase records as a list fetched from the server, with an
 * empty-state view when there is nothing to show. onCreate builds one records list, hands it to
 * the adapter, runs loadHistory once and then again on every pull-to-refresh. loadHistory refills
 * that same list in place and switches between the list and the empty layout. The adapter turns
 * each record's price-type code into a label string, adds the count when it is above one, and
 * fills in the time and amount.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ReNewListData;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

public class PUseHistoryActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    /**
     * Created once in onCreate and given to the adapter; loadHistory clears and refills this same
     * list rather than assigning a new one.
     */
    private List<ReNewListData> records;
    private HistoryAdapter adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puse_history);
        // Must be set before the adapter is built, because HistoryAdapter's constructor reads this
        // field.
        context = this;
        emptyLayout = findViewById(R.id.emptyLinearLayout);
        recyclerView = findViewById(R.id.rv_order);
        refreshLayout = findViewById(R.id.refresh_layout);

        records = new ArrayList<>();
        adapter = new HistoryAdapter(records);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The first load runs before the refresh listener is attached; both callbacks in
        // loadHistory stop the refresh spinner, so a pull always ends.
        loadHistory();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }
        });
    }

    /**
     * Inner class so it can use the activity's context field and getString.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<ReNewListData> {
        public HistoryAdapter(List<ReNewListData> datas) {
            super(context, R.layout.item_history_bilder, datas);
        }

        @Override
        public void convertItem(CommonViewHolder holder, ReNewListData item, int position) {
            // Label by price type, with the count appended when more than one
            String typeName = "";
            // Only the listed codes get their own label; any other code shows the no_data string.
            if (item.getPriceType().equals("C004"))
                typeName = getString(R.string.type_c004);
            else if (item.getPriceType().equals("C006"))
                typeName = getString(R.string.type_c006);
            else if (item.getPriceType().equals("C005"))
                typeName = getString(R.string.type_c005);
            else if (item.getPriceType().equals("C015"))
                typeName = getString(R.string.type_c015);
            else if (item.getPriceType().equals("C023"))
                typeName = getString(R.string.type_add_hour);
            else
                typeName = getString(R.string.no_data);

            // For example nums 3 gives "<label> x3", while nums 1 or 0 leaves the label unchanged.
            int num = item.getNums();
            if(num>1){
                typeName+=" x"+num;
            }
            holder.setText(R.id.tv_productname, typeName);
            holder.setText(R.id.tv_pay_time, item.getCreateTime());
            // Concatenating with an empty string turns the amount into text for setText.
            holder.setText(R.id.tv_history_money, item.getAmount() + "");
        }

        /**
         * Nothing extra to bind for this row layout.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, ReNewListData item, int position) {

        }
    }

    /**
     * Posts the vip id and a fixed appType of 12 as a JSON body, authenticated by the stored
     * token.
     */
    private void loadHistory() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("appType", 12);
        ApiClient.getInstance().getService().getServiceRecords(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // The spinner stops before the status is checked, so it also stops when
                        // the server reports a failure.
                        refreshLayout.setRefreshing(false);
                        if ("success".equals(result.getStatus())) {

                            // A success response is expected to hold its rows in the "list" array
                            // of the data object.
                            JsonArray ja = result.getData().get("list").getAsJsonArray();

                            // Clearing happens only on success, so a non-success status keeps
                            // whatever rows the previous load left.
                            records.clear();
                            for (JsonElement je : ja) {
                                records.add(gson.fromJson(je, ReNewListData.class));
                            }
                        }
                        // With rows present the list is redrawn and shown; with none the empty
                        // layout replaces it.
                        if (records.size() > 0) {
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // After the base error handling, the empty layout is shown even if records
                        // still hold rows from an earlier load.
                        super.accept(e);
                        refreshLayout.setRefreshing(false);
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

}
