/*
 * Shows a parent the wrong-book print records for one chosen month, fetched from the server, with
 * a month-picker popup and membership prompts. onCreate reads the starting year and month from the
 * Intent, falling back to the current date, then finds views, builds the popups and binds the
 * adapter to the shared records list. In that order, setupPopups must come before setupList
 * because the month label's click handler uses monthPopup. Each onResume re-checks VIP state and
 * reloads the list. loadRecords refreshes the per-subject service flags that the adapter's click
 * handlers read.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.WrongBookPrintRecordHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.DateTimeWheelView2;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongBookPrintHistoryActivity extends BaseActivity {

    private String TAG = "WrongBookPrintHistoryActivity";
    /**
     * Set to this in onCreate; the adapter, toasts and dialogs use it as their Context.
     */
    private Context activityContext;

    /**
     * Created in initData and handed to the adapter in setupList; loadRecords clears and refills
     * this same list and then calls notifyDataSetChanged.
     */
    private List<WrongBookPrintRecordHistoryData> records;
    private PrintRecordAdapter adapter;

    private PopupWindow monthPopup;
    private PopupWindow vipPopup;
    private Dialog dialog;

    /**
     * The window attributes captured in findViews; alpha is set to 0.6 while the month popup is
     * shown and back to 1.0 when either popup is dismissed.
     */
    private WindowManager.LayoutParams layoutParams;
    private View rootView;

    private LinearLayout emptyView;
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private TextView monthText;

    // selected year and month
    private int year;
    /**
     * Kept in 1..12 by initData; it is sent in the request date and used for the wheel offset.
     */
    private int month;
    // year and month shown on the wheel, applied only on confirm
    private int pendingYear;
    /**
     * Reset from year and month each time the popup opens, so a change that is closed without
     * confirming does not carry over to the next opening.
     */
    private int pendingMonth;
    // VIP state and the answer service of each subject
    private boolean haveService = false;
    /**
     * Overwritten by each successful loadRecords; they gate the cost button per subject and are
     * passed on to the detail screen.
     */
    private boolean haveChineseService = false, haveMathService = false, haveEnglishService = false;


    /**
     * Reads the extras "year" and "moth". A missing or zero year becomes the current year, and a
     * month outside 1..12 (for example 13) becomes the current month. This must run before
     * setupList because it creates the records list.
     */
    private void initData() {
        records = new ArrayList<>();
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("moth", 0);
        if (year <= 0) {
            year = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
        }
        if (month <= 0 || month > 12) {
            month = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
        }
        Logger.i(TAG, "initData current_year=" + year + ", current_month=" + month);
    }

    /**
     * Posts vipId, type 2 and a "yyyy-MM" date to the print-history endpoint; for example, month 3
     * is zero-padded to "03" and the year to four digits. The loading text stays up until one of
     * the two callbacks dismisses it.
     */
    public void loadRecords() {
        showLoadingText("正在请求数据");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        // The date is left out of the request when year or month is out of range.
        if (year > 0 && month > 0 && month <= 12) {
            String date = String.format("%04d-%02d", year, month);
            map.put("date", date);
        }
        map.put("type", 2);
        ApiClient.getInstance().getService().getWrongBookPrintHistory(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        dismissLoading();
                        if ("success".equals(result.getStatus())) {
                            // The list is cleared only on a success status; on failure the
                            // previous rows stay in the adapter but the list is hidden.
                            records.clear();
                            JsonObject data = result.getData();
                            // Each subject flag comes from a boolean in the response data, so a
                            // later tap on a row uses the values from the latest successful load.
                            haveChineseService = data.get("chineseInServer").getAsBoolean();
                            haveMathService = data.get("mathInServer").getAsBoolean();
                            haveEnglishService = data.get("englishInServer").getAsBoolean();
                            for (JsonElement element : data.get("list").getAsJsonArray()) {
                                records.add(BaseActivity.gson.fromJson(element, WrongBookPrintRecordHistoryData.class));
                            }
                            // A non-empty list shows the RecyclerView and hides the empty view; an
                            // empty list does the reverse. Both branches notify the adapter, so
                            // rows from the previous month are removed.
                            if (records != null && records.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any status other than "success" shows the empty view and an
                            // operation-error toast.
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(activityContext, getString(R.string.error_operation));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(activityContext, getString(R.string.error_network));
                        // After updating the UI, the throwable is passed on to ErrorConsumer's own
                        // handling.
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Needs the views from findViews, the records from initData and monthPopup from setupPopups;
     * without the popup, the null check makes taps on the month label do nothing.
     */
    public void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PrintRecordAdapter(activityContext, records);
        recyclerView.setAdapter(adapter);

        monthText.setText(String.format(getResources().getString(R.string.string_date_format2), year, month));
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pending values start from the current selection, so confirming without moving
                // the wheel keeps the same month.
                if (monthPopup != null && !monthPopup.isShowing()) {
                    pendingYear = year;
                    pendingMonth = month;
                    monthPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    layoutParams.alpha = 0.6f;
                    getWindow().setAttributes(layoutParams);
                    DateTimeWheelView2 wheelView = (DateTimeWheelView2) monthPopup.getContentView().findViewById(R.id.luncha_dateTimeWV);
                    // The offset is 12 minus the selected month: month 12 gives 0 and month 1
                    // gives 11.
                    wheelView.setMonthOffset(12 - month);
                }
            }
        });
    }

    /**
     * Builds the month picker, whose close button discards wheel changes and whose confirm button
     * applies them and reloads. It also builds the full-screen membership popup, whose buy button
     * opens TransactionManageActivity.
     */
    public void setupPopups() {
        monthPopup = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_choose_month, null);
        monthPopup.setContentView(view);
        final DateTimeWheelView2 dateTimeWV = (DateTimeWheelView2) view.findViewById(R.id.luncha_dateTimeWV);
        ImageView close = view.findViewById(R.id.popup_chooseMonth_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPopup.dismiss();
            }
        });
        dateTimeWV.setYearCount(10);
        dateTimeWV.setOnDateChangeListener(new DateTimeWheelView2.OnDateChangeListener() {
            @Override
            public void onDateChange(int newYear, int newMonth) {
                // The wheel values are kept aside as it moves and only become the selected year
                // and month on confirm. Closing with the close button discards them.
                pendingYear = newYear;
                pendingMonth = newMonth;
            }
        });
        TextView rightBtn = view.findViewById(R.id.popup_chooseMonth_rightBtn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window alpha through the dismiss listener; the
                // pending values then become the selection, the label is updated and the list is
                // reloaded for the new month.
                monthPopup.dismiss();
                year = pendingYear;
                month = pendingMonth;
                monthText.setText(String.format(getResources().getString(R.string.string_date_format2), year, month));
                loadRecords();
                // The event payload is the year and month concatenated with no separator or
                // padding.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_20", "T_1", year + "" + month)));
            }
        });
        // Runs for both the close button and confirm, so the window is never left dimmed after the
        // popup closes.
        monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        // This popup is full screen, not focusable and not outside-touchable, so its close button
        // and the check in onResume are what dismiss it here.
        vipPopup = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        vipPopup.setFocusable(false);
        vipPopup.setOutsideTouchable(false);
        View contentView = LayoutInflater.from(activityContext).inflate(R.layout.popup_vip_advert_menu, null);
        // A final local copy lets the anonymous close listener refer to this popup instance.
        final PopupWindow popupWindow = vipPopup;
        popupWindow.setContentView(contentView);
        ImageView menuClose = contentView.findViewById(R.id.vipCenter_memu_menuClose);
        ImageView menuBuy = contentView.findViewById(R.id.vipCenter_memu_buy);
        menuBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activityContext, TransactionManageActivity.class));
            }
        });
        menuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        vipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * rootView serves as the anchor for showAtLocation. layoutParams is the window's attribute
     * object, which is changed and written back with setAttributes to dim and undim the screen.
     */
    public void findViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        layoutParams = getWindow().getAttributes();

        rootLayout = (RelativeLayout) findViewById(R.id.wrongPracticeRecord_rootView);
        emptyView = (LinearLayout) findViewById(R.id.wrongPracticeRecord_emptyView);
        recyclerView = (RecyclerView) findViewById(R.id.wrongPracticeRecord_list);
        monthText = (TextView) findViewById(R.id.wrongBookPrintRecord_monthText);
    }


    /**
     * Any earlier dialog is dismissed and dropped first, so the field holds at most one. When
     * SSApplication reports user events disabled, a no-cancel notice is shown. Otherwise a
     * service-expired dialog appears whose second button opens TransactionManageActivity.
     */
    public void showDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (SSApplication.isUserEventDisabled()) {
            dialog = DialogHelper.createNoCancelDialog(activityContext, getString(R.string.vip_not_open), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        } else {
            dialog = DialogHelper.createDetailDialog(activityContext, activityContext.getResources().getString(R.string.service_expired), "", true, true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(activityContext, TransactionManageActivity.class));
                        }
                    });
        }
        // The dialog is shown only when one was created and is not already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Clears haveService before the request, so it stays false while the reply is pending and
     * after a failure. It becomes true only on a success status with state "1". This runs
     * alongside loadRecords from onResume, and the flag is read only when a row's detail button is
     * tapped.
     */
    public void verifyVip() {
        haveService = false;
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        Logger.debug(TAG, "verifyVip map = " + map.toString());
        ApiClient.getInstance().getService().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.debug(TAG, "verifyVip:" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            JsonObject data = result.getData();
                            String state = data.get("state").getAsString();
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                haveService = true;
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Order matters: initData creates the list that setupList hands to the adapter, findViews
     * supplies rootView and layoutParams for setupPopups, and setupPopups creates monthPopup
     * before setupList's click handler uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_practice_history);
        this.activityContext = this;
        initData();
        findViews();
        setupPopups();
        setupList();
    }

    /**
     * Runs on every return to the screen, for example after TransactionManageActivity. It closes
     * the membership popup and refreshes both the VIP state and the records for the selected
     * month.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (vipPopup != null && vipPopup.isShowing()) {
            vipPopup.dismiss();
        }
        verifyVip();
        loadRecords();
    }

    public void doClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Binds each record to item_wrong_print_record. convertItemExtra fills the texts and the cost
     * badge, and convertItem attaches the two click handlers.
     */
    private class PrintRecordAdapter extends BaseRecyclerAdapter<WrongBookPrintRecordHistoryData> {

        public PrintRecordAdapter(Context context, List<WrongBookPrintRecordHistoryData> list) {
            super(context, R.layout.item_wrong_print_record, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, WrongBookPrintRecordHistoryData data, int position) {
            holder.setText(R.id.wrongPrint_teaName, data.getPrintName());
            holder.setText(R.id.wrongPrint_dateText, DateUtils.formatDate(data.getPrintDate()));
            // Records that are not recycled get the faded badge with the "free" label; recycled
            // ones get the orange badge with the membership-benefits label.
            if (!data.isRecycle()) {
                holder.setBackground(R.id.wrongPrint_costText, activityContext.getResources().getDrawable(R.drawable.rounded_8_faded));
                holder.setText(R.id.wrongPrint_costText, activityContext.getResources().getString(R.string.free));
            } else {
                holder.setBackground(R.id.wrongPrint_costText, activityContext.getResources().getDrawable(R.drawable.rounded_8_ff9300));
                holder.setText(R.id.wrongPrint_costText, activityContext.getResources().getString(R.string.membership_benefits));
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final WrongBookPrintRecordHistoryData record, int position) {
            // Passes the three subject flags, haveService and the whole record serialized with
            // gson; the flags are the values held at the moment of the tap.
            holder.setViewClickListener(R.id.wrongPrint_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activityContext, WrongBookPrintDetailActivity.class);
                    intent.putExtra("haveChineseService", haveChineseService);
                    intent.putExtra("haveMathService", haveMathService);
                    intent.putExtra("haveEnglishService", haveEnglishService);
                    intent.putExtra("haveService", haveService);
                    intent.putExtra("print_data", BaseActivity.gson.toJson(record));
                    startActivity(intent);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_20", "T_2")));
                }
            });
            holder.setViewClickListener(R.id.wrongPrint_costText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record's subject is compared with the localized chinese, math and
                    // english strings. When the matching flag is set, AnswerRecycleActivity opens
                    // with the print id, subject, formatted date and type 2; otherwise showDialog
                    // runs. A subject matching none of the three opens nothing.
                    if (record.getSubject().equals(activityContext.getResources().getString(R.string.chinese))) {
                        if (haveChineseService) {
                            Intent intent = new Intent(activityContext, AnswerRecycleActivity.class);
                            intent.putExtra("mPrinID", record.getPrintId());
                            intent.putExtra("mSubject", record.getSubject());
                            intent.putExtra("description_date", DateUtils.formatDate(record.getPrintDate()));
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                    } else if (record.getSubject().equals(activityContext.getResources().getString(R.string.math))) {
                        if (haveMathService) {
                            Intent intent = new Intent(activityContext, AnswerRecycleActivity.class);
                            intent.putExtra("mPrinID", record.getPrintId());
                            intent.putExtra("mSubject", record.getSubject());
                            intent.putExtra("description_date", DateUtils.formatDate(record.getPrintDate()));
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                    } else if (record.getSubject().equals(activityContext.getResources().getString(R.string.english))) {
                        if (haveEnglishService) {
                            Intent intent = new Intent(activityContext, AnswerRecycleActivity.class);
                            intent.putExtra("mPrinID", record.getPrintId());
                            intent.putExtra("mSubject", record.getSubject());
                            intent.putExtra("description_date", DateUtils.formatDate(record.getPrintDate()));
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                    }
                    // Posted on every tap of the cost badge, whichever branch was taken.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_20", "T_3")));
                }
            });
        }
    }
}
