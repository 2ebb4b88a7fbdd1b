/*
 * Lists a user's print records for a chosen year and month and opens a record's detail screen when
 * a row is tapped. The year and month come from intent extras and appear in a title text. A bottom
 * popup with a date wheel can change them; scrolling the wheel only stores the values, and the
 * confirm button closes the popup and reloads. Each load posts the vip id, type 1 and a
 * zero-padded "year-month" string, then refills the shared records list and switches between the
 * list and an empty layout. onCreate must call readIntentDate and findViews before initDatePicker,
 * which uses the fields they set.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PrintRecordHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.DateTimeWheelView2;

import org.greenrobot.eventbus.EventBus;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CuotiPrintRecordActivity extends BaseActivity {

    private String tag = "CuotiPrintRecordActivity";
    private Context context;
    private TextView dateText;
    private RelativeLayout titleLayout;
    private LinearLayout emptyLayout;
    private View rootView;
    private WindowManager.LayoutParams windowParams;
    private PopupWindow datePopup;
    /**
     * Both default to 0 when the intent lacks the extras, and the wheel listener overwrites them
     * while the user scrolls, before any confirm.
     */
    private int year;
    private int month;

    /**
     * One list instance shared with the adapter; loads clear and refill it rather than replace it,
     * so the adapter always sees the current rows.
     */
    private List<PrintRecordHistoryData> records;
    private PrintRecordAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Shows each record's title and small title in the row texts and makes the row open the detail
     * screen.
     */
    private class PrintRecordAdapter extends BaseRecyclerAdapter<PrintRecordHistoryData> {

        public PrintRecordAdapter(Context context, @NonNull final List<PrintRecordHistoryData> listData) {
            super(context, R.layout.item_cuoti_print_record, listData);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PrintRecordHistoryData item, int position) {
            holder.setText(R.id.tv_item_cuoti_title, item.getTitle());
            holder.setText(R.id.tv_item_cuoti_code, item.getSmallTitle());
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PrintRecordHistoryData data, int position) {
            holder.setViewClickListener(R.id.rl_item_cuoti, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_70", "T_2")));
                    Intent intent = new Intent(CuotiPrintRecordActivity.this, PrintRecordDetailActivity.class);
                    intent.putExtra("data", gson.toJson(data));
                    intent.putExtra("mFromWrongPrint", true);
                    startActivity(intent);
                }
            });
        }
    }

    private void readIntentDate() {
        year = getIntent().getIntExtra("year", 0);
        // Month is read from the extra named "moth"; a caller that sends it under another key
        // leaves month at 0.
        month = getIntent().getIntExtra("moth", 0);
    }

    /**
     * Also sets up the recycler view and its adapter, which loadPrintRecords needs before its
     * first response.
     */
    public void initDatePicker() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        records = new ArrayList<>();
        adapter = new PrintRecordAdapter(context, records);
        recyclerView.setAdapter(adapter);

        // Created with rootView as content and focusable, then given the inflated popup layout as
        // its actual content.
        datePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.pop_datetime2, null);
        datePopup.setContentView(root);
        final DateTimeWheelView2 dateTimeWheelView = root.findViewById(R.id.formatter_wheel_view);
        ImageView closeButton = root.findViewById(R.id.iv_popup_dt_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });

        dateTimeWheelView.setYearCount(10);
        dateTimeWheelView.setOnDateChangeListener(new DateTimeWheelView2.OnDateChangeListener() {
            @Override
            public void onDateChange(int year, int month) {
                // Only stores the picked values; no request goes out until the confirm button is
                // tapped.
                CuotiPrintRecordActivity.this.year = year;
                CuotiPrintRecordActivity.this.month = month;
            }
        });

        TextView sureTextButton = root.findViewById(R.id.tv_popup_dt_sure);
        sureTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a user event with the picked year and month as a label, then updates the
                // title and reloads for the new month.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_70", "T_1", (year + "年" + month + "月"))));
                datePopup.dismiss();
                dateText.setText(String.format(getResources()
                                .getString(R.string.work_statistics_date_title), year, month));
                loadPrintRecords();
            }
        });

        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity, undoing the 0.6 dim set when the popup opens;
                // doing it on dismiss covers every way the popup can close.
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        dateText.setText(String.format(getResources()
                .getString(R.string.work_statistics_date_title), year, month));
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup
                        .showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);

                View mPopupView = datePopup.getContentView();
                DateTimeWheelView2 view = mPopupView.findViewById(R.id.formatter_wheel_view);
                // Passes 12 - month to the wheel, so month 12 gives 0 and month 1 gives 11; a
                // month of 0 from missing extras gives 12.
                view.setMonth(12 - month);
            }
        });
    }

    public void findViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        emptyLayout = findViewById(R.id.ll_empty_layout);
        titleLayout = findViewById(R.id.rl_print_record_title);
        recyclerView = findViewById(R.id.rv_my_book_recycler_view);
        rootView = findViewById(android.R.id.content).getRootView();
        // The same attributes object is changed and re-applied for both dimming and restoring.
        windowParams = getWindow().getAttributes();
        dateText = findViewById(R.id.tv_home_date_choose);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuoti_print_record);
        // The entry event is posted before any view is set up.
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_70", "E_1")));

        context = this;
        readIntentDate();

        findViews();

        initDatePicker();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the list each time the user returns,
        // for example from the detail screen.
        loadPrintRecords();
    }

    public void loadPrintRecords() {
        showLoadingText("正在请求数据");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("type", 1);
        // Pads one-digit months: month 3 gives year + "-03", month 11 gives year + "-11".
        if(month < 10) {
            map.put("date", year + "-0" + month);
        } else {
            map.put("date", year + "-" + month);
        }
        ApiClient.getInstance().getApi().getPrintRecord(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult o) throws Exception {
                        dismissLoading();
                        if ("success".equals(o.getStatus())) {
                            // Cleared only on success, so a failed request leaves the old rows in
                            // the list behind the empty layout.
                            records.clear();
                            JsonArray array = o.getData().get("list").getAsJsonArray();
                            for (JsonElement element : array) {
                                records.add(gson.fromJson(element, PrintRecordHistoryData.class));
                            }

                            // records is created in initDatePicker and only cleared after that, so
                            // the size alone decides between the list and the empty layout.
                            if (records != null && records.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A non-success status and a network error both show the empty layout,
                            // but with different toasts.
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(context, getString(R.string.request_failed));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        dismissLoading();
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, getString(R.string.network_error));
                        super.accept(e);
                    }
                });
    }

    public void doClick(View view) {
        switch (view.getId()) {
            default:
        }
    }
}
