/*
 * Shows one month of print records for the current user and lets them pick another month, open a
 * record's detail screen or start the recycle flow for it. onCreate reads the starting year and
 * month, finds the views, builds the popups and binds the list adapter to the shared printRecords
 * list. onResume then checks VIP state and requests the records. Each successful response refills
 * that same list and the three per-subject service flags. The adapter's click handlers read those
 * flags at click time, so they always reflect the latest response. Picking a month in the date
 * popup updates year and month and requests again.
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
import android.view.ViewGroup;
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
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.DateTimeWheelView2;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

/**
 * 打印记录界面
 */
public class RevisionBookPrintHistoryActivity extends BaseActivity {
    /**
     * Set in onCreate before any popup or adapter is built; the service popup inflation and the
     * adapter both depend on it being non-null.
     */
    private Context context;
    private String tag = "RevisionBookPrintHistoryActivity";
    /**
     * year and month are the month currently queried and shown. pickYear and pickMonth hold the
     * wheel's pending choice, which is copied into year and month only when the user confirms.
     */
    private int year, month, pickYear, pickMonth;
    private TextView dateText;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RelativeLayout containerLayout;
    private PrintHistoryAdapter adapter;
    /**
     * The adapter keeps this same list instance, so later code must clear and refill it rather
     * than assign a new list, or the adapter would keep showing the old one.
     */
    private List<WrongBookPrintRecordHistoryData> printRecords = new ArrayList<>();
    private Dialog vipDialog;
    private boolean isVip = false;//是否会员
    private boolean haveChineseService = false;//是否拥有语文服务
    private boolean haveMathService = false;//是否拥有数学服务
    private boolean haveEnglishService = false;//是否拥有英语服务
    //window
    private View rootView;
    private PopupWindow datePopup;
    private PopupWindow servicePopup;
    /**
     * Both popups share these attributes: showing the date popup dims the window to 0.6 alpha, and
     * each popup's dismiss listener restores it to 1.0.
     */
    private WindowManager.LayoutParams windowParams;

    /**
     * Replacing the list here is only harmless because it runs before initRecyclerView hands the
     * list to the adapter.
     */
    private void initData() {
        printRecords = new ArrayList<>();
        // A missing extra yields 0, which the checks below treat as "use the current year or
        // month".
        year = getIntent().getIntExtra("year", 0);
        // The extra key is read exactly as spelled; a sender using a different key gets 0 here and
        // falls back to the current month.
        month = getIntent().getIntExtra("moth", 0);
        if (year <= 0) {
            year = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
        }
        // Any month outside 1..12 is rejected. For example, 0 or 13 both become the current month,
        // taken from the two-digit "MM" system-time format and parsed to an int.
        if (month <= 0 || month > 12) {
            month = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
        }
        Logger.info(tag, "initData current_year=" + year + ", current_month=" + month);
    }

    public void doClick(View v) {
        v.getId();
    }

    public void findViews() {
        // Used later as the parent for both popups and as the anchor for showAtLocation.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        containerLayout = findViewById(R.id.activity_revisionbook_print_history_container);
        emptyLayout = findViewById(R.id.common_empty_layout);
        recyclerView = findViewById(R.id.item_revisionbook_print_recordlist);
        dateText = findViewById(R.id.item_revisionbook_print_date_text);
    }

