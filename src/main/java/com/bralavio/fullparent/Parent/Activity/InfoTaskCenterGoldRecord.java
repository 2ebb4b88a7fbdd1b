/*
 * Shows the user's coin total and a list of coin gains and losses loaded from the server.
 * initViews builds GoldRecordAdapter around goldRecords and attaches it with a vertical layout
 * manager. Every onResume calls loadGoldRecords. On a "success" status it replaces both the list
 * contents and the total; otherwise it only logs.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.GoldRecordBean;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import rxcallback.ResponseConsumer;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

// 任务中心获取金币活动 历史记录
public class InfoTaskCenterGoldRecord extends BaseActivity {
    private Context context;
    private TextView totalCoinText;
    private GoldRecordAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter. loadGoldRecords clears and refills it on each
     * successful load, so repeated resumes do not duplicate rows.
     */
    private List<GoldRecordBean> goldRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center_gold_record);
        context = this;
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadGoldRecords();
    }

    /**
     * Failures, whether a non-success status or a request error, are only logged; the total and
     * the list keep whatever they last showed.
     */
    public void loadGoldRecords() {
        ApiClient.getInstance().getService()
                .getGoldRecords(UserPrefs.getToken())
                .compose(ApiClient.schedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) throws Exception {
                        Logger.info("InfoTaskCenterGoldRecord","getGoldRecords="+responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            goldRecords.clear();
                            // totalCoinNum is read as a string and displayed as is, with no number
                            // formatting.
                            JsonElement aimCoinNum = responseResult.getData().get("totalCoinNum");
                            String totalCoinNum = aimCoinNum.getAsString();
                            totalCoinText.setText(totalCoinNum+"");

                            JsonArray array = responseResult.getData().getAsJsonArray("list");
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    GoldRecordBean item = BaseActivity.gson.fromJson(element, GoldRecordBean.class);
                                    goldRecords.add(item);
                                }
                            }
                            // A single notifyDataSetChanged after the whole list is parsed. It
                            // also covers an empty list, where only the clear took effect.
                            adapter.notifyDataSetChanged();
                        } else {
                            Logger.error("InfoTaskCenterGoldRecord",
                                    getString(R.string.global_request_failed));
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        Logger.debug("InfoTaskCenterGoldRecord","getGoldRecords:"+e.getMessage());
                        Logger.error("InfoTaskCenterGoldRecord",
                                getString(R.string.global_empty_net_tips));
                    }
                });

    }

    public void initViews() {
        totalCoinText = (TextView) findViewById(R.id.total_coin_text);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // context is set in onCreate before initViews runs, so the adapter receives the activity
        // here.
        adapter = new GoldRecordAdapter(context, goldRecords);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    public void initListeners() {

    }


    /**
     * A static nested class, so it holds no reference to the activity and gets its context through
     * the constructor.
     */
    static class GoldRecordAdapter extends BaseRecyclerAdapter<GoldRecordBean> {

        public GoldRecordAdapter(Context context, List<GoldRecordBean> mItems) {
            super(context, R.layout.layout_item_gold_record, mItems);
        }

        @Override
        public void convertItem(CommonViewHolder holder, GoldRecordBean entity, int position) {

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, GoldRecordBean entity, int position) {
            holder.setText(R.id.title_text, entity.getDescription());
            holder.setText(R.id.time_text, DateUtils.formatTime(entity.getCreateTime()));
            // Type 2 shows the amount with a plus sign in green and type 1 with a minus sign in
            // red; e.g. changeGoldNum 5 with type 2 gives "+5". Any other type sets neither the
            // text nor the color of coin_text.
            if (entity.getType() == 2) { //可获得的
                holder.setText(R.id.coin_text, "+" + entity.getChangeGoldNum());
                holder.setTextColorRes(R.id.coin_text, getAdapterContext(), R.color.app_main_green);
            } else if (entity.getType() == 1) { //失去的
                holder.setText(R.id.coin_text, "-" + entity.getChangeGoldNum());
                holder.setTextColorRes(R.id.coin_text, getAdapterContext(), R.color.light_red);
            }
        }

    }
}
