/*
 * Shows a list of holiday entries loaded from the server for one library id and one year mode
 * (current or next), and lets the user switch each entry on or off or edit its start and end dates
 * in a full-screen popup with a date wheel. setArguments stores the year mode and library id;
 * onCreateView builds the list and calls loadHolidays, which refills the shared holidays list
 * behind the adapter. Row clicks either call saveHoliday directly or open the popup through
 * showPopupWindow and showEditPopup, whose save button runs validateAndSave and then saveHoliday.
 * Each successful save dismisses the popup and reloads the whole list, and onDestroy disposes both
 * requests and closes any open popup or dialog.
 */
package app.printing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Master.Data.MasterHolidayData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.DateTimeWheelView;

import log.Logger;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;

import io.reactivex.disposables.Disposable;
import okhttp3.RequestBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置节假日
 */
public class MasterHolidaySetFragment extends Fragment {

    private String logTag = "MasterHolidaySetFragment";

    private RecyclerView recyclerView;
    private Context context;
    private Gson gson;
    private HolidayAdapter adapter;
    /**
     * The single list instance handed to the adapter in initViews; loadHolidays clears and refills
     * it in place, so the adapter sees new rows after notifyDataSetChanged, and assigning a new
     * list here would leave the adapter on the old one.
     */
    private List<MasterHolidayData> holidays;
    /**
     * Attributes of the activity window, captured in initViews; showPopupWindow sets alpha to 0.6
     * to dim the screen and the popup's dismiss listener puts it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Rebuilt on every showEditPopup call, so it always refers to the most recently opened popup;
     * saveHoliday success, the delete dialog and onDestroy dismiss whichever one it holds.
     */
    private PopupWindow popupWindow;
    private View rootView;
    /**
     * Delete confirmation dialog, reassigned on each tap of the delete button in the popup.
     */
    private Dialog dialog;
    /**
     * Only the latest load and save subscriptions are kept; onDestroy disposes them so callbacks
     * stop touching the adapter and context.
     */
    private Disposable loadDisposable;
    private Disposable saveDisposable;

    /**
     * Read by setupWheel, isAllowedNow and validateAndSave, and sent as "type" in the list
     * request.
     */
    private int dateType = 0;//日期 0=本年 1=下一年
    private String libId = "";

    /**
     * The Gson instance and the list are created here so both exist before onCreateView builds the
     * adapter around the list.
     */
    public MasterHolidaySetFragment() {
        gson = new Gson();
        holidays = new ArrayList<>();
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // Bundle.getInt returns 0 for a missing key, so dateType falls back to the current year;
        // getString returns null for a missing key, which replaces the "" default of libId.
        dateType = bundle.getInt("date_type");
        libId = bundle.getString("libId");
    }

    /**
     * Limits the wheel to dates from the first day of the month tied to the holiday type in the
     * chosen year up to today's month, day and time one year later, preselects the second of that
     * month and attaches the listener that fills the popup's date fields.
     */
    private void setupWheel(DateTimeWheelView wheelView, MasterHolidayData data, DateTimeWheelView.DateSelectListener selectListener) {
        int setYear = 0;
        int setMonth = 0;

        Calendar start = Calendar.getInstance();
        int curYear = start.get(Calendar.YEAR);
        if (dateType != 1) {
            setYear = curYear;
        } else {
            setYear = curYear + 1;
        }
        // Maps the type to a 1-based start month (1, 4, 7 or 9); an unlisted type leaves setMonth
        // at 0, so MONTH becomes -1 and the lenient Calendar rolls back to December of the
        // previous year.
        switch (data.getType()) {
            case MasterHolidayData.HOLIDAY_1_1:
                setMonth = 1;
                break;
            case MasterHolidayData.HOLIDAY_5_1:
                setMonth = 4;
                break;
            case MasterHolidayData.HOLIDAY_7_1:
                setMonth = 7;
                break;
            case MasterHolidayData.HOLIDAY_10_1:
                setMonth = 9;
                break;
        }
        //设置默认日期
        start.set(Calendar.YEAR, setYear);
        // Calendar months are 0-based: HOLIDAY_5_1 gives setMonth 4, stored as 3, which is April.
        // The hour and minute of "now" are kept because only the date fields are set.
        start.set(Calendar.MONTH, setMonth - 1);
        start.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = start.getTime();

        Calendar end = Calendar.getInstance();
        // Only the year is moved, so the range end keeps today's month, day and time; with year
        // mode 1 and a current year Y, the range runs from the start month of Y+1 to today's date
        // in Y+2.
        end.set(Calendar.YEAR, setYear + 1);//可选的最大日期
        Date endDate = end.getTime();

        wheelView.setVisibleCount(5);
        wheelView.setDateRange(startDate, endDate, true);
        // The string is built without zero padding, for example setYear-4-02 for HOLIDAY_5_1, and
        // its parsing is left to DateUtils.parseDate.
        wheelView.setSelectedDate(DateUtils.parseDate(setYear + "-" + setMonth + "-02"));//默认日期定位在2号
        wheelView.setSelectListener(selectListener);

    }

