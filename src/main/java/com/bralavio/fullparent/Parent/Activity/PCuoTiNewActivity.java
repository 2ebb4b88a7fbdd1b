/*
 * Hosts two fragments in one container, a today list and a history print list, and switches
 * between them with two tab views. initViews reuses fragments found under the tags "today" and
 * "all" after recreation, or builds new ones. It passes the today_has_data extra to the today
 * fragment and performs a click on the today tab. doClick updates the tabs' selected state and
 * colors, then shows one fragment and hides the other. The activity is registered with the default
 * EventBus from onCreate to onDestroy. An UPDATE_PRINT_LIST event selects a tab by its number, and
 * activity results are forwarded to every fragment in the manager.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.model.BaseEvent;
import app.report2.PrintListFragment;
import app.report2.WrongQuestionPrintFragment;

import org.greenrobot.eventbus.Subscribe;

import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;

import org.greenrobot.eventbus.ThreadMode;

public class PCuoTiNewActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    private WrongQuestionPrintFragment todayFragment;

    private PrintListFragment allFragment;

    private TextView todayTab;
    private TextView historyTab;

    private String TAG = "PCuoTiNewActivity";

    /**
     * Pending transactions run first so that isAdded reflects earlier commits; this step is
     * skipped once state is saved. The fragment is added only when it is not already added, so the
     * tag "today" never gets a second instance.
     */
    private void showTodayFragment() {//display today's wrong book
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (!fragmentManager.isStateSaved()) {
            fragmentManager.executePendingTransactions();
        }

        if (!todayFragment.isAdded()) {
            transaction.add(R.id.container, todayFragment, "today");
        }
        transaction.show(todayFragment);
        transaction.hide(allFragment);

        // commitAllowingStateLoss lets the switch happen even after onSaveInstanceState, for
        // example from an event-bus post, at the cost that the change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Mirrors showTodayFragment with the roles swapped: the history fragment is added under the
     * tag "all", shown, and the today fragment is hidden.
     */
    private void showAllFragment() {//display history wrongBook
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (!fragmentManager.isStateSaved()) {
            fragmentManager.executePendingTransactions();
        }

        if (!allFragment.isAdded()) {
            transaction.add(R.id.container, allFragment, "all");
        }
        transaction.show(allFragment);
        transaction.hide(todayFragment);

        transaction.commitAllowingStateLoss();
    }

    private void initViews() {

        todayTab = findViewById(R.id.tv_today_tab);
        historyTab = findViewById(R.id.tv_history_tab);

        fragmentManager = getSupportFragmentManager();
        // After recreation the framework restores fragments under their tags. Reusing them
        // prevents a fresh instance from stacking on top of the restored one in the same
        // container.
        Fragment restoredAll = fragmentManager.findFragmentByTag("all");
        Fragment restoredToday = fragmentManager.findFragmentByTag("today");
        allFragment = restoredAll instanceof PrintListFragment
                ? (PrintListFragment) restoredAll : new PrintListFragment();
        todayFragment = restoredToday instanceof WrongQuestionPrintFragment
                ? (WrongQuestionPrintFragment) restoredToday : new WrongQuestionPrintFragment();
        // Runs for both restored and new instances, so the flag always comes from the current
        // intent.
        todayFragment.initDates(getIntent().getBooleanExtra("today_has_data", false));

        // Selection, colors and fragment are set through the same doClick path a real tap uses.
        todayTab.performClick();

    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                finish();
                break;

            case R.id.tv_today_tab:
                // A repeat tap on the selected tab returns early, so no new transaction is built.
                if (todayTab.isSelected()) {
                    return;
                }
                todayTab.setSelected(true);
                historyTab.setSelected(false);
                todayTab.setTextColor(getResources().getColor(R.color.color_2e2e2e));
                historyTab.setTextColor(getResources().getColor(R.color.color_5c5c5c));
                showTodayFragment();
                break;

            case R.id.tv_history_tab:// toggle tab
                if (historyTab.isSelected()) {
                    return;
                }
                todayTab.setSelected(false);
                historyTab.setSelected(true);
                todayTab.setTextColor(getResources().getColor(R.color.color_5c5c5c));
                historyTab.setTextColor(getResources().getColor(R.color.color_2e2e2e));
                showAllFragment();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the manager receives every result and has to filter by requestCode
        // itself.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Delivered on the main thread. A num of 1 selects today and any other num selects history. A
     * null event or an event with another name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent object) {
        log.Logger.debug(TAG, "onBusEvent: object = " + object);
        if (object != null) {
            if ("UPDATE_PRINT_LIST".equals(object.getName())) {
                if (object.getNum() == 1) {
                    todayTab.performClick();
                } else {
                    historyTab.performClick();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_cuoti_new);

        // EventBus throws when a subscriber registers twice, hence the check.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        initToolbar();
        initViews();
        initListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private void initToolbar() {

    }


    private void initListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
