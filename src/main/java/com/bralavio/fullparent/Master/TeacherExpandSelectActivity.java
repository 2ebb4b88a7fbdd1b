/*
 * Shows three ExpandPointFragment tabs that share one start and end date range, picked in a
 * full-screen popup with a date wheel. onCreate sets the layout and runs initViews, which creates
 * the fragments and builds the popup without showing it. It then taps the first tab so its
 * fragment is added and shown. Tapping the time view toggles the popup. The popup's confirm button
 * checks the two dates, stores them in startDate and endDate, and passes them to all three
 * fragments through loadFragmentData. doClick is the shared handler that switches tabs by showing
 * one fragment and hiding the others.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.StatusBarUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.DateTimeWheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import log.Logger;
import app.printing.ExpandPointFragment;

public class TeacherExpandSelectActivity extends FragmentActivity {

    //选择时间相关
    private PopupWindow popupWindow;
    /**
     * Top view of the window, used as the anchor when the date popup is shown at the bottom.
     */
    private View rootView;
    /**
     * Window attributes kept so the popup can dim the activity to alpha 0.6 when shown, and so its
     * dismiss listener can restore 1.0.
     */
    private android.view.WindowManager.LayoutParams params;
    private FragmentManager fragmentManager;
    /**
     * Three instances of the same fragment class, told apart only by the subject label set in
     * initViews: fragment1 belongs to tab1, fragment2 to tab2 and fragment3 to tab3.
     */
    private ExpandPointFragment fragment1, fragment2, fragment3;

    private TextView title;
    private String tag = "TeacherExpandSelectActivity";
    private TextView tab1, tab1_line, tab2, tab2_line, tab3, tab3_line;
    private Context activityContext;

    /**
     * Last confirmed range in yyyy-MM-dd form. Both are empty strings until the first confirm, and
     * they are passed to a fragment each time its tab is shown.
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * 设置滚轴的时间
     * @param wheelView
     */
    private void initWheelSpecifiedDate(DateTimeWheelView wheelView, DateTimeWheelView.DateSelectListener selectListener) {
        // If the current year is Y, the wheel spans 1 January of Y-3 up to today's month, day and
        // time in Y+3.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.YEAR,year-3);
        calendar.set(Calendar.MONTH,0);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        Date startTime = calendar.getTime();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR,year+3);
        Date endTime = calendar1.getTime();
        wheelView.setWheelType(2);
        wheelView.setDateRange(startTime,endTime,true);
        // The wheel always starts on today's date, even when an earlier range was confirmed.
        wheelView.setSelectedDate(new Date());
        wheelView.setSelectListener(selectListener);
    }

    private void initViews(){
        // getRootView climbs from the content frame to the window's top view.
        rootView = this.findViewById(android.R.id.content).getRootView();
        title = this.findViewById(R.id.shijian);
        tab1 = this.findViewById(R.id.fragment2_tab1);
        tab1_line = this.findViewById(R.id.fragment2_tab1_line);
        tab2 = this.findViewById(R.id.fragment2_tab2);
        tab2_line = this.findViewById(R.id.fragment2_tab2_line);
        tab3 = this.findViewById(R.id.fragment2_tab3);
        tab3_line = this.findViewById(R.id.fragment2_tab3_line);

        // Holds the attributes object that getWindow returns, so changing alpha here and calling
        // setAttributes dims or restores the window.
        params = getWindow().getAttributes();
        fragmentManager = getSupportFragmentManager();
        fragment1 = new ExpandPointFragment();
        fragment2 = new ExpandPointFragment();
        fragment3 = new ExpandPointFragment();

        // The intent's MIME type field is read as the class subject and given to all three
        // fragments, each with a different label string.
        Intent intent = getIntent();
        String type = intent.getType();
        fragment2.setClassSubject(type, getString(R.string.small_test));
        fragment1.setClassSubject(type, getString(R.string.homework_text));
        fragment3.setClassSubject(type, getString(R.string.huati_text));

        title.setText(this.getString(R.string.xuanzeshijian));

        // Builds the popup once; doClick and the confirm button only show or dismiss it later.
        // Inflation uses activityContext, so onCreate must set that field before calling
        // initViews.
        showDatePopup();
    }


    /**
     * 初始化选择时间的弹出框
     */
    private void showDatePopup() {
        // The popup fills the window and is focusable; its content is replaced by the inflated
        // layout below.
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        View view = LayoutInflater.from(activityContext).inflate(R.layout.statistical_datetime_popup, null);
        DateTimeWheelView wheelView = view.findViewById(R.id.stat_tixi_wheel_view);
        CommenToolBar toolBar = view.findViewById(R.id.toolbar);
        TextView tvStartTime = view.findViewById(R.id.ksrq);
        TextView tvEndTime = view.findViewById(R.id.jsrq);
        TextView tvConfirm = view.findViewById(R.id.statistical_datetime_btn_confirm);
        View line1 = view.findViewById(R.id.ksrq_line);
        View line2 = view.findViewById(R.id.jsrq_line);
        // The start field begins as the active one, so the first wheel selections fill it.
        // Selection state, text colour and underline colour are changed together here and in both
        // field click listeners.
        tvStartTime.setSelected(true);
        tvStartTime.setSelected(true);
        tvEndTime.setSelected(false);
        tvStartTime.setTextColor(this.getResources().getColor(R.color.public_blue));
        tvEndTime.setTextColor(this.getResources().getColor(R.color.public_font_color));
        line1.setBackgroundColor(this.getResources().getColor(R.color.public_blue));
        line2.setBackgroundColor(this.getResources().getColor(R.color.public_font_color));

        // A previously confirmed date is shown again with any dots turned into dashes; text
        // without dots is shown unchanged.
        if (!TextUtils.isEmpty(startDate)) {
            tvStartTime.setText(startDate.replaceAll("\\.", "-"));
        }

        if (!TextUtils.isEmpty(endDate)) {
            tvEndTime.setText(endDate.replaceAll("\\.", "-"));
        }

       // Each wheel selection is formatted as yyyy-MM-dd and written into whichever of the two
       // fields is currently selected. The listener returns false for every date.
       this.initWheelSpecifiedDate(wheelView, new DateTimeWheelView.DateSelectListener() {
            @Override
            public boolean onDateSelected(Date date) {
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
                String dateText = myFmt.format(date);
                Logger.log(TeacherExpandSelectActivity.this.tag, "选中时间=" + dateText);
                if (tvStartTime.isSelected()) {
                    tvStartTime.setText(dateText);
                } else {
                    tvEndTime.setText(dateText);
                }
                return false;
            }
        });
        //关键代码：设置PopupWindow内容框
        popupWindow.setContentView(view);
        //关键代码：设置PopupWindow消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming, whichever way the popup was closed.
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already active field does nothing. Otherwise the highlight moves to
                // the start field, so the next wheel selection lands there.
                if (tvStartTime.isSelected()) {
                    return;
                }
                tvStartTime.setSelected(true);
                tvEndTime.setSelected(false);
                tvStartTime.setTextColor(TeacherExpandSelectActivity.this.getResources().getColor(R.color.public_blue));
                tvEndTime.setTextColor(TeacherExpandSelectActivity.this.getResources().getColor(R.color.public_font_color));
                line1.setBackgroundColor(TeacherExpandSelectActivity.this.getResources().getColor(R.color.public_blue));
                line2.setBackgroundColor(TeacherExpandSelectActivity.this.getResources().getColor(R.color.public_font_color));
            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start field's listener, with the roles reversed, so wheel selections
                // go to the end field.
                if (tvEndTime.isSelected()) {
                    return;
                }
                tvStartTime.setSelected(false);
                tvEndTime.setSelected(true);
                tvStartTime.setTextColor(TeacherExpandSelectActivity.this.getResources().getColor(R.color.public_font_color));
                tvEndTime.setTextColor(TeacherExpandSelectActivity.this.getResources().getColor(R.color.public_blue));
                line1.setBackgroundColor(TeacherExpandSelectActivity.this.getResources().getColor(R.color.public_font_color));
                line2.setBackgroundColor(TeacherExpandSelectActivity.this.getResources().getColor(R.color.public_blue));
            }
        });

        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left toolbar button only closes the popup. startDate and endDate stay as
                // they were, and because the popup view is built once, the field texts are still
                // there when it reopens.
                if(popupWindow!=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right toolbar button clears both fields, so confirm refuses until new dates
                // are picked.
                tvStartTime.setText("");
                tvEndTime.setText("");
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: start empty, end empty, end before start, end later
                // than now. The first failing check shows a toast and returns, leaving the stored
                // range and the fragments unchanged.
                String recentMonth = tvStartTime.getText().toString();
                if (TextUtils.isEmpty(recentMonth)) {
                    ToastUtils.showToast(activityContext, TeacherExpandSelectActivity.this.getString(R.string.start_time_cannot_be_empty));
                    return;
                }
                String currentMonth = tvEndTime.getText().toString();
                if (TextUtils.isEmpty(currentMonth)) {
                    ToastUtils.showToast(activityContext, TeacherExpandSelectActivity.this.getString(R.string.datetime_can_not_empty));
                    return;
                }
                // Both strings are parsed with the same yyyy-MM-dd pattern that the wheel listener
                // writes. A start equal to the end gives equal millis and passes the
                // end-before-start check.
                long startMills = DateUtils.parseToMillis(recentMonth, "yyyy-MM-dd");
                long endMills = DateUtils.parseToMillis(currentMonth, "yyyy-MM-dd");
                long nowMills = System.currentTimeMillis();

                if (endMills < startMills) {
                    ToastUtils.showToast(activityContext, TeacherExpandSelectActivity.this.getString(R.string.start_time_must_bend_end_time));
                    return;
                }
                // The end date is compared with the current instant, not with a calendar day.
                if (endMills > nowMills) {
                    ToastUtils.showToast(activityContext, TeacherExpandSelectActivity.this.getString(R.string.start_date_must_smaller_than_now_date));
                    return;
                }

                // While the popup is showing, as it is when its confirm button is tapped, this
                // branch dismisses it, and the dismiss listener restores the alpha.
                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        params.alpha = 0.6f;
                        getWindow().setAttributes(params);
                    } else {
                        popupWindow.dismiss();
                    }
                }

                // The range is stored before loadFragmentData so that the fragments receive the
                // new values.
                startDate = recentMonth;
                endDate = currentMonth;
                loadFragmentData();
                // The title shows the confirmed range in place of the prompt text set in
                // initViews.
                title.setText(recentMonth + "    -    " + currentMonth);
            }
        });

    }



    /**
     * 刷新
     */
    private void loadFragmentData() {
        // Every fragment gets the range. The third argument is true only for the fragment whose
        // tab is currently selected.
        fragment2.setDateRange(startDate, endDate, tab2.isSelected());
        fragment1.setDateRange(startDate, endDate, tab1.isSelected());
        fragment3.setDateRange(startDate, endDate, tab3.isSelected());
    }

    /**
     * Public and taking a View, so it can serve as an onClick target; it dispatches on the clicked
     * view's id.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.time:
                // Toggles the popup: it is shown at the bottom with the window dimmed to 0.6, or
                // dismissed if already open.
                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        params.alpha = 0.6f;
                        getWindow().setAttributes(params);
                    } else {
                        popupWindow.dismiss();
                    }
                }
                break;
            case R.id.fragment2_tab2_layout:
                // Returning on the already selected tab skips a second transaction. All three tab
                // branches follow this same pattern.
                if (tab2.isSelected()) {
                    return;
                }
                tab1.setSelected(false);
                tab2.setSelected(true);
                tab3.setSelected(false);
                tab1.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tab2.setTextColor(getResources().getColor(R.color.blue1));
                tab3.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tab1_line.setVisibility(View.INVISIBLE);
                tab2_line.setVisibility(View.VISIBLE);
                tab3_line.setVisibility(View.INVISIBLE);
                // The fragment is added to the container only the first time its tab is chosen. It
                // is then shown while the other two are hidden, so hidden fragments stay attached
                // between switches.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (!fragment2.isAdded()) {
                    transaction.add(R.id.fragment2_container, fragment2);
                }
                transaction.show(fragment2);
                transaction.hide(fragment1);
                transaction.hide(fragment3);
                transaction.commit();
                // After switching, the fragment gets the current range with true, since its tab is
                // now selected. Before any confirm, both dates are empty strings.
                fragment2.setDateRange(startDate, endDate, tab2.isSelected());
                break;
            case R.id.fragment2_tab3_layout:
                if (tab3.isSelected()) {
                    return;
                }
                tab1.setSelected(false);
                tab2.setSelected(false);
                tab3.setSelected(true);
                tab1.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tab2.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tab3.setTextColor(getResources().getColor(R.color.blue1));
                tab1_line.setVisibility(View.INVISIBLE);
                tab2_line.setVisibility(View.INVISIBLE);
                tab3_line.setVisibility(View.VISIBLE);
                //切换Fragment的显示与隐藏
                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                if (!fragment3.isAdded()) {
                    transaction1.add(R.id.fragment2_container, fragment3);//动态显示
                }
                transaction1.show(fragment3);
                transaction1.hide(fragment2);
                transaction1.hide(fragment1);
                transaction1.commit();
                fragment3.setDateRange(startDate, endDate, tab3.isSelected());
                break;
            case R.id.fragment2_tab1_layout:
                if (tab1.isSelected()) {
                    return;
                }
                tab1.setSelected(true);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab1.setTextColor(getResources().getColor(R.color.blue1));
                tab2.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tab3.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tab1_line.setVisibility(View.VISIBLE);
                tab2_line.setVisibility(View.INVISIBLE);
                tab3_line.setVisibility(View.INVISIBLE);
                //切换Fragment的显示与隐藏
                FragmentTransaction transaction0 = fragmentManager.beginTransaction();
                if (!fragment1.isAdded()) {
                    transaction0.add(R.id.fragment2_container, fragment1);//动态显示
                }
                transaction0.show(fragment1);
                transaction0.hide(fragment2);
                transaction0.hide(fragment3);
                transaction0.commit();
                fragment1.setDateRange(startDate, endDate, tab1.isSelected());
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is why it sits between super.onCreate and the
        // layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.teacher_expand_select_activity);
        StatusBarUtil.setStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusBarUtil.setStatusBarMode(this, true, true);
        // Set before initViews, whose popup inflation uses this context.
        activityContext = this;
        initViews();
        // Fragments restored after recreation are replaced by the fresh instances created above.
        if (savedInstanceState != null) {
            // commitNow completes these removals before the tab click below adds the fresh
            // fragment1 to the same container.
            FragmentTransaction cleanup = fragmentManager.beginTransaction();
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored instanceof ExpandPointFragment) {
                    cleanup.remove(restored);
                }
            }
            cleanup.commitNow();
        }
        View tab = findViewById(R.id.fragment2_tab1_layout);
        // Simulated tap on the first tab layout, whose id doClick handles by selecting tab1 and
        // adding and showing fragment1. tab1 starts unselected, so the early return there is not
        // taken.
        tab.performClick();
    }




}