    public void initPopupWindows() {
        //date
        datePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View dateView = LayoutInflater.from(this).inflate(R.layout.layout_datetime_window_view, null);
        datePopup.setContentView(dateView);
        final DateTimeWheelView2 wheelView = dateView.findViewById(R.id.item_datetime_window_datetimeview);
        ImageView back = dateView.findViewById(R.id.layout_datetime_window_back_img);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });
        // Gives the wheel ten selectable years.
        wheelView.setYearCount(10);
        // Only records the wheel position. Nothing is queried until the confirm text is tapped.
        wheelView.setOnDateChangeListener(new DateTimeWheelView2.OnDateChangeListener() {
            @Override
            public void onDateChange(int mYear, int mMonth) {
                pickYear = mYear;//设置指定年份
                pickMonth = mMonth;//设置指定月份
            }
        });
        TextView queryText = dateView.findViewById(R.id.layout_datetime_window_confirm_book_name);
        queryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheel never moved, pickYear and pickMonth still hold the values copied in
                // when the popup opened, so confirming re-queries the same month.
                year = pickYear;
                month = pickMonth;
                datePopup.dismiss();
                dateText.setText(String.format(getResources().getString(R.string.item_revisionbook_print_history_date), year, month));
                //请求数据
                requestPrintHistory();
                //事件
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_21", "T_1", year + "" + month)));
            }
        });
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        //service
        servicePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        servicePopup.setFocusable(false);
        servicePopup.setOutsideTouchable(false);
        // Inflated with the activity context, which is why context must be assigned before this
        // method runs.
        View serviceView = LayoutInflater.from(context).inflate(R.layout.layout_buy_service_window_view, null);
        servicePopup.setContentView(serviceView);
        ImageView closeImg = serviceView.findViewById(R.id.layout_buy_service_window_close_img);
        ImageView vipImg = serviceView.findViewById(R.id.layout_buy_service_window_vip_img);
        vipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransactionManageActivity.class);
                startActivity(intent);
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                servicePopup.dismiss();
            }
        });
        servicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PrintHistoryAdapter(context, printRecords);
        recyclerView.setAdapter(adapter);
        // Needs year and month already set by initData, so the header shows the starting month
        // before any response arrives.
        dateText.setText(String.format(getResources().getString(R.string.item_revisionbook_print_history_date), year, month));
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check stops a second tap from reopening an already visible popup.
                if (datePopup != null && !datePopup.isShowing()) {
                    // Seeds the pending choice with the current month so that confirming without
                    // touching the wheel changes nothing.
                    pickYear = year;
                    pickMonth = month;
                    datePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                    DateTimeWheelView2 pickerView = datePopup.getContentView().findViewById(R.id.item_datetime_window_datetimeview);
                    // The index counts back from 12. For example, month 12 gives index 0 and month
                    // 3 gives index 9.
                    pickerView.setMonthIndex(12 - month);//设置指定月份
                }
            }
        });
    }

    /**
     * Any earlier dialog is dismissed and dropped first, so at most one VIP dialog is referenced
     * at a time. The cancel listener dismisses it and clears the field; the confirm listener opens
     * TransactionManageActivity.
     */
    public void showVipDialog() {
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
        vipDialog = DialogHelper.createDetailDialog(
                context,
                context.getResources().getString(R.string.str_confirm),
                "",
                true,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vipDialog != null && vipDialog.isShowing()) {
                            vipDialog.dismiss();
                            vipDialog = null;
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TransactionManageActivity.class);
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revisionbook_print_history);
        // Order matters below: initData must precede initRecyclerView (header text), findViews
        // must precede initPopupWindows (rootView, windowParams), and context must be set first.
        context = this;
        initData();
        findViews();
        initPopupWindows();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. Returning from the detail
        // or recycle screens therefore re-checks VIP state and reloads the month.
        verifyVip();
        //请求
        requestPrintHistory();
    }

    /**
     * Posts the vipId, the month and type 103, then fills printRecords on success. The loading
     * text is dismissed on both the success path and the error path.
     */
    public void requestPrintHistory() {
        showLoadingText("正在请求数据");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", UserPrefs.getVipId());
        // The date is sent only for a valid month and is formatted as a four-digit year and
        // two-digit month, so month 3 becomes "03".
        if (year > 0 && month > 0 && month <= 12) {
            paramsMap.put("date", String.format("%04d-%02d", year, month));
        }
        // The same type value 103 is passed to AnswerRecycleActivity from the recycle button.
        paramsMap.put("type", 103);
        ApiClient.getInstance().getApiService().getWrongBookPrintHistory(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            // Cleared before the flags and list are read, so a success response
                            // with an empty list leaves the adapter with no rows.
                            printRecords.clear();
                            JsonObject data = responseResult.getData();
                            // These flags decide, when the user later clicks, whether the recycle
                            // button opens the answer screen or the VIP dialog. They are also
                            // forwarded to the detail screen.
                            haveChineseService = data.get("chineseInServer").getAsBoolean();//是否拥有语文服务
                            haveMathService = data.get("mathInServer").getAsBoolean();//是否拥有数学服务
                            haveEnglishService = data.get("englishInServer").getAsBoolean();//是否拥有英语服务
                            for (JsonElement jsonElement : data.get("list").getAsJsonArray()) {
                                // Each list element is deserialized with the shared Gson instance
                                // into a record object.
                                printRecords.add(BaseActivity.gson.fromJson(jsonElement, WrongBookPrintRecordHistoryData.class));
                            }
                            if (printRecords != null && printRecords.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                // Notifying even while the list is hidden makes sure the adapter
                                // drops rows from the previous month.
                                adapter.notifyDataSetChanged();
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-success status hides the list without clearing it, so the
                            // previous month's records stay in printRecords until the next
                            // successful response.
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(context, getString(R.string.str_error_try_again));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        dismissLoading();
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, getString(R.string.none_net));
                        // After this method's own UI handling, the error is passed on to the base
                        // ErrorConsumer's handling.
                        super.accept(e);
                    }
                });
    }

    public void verifyVip() {//检测是否vip
        // Reset before the request, so isVip stays false until a success response reports state
        // "1". A failed request leaves it false.
        isVip = false;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", UserPrefs.getVipId());
        Logger.log(tag, "verifyVip map = " + paramsMap.toString());
        ApiClient.getInstance().getApiService().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.log(tag, "verifyVip:" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            String state = responseResult.getData().get("state").getAsString();
                            // Only the exact string "1" counts as active; any other value, or an
                            // empty one, leaves isVip false.
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {//1已开通
                                isVip = true;
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                });
    }

    /**
     * Binds each record to a row of item_revisionbook_print_history_list. The base adapter calls
     * convertItemExtra and convertItem for every bound row.
     */
    private class PrintHistoryAdapter extends BaseRecyclerAdapter<WrongBookPrintRecordHistoryData> {

        public PrintHistoryAdapter(Context context, List<WrongBookPrintRecordHistoryData> list) {
            super(context, R.layout.item_revisionbook_print_history_list, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, WrongBookPrintRecordHistoryData printRecord, int position) {
            holder.setText(R.id.item_revisionbook_print_history_list_name, printRecord.getPrintName());
            holder.setText(R.id.item_revisionbook_print_history_list_date, DateUtils.formatDate(printRecord.getPrintDate()));
            boolean isRecycle = printRecord.isRecycle();
            // A recycled record shows the "normal" background with the re-get text. Otherwise the
            // row shows the "clickable" background with the recycle text. The click handler does
            // not check this flag, so it works the same in both states.
            if (isRecycle) {
                holder.setBackground(R.id.item_revisionbook_print_history_list_recycle,
                        context.getResources().getDrawable(R.drawable.recycle_normal_light));
                holder.setText(R.id.item_revisionbook_print_history_list_recycle,
                        context.getResources().getString(R.string.str_re_get));
            } else {
                holder.setBackground(R.id.item_revisionbook_print_history_list_recycle,
                        context.getResources().getDrawable(R.drawable.recycle_clickable_light));
                holder.setText(R.id.item_revisionbook_print_history_list_recycle,
                        context.getResources().getString(R.string.str_recycle));
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final WrongBookPrintRecordHistoryData printRecord, int position) {
            //detail
            holder.setViewClickListener(R.id.item_revisionbook_print_history_list_detail,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, RevisionBookPrintDetailActivity.class);
                            // The whole record is passed as JSON so the detail screen can rebuild
                            // it, together with the three service flags as they stand at click
                            // time.
                            intent.putExtra("print_data", BaseActivity.gson.toJson(printRecord));
                            intent.putExtra("haveChineseService", haveChineseService);
                            intent.putExtra("haveMathService", haveMathService);
                            intent.putExtra("haveEnglishService", haveEnglishService);
                            startActivity(intent);
                            //事件
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_21", "T_2")));
                        }
                    });
            holder.setViewClickListener(R.id.item_revisionbook_print_history_list_recycle,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The record's subject is matched against the three subject string
                            // resources in order. A matching subject whose service flag is set
                            // opens AnswerRecycleActivity, and one without the service shows the
                            // VIP dialog. A subject matching none of the three opens nothing.
                            if (printRecord.getSubject().equals(context.getResources().getString(R.string.str_subject_1))) {//语文
                                if (haveChineseService) {
                                    Intent intent = new Intent(context, AnswerRecycleActivity.class);
                                    // The extra key is used exactly as spelled, so
                                    // AnswerRecycleActivity must read the same key.
                                    intent.putExtra("mPrinID", printRecord.getPrintId());
                                    intent.putExtra("mSubject", printRecord.getSubject());
                                    // The date goes over already formatted by DateUtils, the same
                                    // way the row shows it.
                                    intent.putExtra("description_date", DateUtils.formatDate(printRecord.getPrintDate()));
                                    intent.putExtra("type", 103);
                                    startActivity(intent);
                                } else {
                                    showVipDialog();
                                }
                            } else if (printRecord.getSubject().equals(context.getResources().getString(R.string.str_subject_2))) {//数学
                                if (haveMathService) {
                                    Intent intent = new Intent(context, AnswerRecycleActivity.class);
                                    intent.putExtra("mPrinID", printRecord.getPrintId());
                                    intent.putExtra("mSubject", printRecord.getSubject());
                                    intent.putExtra("description_date", DateUtils.formatDate(printRecord.getPrintDate()));
                                    intent.putExtra("type", 103);
                                    startActivity(intent);
                                } else {
                                    showVipDialog();
                                }
                            } else if (printRecord.getSubject().equals(context.getResources().getString(R.string.str_subject_3))) {//英语
                                if (haveEnglishService) {
                                    Intent intent = new Intent(context, AnswerRecycleActivity.class);
                                    intent.putExtra("mPrinID", printRecord.getPrintId());
                                    intent.putExtra("mSubject", printRecord.getSubject());
                                    intent.putExtra("description_date", DateUtils.formatDate(printRecord.getPrintDate()));
                                    intent.putExtra("type", 103);
                                    startActivity(intent);
                                } else {
                                    showVipDialog();
                                }
                            }
                            //事件
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_21", "T_3")));
                        }
                    });
        }

    }

}
