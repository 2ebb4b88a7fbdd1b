/*
 * Hosts three tabbed result fragments for one class and a shared date range that filters them.
 * initViews creates the fragments once, gives each the intent's type as its class id, loads or
 * defaults the range, and builds the date popup. Tab clicks arrive through doClick, which swaps
 * the visible fragment and passes it the range. Confirming in the popup checks the chosen dates,
 * stores them in startDate and endDate, pushes them to all three fragments through
 * applyDateFilter, and posts an EventBus event. onCreate must set context before initViews and run
 * initViews before its simulated tab click.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.model.BaseEvent;
import app.printing.ClassWrongFragment2;
import app.printing.ClassWrongFragment3;
import app.printing.WrongPointFragment;
import log.Logger;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.StatusBarUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.DateTimeWheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TeacherCuotiSelectActivity extends FragmentActivity {
    /**
     * Holds this activity; it is assigned in onCreate before initViews, because setupDatePopup
     * inflates its layout through it and the toasts use it.
     */
    private Context context;
    /**
     * Built once in setupDatePopup and reused, so each opening shows the last chosen dates instead
     * of resetting them.
     */
    private PopupWindow datePopup;
    private View rootView;
    /**
     * The tab fields are bound crosswise: tabFirst and indicatorFirst hold the tab_third views,
     * and tabThird and indicatorThird hold the tab_first views. Each field's number matches the
     * fragment it drives: tabFirst drives fragmentOne and tabThird drives fragmentThree.
     */
    private TextView dateRangeText, tabFirst, indicatorFirst, tabSecond, indicatorSecond, tabThird, indicatorThird;
    /**
     * The current range shared by the label, the popup and all three fragments. Every path stores
     * them with dashes rather than dots.
     */
    private String startDate, endDate;
    private FragmentManager fragmentManager;
    /**
     * Each fragment is created once and kept for the activity's life; tab switches only show and
     * hide it, so it keeps its state.
     */
    private ClassWrongFragment3 fragmentOne;
    private WrongPointFragment fragmentTwo;
    private ClassWrongFragment2 fragmentThree;
    /**
     * This is the window's own attribute object. Changing alpha on it and passing it back through
     * setAttributes dims the screen behind the popup (0.6) or restores it (1).
     */
    private WindowManager.LayoutParams windowParams;
    private String logTag = "TeacherCuotiSelectActivity";

    /**
     * Limits the wheel to the range from January 1 three years before the current year up to the
     * same month, day and time three years ahead. For example, with current year Y the first day
     * is January 1 of Y-3, and the last day is today's month and day in Y+3. The wheel opens on
     * the current date.
     */
    private void initWheelView(DateTimeWheelView selectorView, DateTimeWheelView.DateSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        // Only year, month and day are set, so the lower bound keeps the current time of day.
        calendar.set(Calendar.YEAR, currentYear - 3);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);

        Date startDate = calendar.getTime();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.YEAR, currentYear + 3);
        Date endDate = calendar2.getTime();

        selectorView.setMode(2);
        selectorView.setDateRange(startDate, endDate, true);
        selectorView.setCurrentDate(new Date());
        selectorView.setSelectListener(listener);
    }

    /**
     * Binds views, creates the fragments, and fixes the starting range before the popup is built,
     * because the popup's tabs are prefilled from startDate and endDate.
     */
    private void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        dateRangeText = findViewById(R.id.date_select);
        tabFirst = findViewById(R.id.tab_third);
        indicatorFirst = findViewById(R.id.indicator_third);
        tabSecond = findViewById(R.id.tab_second);
        indicatorSecond = findViewById(R.id.indicator_second);
        tabThird = findViewById(R.id.tab_first);
        indicatorThird = findViewById(R.id.indicator_first);
        windowParams = this.getWindow().getAttributes();
        fragmentManager = getSupportFragmentManager();
        fragmentOne = new ClassWrongFragment3();
        fragmentTwo = new WrongPointFragment();
        fragmentThree = new ClassWrongFragment2();
        // The intent's type field carries the class id, and the same id goes to all three
        // fragments.
        fragmentTwo.setClassId(getIntent().getType());
        fragmentOne.setClassId(getIntent().getType());
        fragmentThree.setClassId(getIntent().getType());
        // The two extras are read under the keys "start_date" and "end_data"; a caller must use
        // exactly these keys, or this falls back to the default range.
        startDate = getIntent().getStringExtra("start_date");
        endDate= getIntent().getStringExtra("end_data");
        // If either extra is empty, both are replaced. 6 * 24 * 3600 * 1000 is 518,400,000 ms,
        // which fits in an int, so the range spans today and the six days before it, seven days in
        // all.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)){
            endDate = DateUtils.formatMillis(System.currentTimeMillis() + "");
            startDate = DateUtils.formatMillis((System.currentTimeMillis()-6 * 24 * 3600 * 1000) + "");
        }else{
            // Turns dotted dates such as yyyy.MM.dd into yyyy-MM-dd, the form the popup's confirm
            // step parses.
            startDate= startDate.replaceAll("\\.","-");
            endDate = endDate.replaceAll("\\.","-");
        }
        dateRangeText.setText(startDate+"    -    "+endDate);
        setupDatePopup();
    }

    /*
 日期选择器
 */
    private void setupDatePopup() {
        // The view passed here is replaced by setContentView below. The true flag makes the popup
        // focusable.
        datePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_date_select_teacher, null);
        DateTimeWheelView selectorView = view.findViewById(R.id.dateSelector);
        CommenToolBar titleBar = view.findViewById(R.id.tab_title);
        TextView popupTabFirst = view.findViewById(R.id.captcha_tab);
        TextView popupTabSecond = view.findViewById(R.id.psw_tab);
        TextView confirmButton = view.findViewById(R.id.confirm);
        View indicatorFirst = view.findViewById(R.id.indicator_captcha_tab);
        View indicatorSecond = view.findViewById(R.id.indicator_psw_tab);
        // The popup opens with the start-date tab active. The active tab is shown in blue and the
        // other in red, and the wheel writes into the active tab.
        popupTabFirst.setSelected(true);
        popupTabFirst.setSelected(true);
        popupTabSecond.setSelected(false);
        popupTabFirst.setTextColor(getResources().getColor(R.color.color_home_blue));
        popupTabSecond.setTextColor(getResources().getColor(R.color.color_home_red));
        indicatorFirst.setBackgroundColor(getResources().getColor(R.color.color_home_blue));
        indicatorSecond.setBackgroundColor(getResources().getColor(R.color.color_home_red));
        if (!TextUtils.isEmpty(startDate))
            popupTabFirst.setText(startDate.replaceAll("\\.","-"));
        if (!TextUtils.isEmpty(endDate))
            popupTabSecond.setText(endDate.replaceAll("\\.","-"));
        // Each wheel selection is formatted as yyyy-MM-dd and written into the start or end tab,
        // whichever is selected. Nothing is applied until confirm.
        initWheelView(selectorView, new DateTimeWheelView.DateSelectListener() {
            @Override
            public boolean onDateSelected(Date date) {
                String time = (new SimpleDateFormat("yyyy-MM-dd")).format(date);
                Logger.debug(logTag, "选中时间=" + time);
                if (popupTabFirst.isSelected())
                    popupTabFirst.setText(time);
                else
                    popupTabSecond.setText(time);
                return false;
            }
        });
        datePopup.setContentView(view);
        // Every dismiss goes through this listener, so the dimming set when showing is always
        // undone here and not at each close site.
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭后设置背景
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        // Switches the wheel's target to the start date. The early return keeps repeated taps from
        // restyling the tabs.
        popupTabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupTabFirst.isSelected()) {
                    return;
                }
                popupTabFirst.setSelected(true);
                popupTabSecond.setSelected(false);
                popupTabFirst.setTextColor(getResources().getColor(R.color.color_home_blue));
                popupTabSecond.setTextColor(getResources().getColor(R.color.color_home_red));
                indicatorFirst.setBackgroundColor(getResources().getColor(R.color.color_home_blue));
                indicatorSecond.setBackgroundColor(getResources().getColor(R.color.color_home_red));
            }
        });

        // The mirror image of the start-tab handler: it makes the end date the wheel's target.
        popupTabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupTabSecond.isSelected()) {
                    return;
                }
                popupTabFirst.setSelected(false);
                popupTabSecond.setSelected(true);
                popupTabFirst.setTextColor(getResources().getColor(R.color.color_home_red));
                popupTabSecond.setTextColor(getResources().getColor(R.color.color_home_blue));
                indicatorFirst.setBackgroundColor(getResources().getColor(R.color.color_home_red));
                indicatorSecond.setBackgroundColor(getResources().getColor(R.color.color_home_blue));
            }
        });

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePopup != null && datePopup.isShowing()) {
                    datePopup.dismiss();
                }
            }
        });
        // Clears both tabs. Confirm then refuses to proceed until both dates are picked again.
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTabFirst.setText("");
                popupTabSecond.setText("");
            }
        });
        // Checks run in order: start missing, end missing, end before start, end after now. Each
        // failure shows a toast and leaves the popup open with the stored range unchanged.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startDateText = popupTabFirst.getText().toString();
                if (TextUtils.isEmpty(startDateText)) {
                    ToastUtils.showToast(context, getString(R.string.pleaseChooseAStartDate));
                    return;
                }
                String endDateText = popupTabSecond.getText().toString();
                if (TextUtils.isEmpty(endDateText)) {
                    ToastUtils.showToast(context, getString(R.string.pleaseChoosEndDateAndTime));
                    return;
                }
                // Both texts are parsed with the same pattern the wheel writes, so the two
                // millisecond values can be compared directly.
                long start = DateUtils.parseToMillis(startDateText, "yyyy-MM-dd");
                long end = DateUtils.parseToMillis(endDateText, "yyyy-MM-dd");

                long currentTime = System.currentTimeMillis();
                if (end < start) {
                    ToastUtils.showToast(context, getString(R.string.sorry003));
                    return;
                }

                if (end > currentTime) {
                    ToastUtils.showToast(context, getString(R.string.sorry004));
                    return;
                }
                // Confirm can only be tapped while the popup is showing, so in practice this takes
                // the dismiss branch and the dismiss listener restores the alpha.
                if (datePopup != null) {
                    if (!datePopup.isShowing()) {
                        datePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        datePopup.dismiss(); //关闭
                    }
                }
                // The new range is stored before applyDateFilter, which reads these fields.
                startDate = startDateText;
                endDate = endDateText;
                applyDateFilter();
                dateRangeText.setText(startDateText+"    -    "+endDateText);
                onDateRangeChanged();
                // The payload joins the two dates with "-". Because the dates contain dashes too,
                // the string looks like yyyy-MM-dd-yyyy-MM-dd, and a receiver cannot split it on
                // the first dash.
                BaseEvent event=new BaseEvent("UPDATE_CUOTI_DATE");
                event.setObject(startDateText+"-"+endDateText);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        });
    }
    /**
     * Sends the range to all three fragments. The flag is true only for the fragment whose tab is
     * selected, and the pairs match doClick (fragmentTwo with tabSecond, fragmentOne with
     * tabFirst, fragmentThree with tabThird).
     */
    private void applyDateFilter() {
        fragmentTwo.setDateRange(startDate, endDate, tabSecond.isSelected());
        fragmentOne.setDateRange(startDate, endDate, tabFirst.isSelected());
        fragmentThree.setDateRange(startDate, endDate, tabThird.isSelected());
    }
    /**
     * Has the public View-argument form that a layout's android:onClick attribute calls. It
     * handles back, the date-range toggle and the three tab layouts.
     */
    public void doClick(View view) {
        FragmentTransaction transaction;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.date_select_layout://日期
                if (datePopup != null) {
                    if (!datePopup.isShowing()) {
                        datePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        datePopup.dismiss(); //关闭
                    }
                }
                break;
            // Because of the crossed bindings, the tab_first layout selects tabThird and shows
            // fragmentThree.
            case R.id.tab_first_layout:
                if (tabThird.isSelected()) {
                    return;
                }
                tabFirst.setSelected(false);
                tabSecond.setSelected(false);
                tabThird.setSelected(true);
                tabFirst.setTextColor(getResources().getColor(R.color.c_3f3f3f));
                tabSecond.setTextColor(getResources().getColor(R.color.c_3f3f3f));
                tabThird.setTextColor(getResources().getColor(R.color.c_528be8));
                indicatorFirst.setVisibility(View.INVISIBLE);
                indicatorSecond.setVisibility(View.INVISIBLE);
                indicatorThird.setVisibility(View.VISIBLE);
                // A fragment is added to fragment_group only on its first display. Later switches
                // just show it and hide the other two, so none is rebuilt.
                transaction = fragmentManager.beginTransaction();
                if (!fragmentThree.isAdded()) {
                    transaction.add(R.id.fragment_group, fragmentThree);
                }
                transaction.show(fragmentThree);
                transaction.hide(fragmentTwo);
                transaction.hide(fragmentOne);
                transaction.commit();
                // commit schedules the transaction rather than running it at once, so this call
                // happens before the show and hide take effect. The selected flag passed is always
                // true here.
                fragmentThree.setDateRange(startDate, endDate, tabThird.isSelected());
                break;
            case R.id.tab_second_layout:
                if (tabSecond.isSelected()) {
                    return;
                }
                tabFirst.setSelected(false);
                tabSecond.setSelected(true);
                tabThird.setSelected(false);
                tabFirst.setTextColor(getResources().getColor(R.color.c_3f3f3f));
                tabSecond.setTextColor(getResources().getColor(R.color.c_528be8));
                tabThird.setTextColor(getResources().getColor(R.color.c_3f3f3f));
                indicatorFirst.setVisibility(View.INVISIBLE);
                indicatorSecond.setVisibility(View.VISIBLE);
                indicatorThird.setVisibility(View.INVISIBLE);
                transaction = fragmentManager.beginTransaction();
                if (!fragmentTwo.isAdded()) {
                    transaction.add(R.id.fragment_group, fragmentTwo);
                }
                transaction.show(fragmentTwo);
                transaction.hide(fragmentOne);
                transaction.hide(fragmentThree);
                transaction.commit();
                fragmentTwo.setDateRange(startDate, endDate, tabSecond.isSelected());
                break;
            // The tab_third layout selects tabFirst and shows fragmentOne. This is the tab
            // onCreate opens on.
            case R.id.tab_third_layout:
                if (tabFirst.isSelected()) {
                    return;
                }
                tabFirst.setSelected(true);
                tabSecond.setSelected(false);
                tabThird.setSelected(false);
                tabFirst.setTextColor(getResources().getColor(R.color.c_528be8));
                tabSecond.setTextColor(getResources().getColor(R.color.c_3f3f3f));
                tabThird.setTextColor(getResources().getColor(R.color.c_3f3f3f));
                indicatorFirst.setVisibility(View.VISIBLE);
                indicatorSecond.setVisibility(View.INVISIBLE);
                indicatorThird.setVisibility(View.INVISIBLE);
                transaction = fragmentManager.beginTransaction();
                if (!fragmentOne.isAdded()) {
                    transaction.add(R.id.fragment_group, fragmentOne);
                }
                transaction.show(fragmentOne);
                transaction.hide(fragmentTwo);
                transaction.hide(fragmentThree);
                transaction.commit();
                fragmentOne.setDateRange(startDate, endDate, tabFirst.isSelected());
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.master_activity_wrong_answer_page);

        StatusBarUtil.setStatusBarColor(this,0, Color.parseColor("#33000000"));
        StatusBarUtil.setStatusBarMode(this,true,true);
        // Set before initViews, because setupDatePopup inflates through context and a null context
        // would fail there.
        context = this;
        initViews();
        // Runs the tab_third_layout branch of doClick. No tab is selected yet, so its guard
        // passes, fragmentOne is added and shown, and it receives the starting range.
        findViewById(R.id.tab_third_layout).performClick();
    }
    private void onDateRangeChanged() {
    }
}