    /**
     * Must run before loadHolidays, because the load callback uses the adapter and context
     * assigned here; context is the hosting activity.
     */
    private void initViews(View view) {
        rootView = view;
        context = getActivity();
        windowParams = getActivity().getWindow().getAttributes();
        recyclerView = view.findViewById(R.id.rv_holiday_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HolidayAdapter(context, holidays);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds each holiday row, with click wiring in convertItem and the texts, colors, icons and
     * enabled states in convertItemExtra; it shares holidays, dateType and the save and popup
     * methods with the fragment.
     */
    private class HolidayAdapter extends BaseRecyclerAdapter<MasterHolidayData> {

        private Context context;

        public HolidayAdapter(Context context, List<MasterHolidayData> data) {
            super(context, R.layout.recycler_item_holiday, data);
            this.context = context;
        }

        @Override
        public void convertItem(CommonViewHolder holder, MasterHolidayData item, int position) {
            // Flag click: a set entry is switched off with its stored dates; an unset entry with a
            // missing date opens the popup; an unset entry whose stored start is not in the past
            // is switched on again with those dates; otherwise the popup opens so newer dates can
            // be chosen.
            holder.setViewClickListener(R.id.iv_flag, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置状态
                    if (item.getSetState() == MasterHolidayData.HOLIDAY_HAS_SET) {
                        saveHoliday(item, item.getStartDate(), item.getEndDate(), MasterHolidayData.HOLIDAY_UN_SET);
                    } else {
                        if (TextUtils.isEmpty(item.getStartDate()) || TextUtils.isEmpty(item.getEndDate())) {
                            showPopupWindow(item);
                        } else {//日期补充完整
                            //判断开始时间是否在当前时间之后
                            if (isStartInFuture(item)) {
                                //如果开始时间是在当前日期之后，就不需要做其他处理，直接提交选择的时间
                                saveHoliday(item, item.getStartDate(), item.getEndDate(), MasterHolidayData.HOLIDAY_HAS_SET);
                            } else {
                                showPopupWindow(item);
                            }
                        }
                    }
                }
            });
            // The container only explains why the flag is blocked: it shows the limit warning when
            // isAllowedNow is false and does nothing when the holiday is still allowed.
            holder.setViewClickListener(R.id.layout_flag, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAllowedNow(item)) {
                        ToastUtils.showToast(context, getString(R.string.text_mag_limit_set_warning));
                    }
                }
            });
            holder.setViewClickListener(R.id.iv_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(item);
                }
            });
            holder.setViewClickListener(R.id.tv_holiday_time, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(item);
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, MasterHolidayData item, int position) {
            // Unlisted types get an empty label rather than a failure.
            String typeName;
            switch (item.getType()) {
                case MasterHolidayData.HOLIDAY_1_1:
                    typeName = getString(R.string.text_magholiday_spring);
                    break;
                case MasterHolidayData.HOLIDAY_5_1:
                    typeName = getString(R.string.text_magholiday_spring_rebound);
                    break;
                case MasterHolidayData.HOLIDAY_7_1:
                    typeName = getString(R.string.text_magholiday_hottest_summer);
                    break;
                case MasterHolidayData.HOLIDAY_10_1:
                    typeName = getString(R.string.text_magholiday_golden_autumn);
                    break;
                default:
                    typeName = "";
                    break;
            }
            holder.setText(R.id.tv_item_holiday_type, typeName);
            TextView tvHolidayTime = holder.getView(R.id.tv_holiday_time);
            // Set entries show their "yyyy-MM-dd" dates reformatted as month and day in the
            // highlight color, and become editable only when isEffect is 2; setEnabled gates the
            // tv_holiday_time click listener, because a disabled view does not deliver clicks.
            if (item.getSetState() == MasterHolidayData.HOLIDAY_HAS_SET) {
                //格式化开始和结束日期
                String startMd = DateUtils.formatMillis(DateUtils.toMillis(item.getStartDate(), "yyyy-MM-dd"), "MM月dd日");
                String endMd = DateUtils.formatMillis(DateUtils.toMillis(item.getEndDate(), "yyyy-MM-dd"), "MM月dd日");
                holder.setText(R.id.tv_holiday_time, String.format(getString(R.string.text_start_date_end_date), startMd, endMd));
                holder.setTextColorRes(R.id.tv_holiday_time, context, R.color.holiday_set_text);
                if (item.getIsEffect() == 2) {
                    holder.setVisibility(R.id.iv_setting, View.VISIBLE);
                    tvHolidayTime.setEnabled(true);
                } else {
                    holder.setVisibility(R.id.iv_setting, View.INVISIBLE);
                    tvHolidayTime.setEnabled(false);
                }
                holder.setImageResource(R.id.iv_flag, R.drawable.flag_cancel_set);
            } else {
                //显示提示的内容
                holder.setText(R.id.tv_holiday_time, item.getLimitMsg());
                holder.setTextColorRes(R.id.tv_holiday_time, context, R.color.font_gray_8c8c8c);
                holder.setVisibility(R.id.iv_setting, View.INVISIBLE);
                holder.setImageResource(R.id.iv_flag, R.drawable.flag_normal);
                tvHolidayTime.setEnabled(false);
            }

            ImageView ivFlag = holder.getView(R.id.iv_flag);
            // Outside the allowed months the flag is disabled, so its click listener does not fire
            // for that row.
            ivFlag.setEnabled(isAllowedNow(item));
        }

        /**
         * 判断当前月份是否还允许设置该假期
         */
        private boolean isAllowedNow(MasterHolidayData item) {
            boolean enable = true;
            if (dateType == 1) {//1是下一年 下一年什么时间都可以设置
                return true;
            }
            // Month is made 1-based, and each type has an inclusive last month (2, 5, 8, 10). In
            // June (6) only HOLIDAY_7_1 and HOLIDAY_10_1 can still be set for the current year,
            // and an unlisted type can never be set in current-year mode.
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH) + 1;
            if (item.getType() == MasterHolidayData.HOLIDAY_1_1 && month <= 2) {
                enable = true;
            } else if (item.getType() == MasterHolidayData.HOLIDAY_5_1 && month <= 5) {
                enable = true;
            } else if (item.getType() == MasterHolidayData.HOLIDAY_7_1 && month <= 8) {
                enable = true;
            } else if (item.getType() == MasterHolidayData.HOLIDAY_10_1 && month <= 10) {
                enable = true;
            } else {
                enable = false;
            }
            return enable;

        }
    }

    /**
     * 判断开始时间是否不早于当前时间
     */
    private boolean isStartInFuture(MasterHolidayData item) {
        // True when the parsed stored start is at or after the current instant; the flag click
        // uses it to decide between resubmitting the stored dates and asking for new ones.
        return DateUtils.toMillis(item.getStartDate(), "yyyy-MM-dd") >= System.currentTimeMillis();
    }

    private void loadHolidays() {
        // The library id and year mode select which holiday list the server returns.
        Map<String, Object> map = new HashMap<>();
        map.put("libId", libId);
        map.put("type", dateType);

        RequestBody requestBody = NetworkUtils.mapToJsonBody(map);
        loadDisposable = ApiClient.getInstance().getApi().getCuratorVacationList(
                UserPrefs.getToken(), requestBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug(logTag, "masterVacationList data=" + responseResult);
                        // Elements of data.list are deserialized one by one into
                        // MasterHolidayData. The list is cleared first so that the reload after
                        // each save replaces rows instead of appending, and an empty array still
                        // refreshes the adapter with no rows.
                        if ("success".equals(responseResult.getStatus())) {
                            JsonObject dataJson = responseResult.getData();
                            JsonArray jsonArray = dataJson.get("list").getAsJsonArray();
                            holidays.clear();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (JsonElement element : jsonArray) {
                                    MasterHolidayData holidayData = gson.fromJson(element, MasterHolidayData.class);
                                    holidays.add(holidayData);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a non-success status the server message is shown and the current
                            // rows stay as they were.
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The ErrorConsumer base handling runs first, then a generic load-error
                        // toast is shown.
                        super.accept(throwable);
                        Logger.debug(logTag, "masterVacationList throwable=" + throwable);
                        ToastUtils.showToast(context, getString(R.string.text_magholiday_load_error));
                    }
                });
    }

    /**
     * @param setState 1=关闭 2=开启
     */
    private void saveHoliday(MasterHolidayData item, String startDate, String endDate, int setState) {
        // Callers pass either HOLIDAY_HAS_SET with the chosen dates or HOLIDAY_UN_SET with the
        // item's stored dates. On success the popup is closed and the whole list is reloaded
        // instead of patching the item, so every row reflects the server's state.
        Map<String, Object> param = new HashMap<>();
        param.put("id", item.getId());
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        param.put("setState", setState);
        RequestBody requestBody = NetworkUtils.mapToJsonBody(param);
        saveDisposable = ApiClient.getInstance().getApi().saveCuratorVacationSet(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug(logTag, "masterVacationSetSave data=" + responseResult);
                        if ("success".equals(responseResult.getStatus())) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            loadHolidays();
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.debug(logTag, "masterVacationSetSave throwable=" + throwable);
                        // Save failures reuse the load-error text.
                        ToastUtils.showToast(context, getString(R.string.text_magholiday_load_error));
                    }
                });


    }

    /**
     * Builds a new popup on each call and stores it in the field without showing it;
     * showPopupWindow shows it.
     */
    private void showEditPopup(MasterHolidayData item) {
        View contentView;
        int popWidth = FrameLayout.LayoutParams.MATCH_PARENT;
        int popHeight = FrameLayout.LayoutParams.MATCH_PARENT;
        // Full-screen and focusable; rootView is only the initial content and is replaced by the
        // inflated layout in setContentView below.
        popupWindow = new PopupWindow(rootView, popWidth, popHeight, true);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(R.layout.setting_date_popup, null);

        DateTimeWheelView dateViewWheelView = contentView.findViewById(R.id.date_view_wheel);
        CommenToolBar commenToolBar = contentView.findViewById(R.id.comment_toolbar);
        TextView tvStartTime = contentView.findViewById(R.id.tv_start_time);
        TextView tvEndTime = contentView.findViewById(R.id.tv_end_time);
        View tabStartLine = contentView.findViewById(R.id.tab_start_line);
        View tabendLine = contentView.findViewById(R.id.tab_end_line);
        TextView tvDelete = contentView.findViewById(R.id.tv_delete);
        TextView tvSave = contentView.findViewById(R.id.tv_holiday_save);

        String holidayName = "";
        // The title uses the "_name" strings for two types, unlike the row labels; an unlisted
        // type leaves the name empty.
        switch (item.getType()) {
            case MasterHolidayData.HOLIDAY_1_1:
                holidayName = getString(R.string.text_magholiday_spring);
                break;
            case MasterHolidayData.HOLIDAY_5_1:
                holidayName = getString(R.string.text_magholiday_spring_rebound_name);
                break;
            case MasterHolidayData.HOLIDAY_7_1:
                holidayName = getString(R.string.text_magholiday_hottest_summer);
                break;
            case MasterHolidayData.HOLIDAY_10_1:
                holidayName = getString(R.string.text_magholiday_golden_autumn_name);
                break;
        }
        commenToolBar.setTitleText(String.format(getString(R.string.holiday_title), holidayName));
        // The start tab begins selected, so the first wheel picks fill the start field.
        tvStartTime.setSelected(true);
        tvStartTime.setSelected(true);
        tvEndTime.setSelected(false);
        tvStartTime.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tvEndTime.setTextColor(getResources().getColor(R.color.color_8c));
        tabStartLine.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        tabendLine.setBackgroundColor(getResources().getColor(R.color.color_8c));

        //初始化日期表格
        setupWheel(dateViewWheelView, item, new DateTimeWheelView.DateSelectListener() {
            @Override
            public boolean onDateSelected(Date selectedDate) {
                String month_day = new SimpleDateFormat("MM-dd").format(selectedDate);
                Logger.debug(logTag, "选中时间=" + month_day);
                if (tvStartTime.isSelected()) {
                    tvStartTime.setText(month_day);
                } else {
                    tvEndTime.setText(month_day);
                }
                return false;
            }
        });
        popupWindow.setContentView(contentView);
        // Restores full window opacity on any dismissal, undoing the dim applied in
        // showPopupWindow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });
        // Asks for confirmation. One dialog button only closes the dialog; the other closes the
        // dialog and the popup and switches the entry off using its stored dates, not the text in
        // the fields.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.text_tip), getString(R.string.master_cancel_holiday),
                        getString(R.string.text_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                saveHoliday(item, item.getStartDate(), item.getEndDate(), MasterHolidayData.HOLIDAY_UN_SET);
                            }
                        });
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
        // Selecting a tab keeps exactly one field selected, and that field decides where the wheel
        // writes; tapping the tab that is already selected does nothing.
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvStartTime.isSelected()) {
                    return;
                }
                tvStartTime.setSelected(true);
                tvEndTime.setSelected(false);
                tvStartTime.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                tvEndTime.setTextColor(getResources().getColor(R.color.color_8c));
                tabStartLine.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                tabendLine.setBackgroundColor(getResources().getColor(R.color.color_8c));

            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvEndTime.isSelected()) {
                    return;
                }
                tvStartTime.setSelected(false);
                tvEndTime.setSelected(true);
                tvStartTime.setTextColor(getResources().getColor(R.color.color_8c));
                tvEndTime.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                tabStartLine.setBackgroundColor(getResources().getColor(R.color.color_8c));
                tabendLine.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field texts are read at click time, so they hold whatever the wheel last
                // wrote.
                validateAndSave(item, tvStartTime.getText().toString(), tvEndTime.getText().toString());
            }
        });


    }

    /**
     * Checks run in order, and the first failure shows a toast and stops: start present, start not
     * in the past (current year only), end present, end not before start, start month inside the
     * type's window, and for two types a span limit.
     */
    private void validateAndSave(MasterHolidayData item, String startMonthDay, String endMonthDay) {
        if (TextUtils.isEmpty(startMonthDay)) {
            ToastUtils.showToast(context, getString(R.string.text_start_time_hint));
            return;
        }
        Calendar calendar = Calendar.getInstance();

        int curYear = calendar.get(Calendar.YEAR);
        if (dateType == 1) {//下一年
            curYear += 1;
        }
        // The year is taken from the current date plus one in next-year mode, so "05-01" becomes
        // Y-05-01 or (Y+1)-05-01.
        String startTime = curYear + "-" + startMonthDay;
        long startMillis = DateUtils.toMillis(startTime, "yyyy-MM-dd");
        long now = System.currentTimeMillis();
        // Only current-year mode needs this check, since every date in the next year lies after
        // now.
        if (dateType == 0 && startMillis < now) {
            ToastUtils.showToast(context, getString(R.string.master_holiday_start_time_warning));
            return;
        }
        if (TextUtils.isEmpty(endMonthDay)) {
            ToastUtils.showToast(context, getString(R.string.text_end_time_hint));
            return;
        }
        String endTime = curYear + "-" + endMonthDay;
        long endMillis = DateUtils.toMillis(endTime, "yyyy-MM-dd");
        if (endMillis < startMillis) {
            ToastUtils.showToast(context, getString(R.string.master_holiday_time_warning));
            return;
        }

        // "Y-05-01".split("-")[1] is "05", giving 5; this relies on the field holding the "MM-dd"
        // text the wheel writes.
        int startTimeMonth = Integer.parseInt(startTime.split("-")[1]);//开始时间的月份
        Date formatStart = DateUtils.parseDate(startTime);
        Date formatEnd = DateUtils.parseDate(endTime);

        long dayDiffToday = DateUtils.daysBetween(formatStart, formatEnd);
        //结束时间和开始时间相隔超过一个星期时，部分假期不能设置
        dayDiffToday -= 7;
        Logger.debug(logTag, "开始时间月份=" + startTimeMonth);
        Logger.debug(logTag, "相隔天数=" + (dayDiffToday));
        // Start-month windows are 1–2, 4–5, 7–8 and 9–10, matching the wheel's start months. Only
        // HOLIDAY_5_1 and HOLIDAY_10_1 also apply the span limit, and an unlisted type goes
        // straight to the save.
        switch (item.getType()) {
            case MasterHolidayData.HOLIDAY_1_1:
                //设置进假日方案的时间
                if (startTimeMonth < 1 || startTimeMonth > 2) {
                    ToastUtils.showToast(context, getString(R.string.text_set_spring_warning));
                    return;
                }
                break;
            case MasterHolidayData.HOLIDAY_5_1:
                if (startTimeMonth < 4 || startTimeMonth > 5) {
                    ToastUtils.showToast(context, getString(R.string.text_set_spring_rebound_warning));
                    return;
                }
                if (dayDiffToday > 0) {
                    ToastUtils.showToast(context, getString(R.string.warning_start_time_one_week_limit));
                    return;
                }
                break;
            case MasterHolidayData.HOLIDAY_7_1:
                if (startTimeMonth < 7 || startTimeMonth > 8) {
                    ToastUtils.showToast(context, getString(R.string.text_set_hottest_summer_warning));
                    return;
                }
                break;
            case MasterHolidayData.HOLIDAY_10_1:
                if (startTimeMonth < 9 || startTimeMonth > 10) {
                    ToastUtils.showToast(context, getString(R.string.text_set_golden_autumn_warning));
                    return;
                }
                if (dayDiffToday > 0) {
                    ToastUtils.showToast(context, getString(R.string.warning_start_time_one_week_limit));
                    return;
                }
                break;
        }
        Logger.debug(logTag, "startTime=" + startTime + ",endTime=" + endTime);
        //提交设置
        saveHoliday(item, startTime, endTime, MasterHolidayData.HOLIDAY_HAS_SET);
    }

    /**
     * The popup is rebuilt through showEditPopup, shown at the bottom of rootView and the window
     * is dimmed; its dismiss listener reverses the dim.
     */
    private void showPopupWindow(MasterHolidayData item) {
        //指示用户操作的弹出框
        showEditPopup(item);
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0); //设置最终显示位置
            windowParams.alpha = 0.6f;
            getActivity().getWindow().setAttributes(windowParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews has to precede loadHolidays so that the adapter exists before the response
        // arrives.
        View view = inflater.inflate(R.layout.activity_master_set_holiday, container, false);
        initViews(view);
        placeholder();
        loadHolidays();
        return view;
    }

    private void placeholder() {

    }


    /**
     * 销毁时关闭仍在显示的弹出框和对话框，并取消仍在进行的请求
     */
    @Override
    public void onDestroy() {
        // Disposing stops pending responses from reaching the adapter or showing toasts after
        // destruction; dismissing the popup also runs its listener, which resets the window alpha.
        super.onDestroy();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
