/*
 * Fetches the user's coin exchange records from the server each time the screen resumes and shows
 * them as a vertical list, or an empty-state layout when there are none. The activity owns one
 * list, records, and hands it to CoinExchangeRecordAdapter by reference. setRecords refills that
 * same list and notifies the adapter, so the adapter is created only once. Tapping a row
 * serializes that record under the key "commodity" and opens CoinExchangeRecordDetailActivity,
 * which reads it back with the same key.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ResponseResult;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CoinExchangeRecordData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rxcallback.ResponseConsumer;

import app.adapter2.SpacingItemDecoration;

//金币兑换记录

public class CoinExchangeRecordActivity extends BaseActivity {

    private ImageView backButton;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;

    /**
     * The adapter keeps this same list object, so it must be changed in place with clear and
     * addAll rather than reassigned, or the adapter would go on showing the old list.
     */
    private List<CoinExchangeRecordData> records = new ArrayList<>();
    private CoinExchangeRecordAdapter adapter;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_coin_exchange_record);
        // Order matters here: initAdapter must run first so initViews hands a non-null adapter to
        // setAdapter, and initViews must run before setClickListeners, which uses the backButton
        // found there.
        initAdapter();
        initViews();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list every time the screen returns to
        // the front, for example after coming back from the detail screen.
        loadExchangeRecords();
    }

    private void loadExchangeRecords() {
        ApiClient.getInstance().getApiService().getExchangeGoodsDetail(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        Logger.info("CoinExchangeRecordActivity", "exchangeGoodsDetail o=" + responseResult);
                        // Only the exact status "success" counts as success; any other status
                        // shows the server's message in a toast and leaves the current list and
                        // its visibility as they were.
                        if ("success".equals(responseResult.getStatus())) {
                            // Records come from the "resultList" member of the response data; a
                            // missing or non-array value leaves resultList empty and leads to the
                            // empty state below.
                            JsonElement jsonElement = responseResult.getData().get("resultList");
                            Gson gson = new Gson();

                            List<CoinExchangeRecordData> resultList = new ArrayList<>();
                            if (jsonElement != null && jsonElement.isJsonArray()) {
                                for (int i = 0; i < jsonElement.getAsJsonArray().size(); i++) {

                                    // Each array element is turned back into JSON text and parsed
                                    // on its own, so an array of three objects yields three
                                    // records in the same order.
                                    CoinExchangeRecordData ubData = gson.fromJson(jsonElement.getAsJsonArray().get(i).toString(), CoinExchangeRecordData.class);
                                    Logger.debug("CoinExchangeRecordActivity", "getCoinExchangeRecord ubData=" + ubData.toString());
                                    resultList.add(ubData);
                                }
                            }
                            // With no records the empty layout replaces the list, and setRecords
                            // is skipped, so the adapter keeps any earlier rows but they stay
                            // hidden.
                            if (resultList.size() <= 0) {
                                //显示empty
                                getEmptyView().setVisibility(View.VISIBLE);
                                getRecyclerView().setVisibility(View.GONE);
                            } else {
                                getEmptyView().setVisibility(View.GONE);
                                getRecyclerView().setVisibility(View.VISIBLE);
                                setRecords(resultList);
                            }
                        } else {
                            ToastUtils.showToast(getActivityContext(), responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // The base consumer handles the throwable first; then a fixed string
                        // resource is toasted instead of the error text, and the list and empty
                        // layout keep their current state.
                        super.accept(t);
                        dismissLoading();
                        ToastUtils.showToast(getActivityContext(), CoinExchangeRecordActivity.this.getString(R.string.weekly_report_fragment2_toast));
                    }
                });
    }

    /**
     * An inner, non-static class, so the click handler can call the activity's startActivity
     * directly.
     */
    private class CoinExchangeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<CoinExchangeRecordData> records = new ArrayList<>();
        private Context context;

        public CoinExchangeRecordAdapter(List<CoinExchangeRecordData> data, Context context) {

            // The empty list created above is replaced here by the activity's own list, which is
            // what lets setRecords update the rows.
            this.records = data;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Logger.verbose("CoinExchangeRecordAdapter", "onBindViewHolder: position = " + position);
            Logger.verbose("CoinExchangeRecordAdapter", "onBindViewHolder: holder.getAdapterPosition() = " + holder.getAdapterPosition());
            Logger.verbose("CoinExchangeRecordAdapter", "onBindViewHolder: data = " + records);

            CoinExchangeRecordViewHolder coinExchangeRecordViewHolder = (CoinExchangeRecordViewHolder) holder;
            // The holder's adapter position is used instead of the position argument. An empty or
            // null image URL shows the placeholder drawable instead.
            if (!TextUtils.isEmpty(records.get(holder.getAdapterPosition()).getImgUrl())) {
                ImageLoader.loadImage(context, records.get(holder.getAdapterPosition()).getImgUrl(), coinExchangeRecordViewHolder.getImage());
            } else {
                ImageLoader.loadImageResource(context, R.drawable.common_view_holder_bg, coinExchangeRecordViewHolder.getImage());
            }

            coinExchangeRecordViewHolder.getGoodsNameText().setText(records.get(holder.getAdapterPosition()).getGoodsName());
            coinExchangeRecordViewHolder.getCostText().setText(records.get(holder.getAdapterPosition()).getCost());
            coinExchangeRecordViewHolder.getCreateTimeText().setText(records.get(holder.getAdapterPosition()).getCreateTime());

            coinExchangeRecordViewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The position is read again at tap time, so the row's current position picks
                    // the record. The cast relies on CoinExchangeRecordData being Serializable,
                    // and the detail screen reads this extra back under the same "commodity" key.
                    bundle.putSerializable("commodity", (Serializable) records.get(holder.getAdapterPosition()));
                    Intent intent = new Intent(getAdapterContext(), CoinExchangeRecordDetailActivity.class);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.coin_exchange_record_activity_item, parent, false);
            return new CoinExchangeRecordViewHolder(view);
        }

        private Context getAdapterContext() {
            return context;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return records == null ? 0 : records.size();
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    private static class CoinExchangeRecordViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private ImageView image;
        private TextView goodsName;
        private TextView cost;
        private TextView createTime;

        public CoinExchangeRecordViewHolder(View view) {
            super(view);

            container = (RelativeLayout) view.findViewById(R.id.commodity_container);
            image = (ImageView) view.findViewById(R.id.commodity_image);
            goodsName = (TextView) view.findViewById(R.id.commodity_name);
            cost = (TextView) view.findViewById(R.id.commodity_cost);
            createTime = (TextView) view.findViewById(R.id.paytime);
        }

        private ImageView getImage() {
            return image;
        }

        private RelativeLayout getContainer() {
            return container;
        }

        private TextView getGoodsNameText() {
            return goodsName;
        }

        private TextView getCostText() {
            return cost;
        }

        private TextView getCreateTimeText() {
            return createTime;
        }
    }

    private void initViews() {
        backButton = (ImageView) super.findViewById(R.id.back_btn);
        emptyLayout = (LinearLayout) super.findViewById(R.id.no_record_layout);

        recyclerView = (RecyclerView) super.findViewById(R.id.rc_coin_commodities);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adds 10 dp of spacing, converted to pixels for the screen density; at a density of 3.0
        // that is 30 px.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 10.0F)));
        recyclerView.setAdapter(adapter);
    }

    private LinearLayout getEmptyView() {
        return emptyLayout;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private Context getActivityContext() {
        return context;
    }

    /**
     * Replaces the contents of the shared list in place and redraws every row.
     */
    private void setRecords(List<CoinExchangeRecordData> orders) {
        records.clear();
        records.addAll(orders);
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        adapter = new CoinExchangeRecordAdapter(records, this);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
