/*
 * Shows the signed-in member's order records in a vertical list, where each row holds a nested
 * list of the children on that order with their service periods. On every resume it posts the
 * member id with the token, parses the response's list array into OrderRecordData with Gson, and
 * refills the shared orderList in place. The outer adapter holds that same list object, so a
 * notify call is enough to redraw it. An empty result or a failed request hides the list and shows
 * the placeholder layout. Within each child row, up to three time sections appear, chosen by
 * matching service subjects against three string resources.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.OrderRecordData;
import com.bralavio.fullparent.Parent.Data.ServiceOrderDetail;
import com.bralavio.fullparent.Parent.Data.VipInfoDetail;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

import app.model.ResponseResult;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderRecordActivity extends BaseActivity {

    private static final String TAG = "OrderRecordActivity";

    private Context mContext;


    private CommenToolBar mToolBar;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlEmpty;

    /**
     * Read once in onCreate; every reload sends this same id.
     */
    private String vipId;
    /**
     * Created once and never reassigned. OrderAdapter keeps this reference, so a reload must clear
     * and refill it rather than replace it, or the adapter would keep drawing the old list.
     */
    private List<OrderRecordData> orderList = new ArrayList<>();
    private OrderAdapter adapter;

    private void loadOrderRecords() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);

        Logger.log(TAG,"getOrderRecordListV1 map=" + map.toString());
        ApiClient.getInstance().getApiService().getOrderList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult rs)throws Exception {
                        Logger.log(TAG,"getOrderRecordListV1="+rs.toString());
                        // Only the list key of the data object is used; a missing key or a
                        // non-array value yields zero records and therefore the placeholder.
                        JsonElement jsonElement = rs.getData().get("list");
                        Gson gson = new Gson();
                        // Cleared before parsing so that a reload replaces the records instead of
                        // appending to them. For example, with two records shown, a response with
                        // three leaves three, not five.
                        orderList.clear(); // 先清空原有数据
                        if (jsonElement != null && jsonElement.isJsonArray()) {
                            // Each array element is turned back into JSON text and parsed on its
                            // own into an OrderRecordData.
                            for (int i = 0; i < jsonElement.getAsJsonArray().size(); i++) {
                                OrderRecordData orData = gson.fromJson(jsonElement.getAsJsonArray().get(i).toString(), OrderRecordData.class);
                                Logger.log(TAG,"getOrderRecordListV1 orData="+orData.toString());
                                orderList.add(orData);
                            }
                        }
                        // With records, the adapter is notified and the list replaces the
                        // placeholder; with none, the list is hidden and the placeholder is shown.
                        if (orderList.size() > 0) {
                            adapter.notifyDataSetChanged();
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mLlEmpty.setVisibility(View.GONE);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            mLlEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ResponseConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable rs) throws Exception {
                        Logger.log(TAG,"getOrderRecordListV1 fail"+rs.toString());
                        // A failed request shows the placeholder and leaves orderList as it was.
                        mRecyclerView.setVisibility(View.GONE);
                        mLlEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initViews() {
        mToolBar=(CommenToolBar)findViewById(R.id.toolbar);
        mToolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_order_data);
        // 设置布局管理器：线性布局，垂直方向
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Bound to orderList itself, which loadOrderRecords fills later.
        adapter = new OrderAdapter(orderList);
        // 给RecyclerView设置适配器
        mRecyclerView.setAdapter(adapter);

        mLlEmpty = (LinearLayout) findViewById(R.id.ll_record_empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        mContext =OrderRecordActivity.this;
        vipId=UserPrefs.getVipId();
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refreshes the records each time the screen returns to the foreground,
        // including its first display after onCreate.
        loadOrderRecords();
    }

    /**
     * Renders one item_order_record row per OrderRecordData and reads the list it was given live,
     * so the activity's changes appear after a notify call.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {


        private List<OrderRecordData> orders;

        public OrderAdapter(List<OrderRecordData> orders) {
            this.orders = orders;
        }


        class OrderViewHolder extends RecyclerView.ViewHolder {
            private TextView orderNoText;
            private TextView typeText;
            private TextView durationText;
            private RecyclerView vipListView;
            private TextView payTimeText;
            private TextView moneyText;
            private TextView statusText;

            public OrderViewHolder(View view) {
                super(view);
                orderNoText = view.findViewById(R.id.tv_order_no);
                typeText = view.findViewById(R.id.tv_no_ting);
                durationText = view.findViewById(R.id.tv_order_duration);
                vipListView = view.findViewById(R.id.rv_vip_data);
                payTimeText = view.findViewById(R.id.tv_pay_time);
                moneyText = view.findViewById(R.id.tv_order_money);
                statusText = view.findViewById(R.id.tv_order_states);
            }
        }

        @Override
        public OrderAdapter.OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 创建item布局视图
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_record, parent, false);
            // 初始化ViewHolder

            return new OrderAdapter.OrderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder,
                                     @SuppressLint("RecyclerView") int position
        ) {
            // 根据位置，绑定对应位置的订单记录
            OrderRecordData order = orders.get(position);
            // 绑定订单号
            holder.orderNoText.setText(order.getOrderNo());
            // 绑定类型
            holder.typeText.setText(order.getTypeStr());
            // 绑定时长
            holder.durationText.setText(order.getDuration());
            // 设置嵌套的子列表
            holder.vipListView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            // 创建子布局的适配器并设置给 子列表的嵌套RecyclerView
            OrderRecordActivity.VipInfoAdapter vipInfoAdapter = new OrderRecordActivity.VipInfoAdapter(order.getVipInfoList());
            // Each bind creates a fresh layout manager and VipInfoAdapter for the nested list, so
            // a recycled row does not keep the children of the order it showed before.
            holder.vipListView.setAdapter(vipInfoAdapter);
            vipInfoAdapter.notifyDataSetChanged();

            // 绑定支付时间
            holder.payTimeText.setText(order.getPayTime());
            // 绑定支付金额
            holder.moneyText.setText(order.getOrderMoney()+getString(R.string.str_money_unit));


            // Statuses 0 through 4 each select their own string resource; for any other value, no
            // status text is set in this pass.
            if(order.getOrderStatus()==0){
                holder.statusText.setText(getString(R.string.str_order_status_00));
            }else if(order.getOrderStatus()==1){
                holder.statusText.setText(getString(R.string.str_order_status_01));
            }else if(order.getOrderStatus()==2){
                holder.statusText.setText(getString(R.string.str_order_status_02));
            }else if(order.getOrderStatus()==3){
                holder.statusText.setText(getString(R.string.str_order_status_03));
            }else if(order.getOrderStatus()==4){
                holder.statusText.setText(getString(R.string.str_order_status_04));
            }


        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return orders == null ? 0 : orders.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is just the current index, so it changes whenever rows shift.
            return position;
        }

    }

    /**
     * Renders one item_order_vipinfo row per child entry of a single order, with three time
     * sections that are shown only when needed.
     */
    private class VipInfoAdapter extends RecyclerView.Adapter<VipInfoAdapter.VipInfoViewHolder> {

        private List<VipInfoDetail> vipInfos;

        public VipInfoAdapter(List<VipInfoDetail> vipInfos) {
            this.vipInfos = vipInfos;
        }

        class VipInfoViewHolder extends RecyclerView.ViewHolder {
            private TextView childNameText;
            // 三个子布局的 LinearLayout 容器
            private LinearLayout sectionALayout;
            private LinearLayout sectionBLayout;
            private LinearLayout sectionCLayout;
            // A 子布局中的控件
            private TextView startTimeA;
            private TextView endTimeA;
            // B 子布局中的控件
            private TextView startTimeB;
            private TextView endTimeB;
            // C 子布局中的控件
            private TextView startTimeC;
            private TextView endTimeC;

            public VipInfoViewHolder(View view) {
                super(view);
                // 绑定姓名控件
                childNameText = view.findViewById(R.id.tv_vip_name);
                // 绑定子布局容器
                sectionALayout = view.findViewById(R.id.ll_vip_a);
                sectionBLayout = view.findViewById(R.id.ll_vip_b);
                sectionCLayout = view.findViewById(R.id.ll_vip_c);
                // A 子布局控件
                startTimeA = view.findViewById(R.id.tv_start_time);
                endTimeA = view.findViewById(R.id.tv_end_time);
                // B 子布局控件
                startTimeB = view.findViewById(R.id.tv_start_time_02);
                endTimeB = view.findViewById(R.id.tv_end_time_02);
                // C 子布局控件
                startTimeC = view.findViewById(R.id.tv_start_time_03);
                endTimeC = view.findViewById(R.id.tv_end_time_03);
            }
        }


        @Override
        public VipInfoAdapter.VipInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_vipinfo, parent, false);
            return new VipInfoAdapter.VipInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VipInfoViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // 当前小朋友数据
            VipInfoDetail childInfo = vipInfos.get(position);
            // 绑定小朋友姓名
            holder.childNameText.setText(childInfo.getChildName());

            // 根据科目绑定三个子布局的时间
            List<ServiceOrderDetail> orderSubjects = new ArrayList<>();
            // The child's services are copied into a local list, which the loop below walks.
            orderSubjects.addAll(childInfo.getServerList());

            // 初始隐藏所有子布局
            holder.sectionALayout.setVisibility(View.GONE);
            // All three sections are hidden first because holders are reused; without this, a row
            // could keep a section visible from an earlier child.
            holder.sectionBLayout.setVisibility(View.GONE);
            holder.sectionCLayout.setVisibility(View.GONE);

            // Each subject is compared exactly against the str_tag_a, str_tag_b and str_tag_c
            // resources. A match shows that section and fills in its start and end times, and a
            // subject matching none is skipped. When two services share a subject, the later one's
            // times overwrite the earlier. For example, services tagged a and c show sections A
            // and C, while B stays hidden.
            for (ServiceOrderDetail order : orderSubjects) {
                if (order.getSubject().equals(mContext.getResources().getString(R.string.str_tag_a))) {
                    holder.sectionALayout.setVisibility(View.VISIBLE);
                    holder.startTimeA.setText(order.getStartTime());
                    holder.endTimeA.setText(order.getEndTime());


                } else if (order.getSubject().equals(mContext.getResources().getString(R.string.str_tag_b))) {
                    holder.sectionBLayout.setVisibility(View.VISIBLE);
                    holder.startTimeB.setText(order.getStartTime());
                    holder.endTimeB.setText(order.getEndTime());

                } else if (order.getSubject().equals(mContext.getResources().getString(R.string.str_tag_c))) {
                    holder.sectionCLayout.setVisibility(View.VISIBLE);
                    holder.startTimeC.setText(order.getStartTime());
                    holder.endTimeC.setText(order.getEndTime());
                }
            }
        }

        // 小朋友列表总数
        @Override
        public int getItemCount() {
            // A null list yields no child rows.
            return vipInfos == null ? 0 : vipInfos.size();
        }

        // item ID 取其位置
        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
