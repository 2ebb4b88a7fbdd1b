/*
 * Runs the coin mall screen. On every resume it fetches the user's coin total and the list of
 * goods, shows the total and fills a two-column grid, switching to an empty layout when there is
 * nothing to show or the request fails. The commodities list is shared by reference with
 * CoinMallAdapter and refilled in place, and the total is kept in coins so that a tapped item can
 * pass it on. An item tap opens CommodityDetailActivity with the goods id and coin total, and the
 * header links open the exchange records and the task center; each of these taps first posts a
 * user event on the default EventBus.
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;
import app.model.ResponseResult;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CoinMallHomeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.List;

import rxcallback.ResponseConsumer;

//金币商城
public class CoinMallActivity extends BaseActivity {

    private ImageView backButton;
    private TextView exchangeRecordText;
    private TextView coinCountText;
    private TextView taskCenterText;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private CoinMallAdapter adapter;
    /**
     * The adapter holds this same object, so refill it in place rather than reassigning it.
     */
    private List<CoinMallHomeData.Commodity> commodities = new ArrayList<>();
    private Context context;
    /**
     * Coin total from the last successful load; it stays 0 until then.
     */
    private int coins = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_coin_mall);
        // initAdapter must run before initViews, which attaches the adapter, and initViews must
        // run before setClickListeners, which uses the header views found there.
        initAdapter();
        initViews();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume refreshes the total and the goods after returning from any screen
        // opened here, such as the goods detail or the task center.
        loadMallData();
    }

    private void loadMallData() {
        ApiClient.getInstance().getApiService().getMallGoodsList(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            // The whole data object is parsed with the Gson instance shared
                            // through BaseActivity; a null result is treated as empty.
                            CoinMallHomeData coinMallHomeData = BaseActivity.gson.fromJson(responseResult.getData(), CoinMallHomeData.class);
                            if (null != coinMallHomeData) {
                                // The coin total is stored before the list is shown, so every item
                                // the user can tap was loaded together with the total it will pass
                                // on.
                                setCoins(coinMallHomeData.getTotalGoldCoinNum());
                                showCoinsAndCommodities(coinMallHomeData.getTotalGoldCoinNum(), coinMallHomeData.getMallGoodsList());
                                // The list is filled first and visibility is chosen afterwards by
                                // its size: one or more goods shows the scroll view, while zero
                                // shows the empty layout.
                                if (coinMallHomeData.getMallGoodsList().size() > 0) {
                                    showEmptyState(false);
                                } else {
                                    showEmptyState(true);
                                }
                            }else {
                                showEmptyState(true);
                            }
                        } else {
                            // Any status other than "success" toasts the server's message and
                            // shows the empty layout.
                            ToastUtils.showToast(getActivityContext(), responseResult.getMsg());
                            showEmptyState(true);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // After the base handler runs, a fixed string resource is toasted and the
                        // empty layout is shown; the coin text keeps its previous value.
                        super.accept(t);
                        dismissLoading();
                        ToastUtils.showToast(getActivityContext(), CoinMallActivity.this.getString(R.string.weekly_report_fragment2_toast));
                        showEmptyState(true);
                    }
                });
    }

    private class CoinMallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<CoinMallHomeData.Commodity> commodities = new ArrayList<>();
        private Context context;

        public CoinMallAdapter(List<CoinMallHomeData.Commodity> data, Context context) {
            this.commodities = data;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Logger.verbose("CommodityAdapter", "onBindViewHolder: position = " + position);
            Logger.verbose("CommodityAdapter", "onBindViewHolder: holder.getAdapterPosition() = " + holder.getAdapterPosition());
            Logger.verbose("CommodityAdapter", "onBindViewHolder: data = " + commodities.get(holder.getAdapterPosition()));

            CoinMallViewHolder coinMallViewHolder = (CoinMallViewHolder) holder;
            // An empty or null image URL falls back to the placeholder drawable.
            if (!TextUtils.isEmpty(commodities.get(holder.getAdapterPosition()).getImgUrl())) {
                ImageLoader.loadImage(context, commodities.get(holder.getAdapterPosition()).getImgUrl(), coinMallViewHolder.getImage());
            } else {
                ImageLoader.loadImageResource(context, R.drawable.common_view_holder_bg, coinMallViewHolder.getImage());
            }

            coinMallViewHolder.getNameText().setText(commodities.get(holder.getAdapterPosition()).getName());
            // Prefixing with "" turns a numeric value into text, so setText gets a string rather
            // than an int, which TextView would read as a string resource id; a cost of 120 is
            // shown as "120".
            coinMallViewHolder.getCostText().setText("" + commodities.get(holder.getAdapterPosition()).getCost());
            coinMallViewHolder.getSalesText().setText("" + commodities.get(holder.getAdapterPosition()).getSales());
            coinMallViewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts a user event with the page and element codes exactly as given, before
                    // the navigation below.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_65", "E_1")));
                    Intent intent = new Intent(getAdapterContext(), CommodityDetailActivity.class);
                    // The position is read at tap time, so the item's current row decides which
                    // goods id is sent. The coin total comes from the activity through getCoins.
                    intent.putExtra("goodsId", commodities.get(holder.getAdapterPosition()).getId());
                    intent.putExtra("mycoin", getCoins());
                    startActivity(intent);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.coin_mall_activity_item, parent, false);
            return new CoinMallViewHolder(view);
        }

        private Context getAdapterContext() {
            return context;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return commodities == null ? 0 : commodities.size();
        }
    }

    private static class CoinMallViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private ImageView image;
        private TextView name;
        private TextView cost;
        private TextView sales;

        public CoinMallViewHolder(View view) {
            super(view);

            container = (RelativeLayout) view.findViewById(R.id.commodity_container);
            image = (ImageView) view.findViewById(R.id.commodity_image);
            name = (TextView) view.findViewById(R.id.commodity_name);
            cost = (TextView) view.findViewById(R.id.commodity_cost);
            sales = (TextView) view.findViewById(R.id.commodity_sales);
        }

        private ImageView getImage() {
            return image;
        }

        private RelativeLayout getContainer() {
            return container;
        }

        private TextView getSalesText() {
            return sales;
        }

        private TextView getNameText() {
            return name;
        }

        private TextView getCostText() {
            return cost;
        }
    }

    private void initViews() {
        backButton = (ImageView) super.findViewById(R.id.back_btn);
        exchangeRecordText = (TextView) super.findViewById(R.id.exchang_record);
        coinCountText = (TextView) super.findViewById(R.id.coin_count);
        taskCenterText = (TextView) super.findViewById(R.id.task_center);
        scrollView = (NestedScrollView) super.findViewById(R.id.scrollview);
        emptyLayout = (LinearLayout) super.findViewById(R.id.no_commodity_layout);

        recyclerView = (RecyclerView) super.findViewById(R.id.rc_coin_commodities);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }

    private Context getActivityContext() {
        return context;
    }

    private int getCoins() {
        return coins;
    }

    private void setCoins(int coins) {
        this.coins = coins;
    }

    private void showCoinsAndCommodities(int coins, List<CoinMallHomeData.Commodity> list) {
        // The same "" prefix shows the numeric total as text.
        coinCountText.setText("" + coins);
        commodities.clear();
        commodities.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Every call sets the empty layout and the scroll view to opposite states: true shows the
     * empty layout and hides the scroll view, false does the reverse.
     */
    private void showEmptyState(boolean emptied) {
        emptyLayout.setVisibility(emptied ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(emptied ? View.GONE : View.VISIBLE);
    }

    private void initAdapter() {
        adapter = new CoinMallAdapter(commodities, this);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exchangeRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts this link's event code before opening the exchange record list.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_64", "T_1")));
                Intent intent = new Intent(getActivityContext(), CoinExchangeRecordActivity.class);
                startActivity(intent);
            }
        });
        taskCenterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts this link's event code before opening the task center.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_64", "T_2")));
                Intent intent = new Intent(getActivityContext(), InfoTaskCenterActivity.class);
                startActivity(intent);
            }
        });
    }
}
