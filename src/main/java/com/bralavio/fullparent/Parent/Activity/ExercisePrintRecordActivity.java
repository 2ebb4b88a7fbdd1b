/*
 * Shows one month of print-history records fetched from the server and lets the user switch months
 * through a bottom date popup. onCreate reads the starting year and month from the intent, binds
 * views, then builds the list adapter and the popup. onResume and each confirmed month call
 * loadRecords, which refills the shared records list in place so the adapter shows the new rows.
 * Tapping a row opens PrintRecordDetailActivity with that record as JSON. Opening the page,
 * confirming a month and tapping a row each post a user event on the default EventBus.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PrintRecordHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.DateTimeWheelView2;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

public class ExercisePrintRecordActivity extends BaseActivity {

    private String tag = ExercisePrintRecordActivity.class.getSimpleName();
    private Context context;
    private LinearLayout emptyLayout;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * This one list is handed to the adapter in setupViews, and loadRecords clears and refills it
     * rather than replacing it, so the adapter keeps reading the current rows.
     */
    private List<PrintRecordHistoryData> records;
    private PrintRecordAdapter adapter;
    /**
     * The window's own attributes object, shared by the popup handlers: showing the popup sets
     * alpha to 0.6 and any dismissal sets it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    private PopupWindow datePopup;
    private TextView dateText;
    private RelativeLayout contentLayout;
    // 当前日期
    private int year, month;
    // 日期选择器中尚未确认的日期
    private int pickedYear, pickedMonth;

    /**
     * Both values default to 0 when an extra is absent, which loadRecords would send as the date
     * 0-00.
     */
    private void readIntentExtras() {
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("moth", 0);
    }

    /**
     * Must run after findViews, because it uses recyclerView, rootView, dateText and windowParams,
     * which findViews assigns.
     */
    public void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false));

        records = new ArrayList<>();
        adapter = new PrintRecordAdapter(context, records);
        recyclerView.setAdapter(adapter);

        // Focusable popup sized to the full width; its content is replaced by the inflated picker
        // layout just below.
        datePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_datepicker, null);
        datePopup.setContentView(view);

        DateTimeWheelView2 datePicker = view.findViewById(R.id.date_wheel);
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> datePopup.dismiss());
        datePicker.setYearCount(10);
        // The wheel only updates the pending values. They replace the current date on confirm,
        // and closing without confirming discards them.
        datePicker.setOnDateChangeListener((y, m) -> {
            pickedYear = y;
            pickedMonth = m;
        });

        TextView confirm = view.findViewById(R.id.confirm);
        // Commits the pending pick, posts it as year, 年, month, 月, then dismisses (restoring the
        // dim through the dismiss listener), updates the label and reloads the list for the new
        // month.
        confirm.setOnClickListener(v -> {
            year = pickedYear;
            month = pickedMonth;
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_71", "T_1", year + "年" + month + "月")));

            datePopup.dismiss();
            dateText.setText(String.format(getResources().getString(R.string.str_historyrecord_date), year, month));
            loadRecords();
        });

        // Runs for every dismissal, whether from close, confirm or the system, so the dim is
        // always undone.
        datePopup.setOnDismissListener(() -> {
            windowParams.alpha = 1f;
            getWindow().setAttributes(windowParams);
        });

        dateText.setText(String.format(getResources().getString(R.string.str_historyrecord_date), year, month));
        dateText.setOnClickListener(v -> {
            // Seeds the pending values with the current date, so confirming without moving the
            // wheel keeps the same month.
            pickedYear = year;
            pickedMonth = month;
            datePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);

            DateTimeWheelView2 dateWheel = datePopup.getContentView().findViewById(R.id.date_wheel);
            // The wheel is given 12 minus the current month: month 3 becomes 9, month 12 becomes
            // 0.
            dateWheel.setSelectedMonth(12 - month);
        });
    }

    public void findViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        emptyLayout = findViewById(R.id.empty_layout);
        contentLayout = findViewById(R.id.list_content);
        recyclerView = findViewById(R.id.recyclerView);
        rootView = findViewById(android.R.id.content).getRootView();
        // getAttributes returns the window's live params object, which the popup handlers edit and
        // pass back through setAttributes.
        windowParams = getWindow().getAttributes();
        dateText = findViewById(R.id.selected_date);
    }

    public void doClick(View view) {
        view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_print_record);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_71", "E_1")));

        context = this;
        readIntentExtras();
        findViews();
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecords();
    }

    /**
     * Sends vipId, type 2 and the selected month as year-month, then updates the list, the empty
     * view or a toast from the reply.
     */
    public void loadRecords() {
        showLoadingText("正在请求数据");

        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("type", 2);
        // Pads one-digit months to two digits: month 5 gives year-05, month 11 gives year-11.
        if (month < 10) {
            map.put("date", year + "-" + "0" + month);
        } else {
            map.put("date", year + "-" + month);
        }

        ApiClient.getInstance()
                .getService()
                .getPrintWrongQuestionHistory(
                        UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        // The loading text is dismissed before any branch, so it never stays after
                        // a reply.
                        dismissLoading();
                        if ("success".equals(result.getStatus())) {
                            // Clearing first keeps rows from the previously loaded month out of
                            // the new list.
                            records.clear();
                            JsonArray array = result.getData().get("list").getAsJsonArray();
                            for (JsonElement element : array) {
                                PrintRecordHistoryData data = gson.fromJson(element, PrintRecordHistoryData.class);
                                records.add(data);
                            }
                            // The empty case still notifies the adapter, so rows removed by the
                            // clear are dropped from the hidden list too.
                            if (records == null || records.size() <= 0) {
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-success status shows the empty layout with a server-error
                            // toast; records is not cleared here.
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(context, getString(R.string.server_error_msg));
                        }
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Network or parsing failures show the empty layout and a network toast,
                        // then pass the throwable to ErrorConsumer's own handling.
                        dismissLoading();
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, getString(R.string.net_error_msg));
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Binds each record into the listitem_printrecord row through BaseRecyclerAdapter:
     * convertItemExtra sets the two text fields and convertItem attaches the tap handler.
     */
    private class PrintRecordAdapter extends BaseRecyclerAdapter<PrintRecordHistoryData> {

        public PrintRecordAdapter(Context context, List<PrintRecordHistoryData> mDatas) {
            super(context, R.layout.listitem_printrecord, mDatas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PrintRecordHistoryData data, int position) {
            holder.setText(R.id.title, data.getTitle());
            holder.setText(R.id.small_title, data.getSmallTitle());
        }

        @Override
        public void convertItem(CommonViewHolder holder, PrintRecordHistoryData data, final int position) {
            holder.setViewClickListener(R.id.content_box, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts the tap event, then passes the record to the detail screen under the
                    // extra "data", serialized with the activity's gson.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_71", "T_2")));

                    Intent intent = new Intent(ExercisePrintRecordActivity.this, PrintRecordDetailActivity.class);
                    intent.putExtra("data", gson.toJson(data));
                    startActivity(intent);
                }
            });
        }
    }
}
