/*
 * Hosts one of two report fragments in a shared container, chosen by the select_type extra. A
 * value of 3 (typeStudy) shows SubjectHistoryFragment with the vipId and subject extras as
 * arguments; any other value, including the default 1, shows WeeklyReportFragment. Both fragments
 * are created in initViews, so readVipId must run first for the vipId argument to be set.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralavio.fullparent.Base.BaseActivity;

import org.litepal.R;

import app.report2.SubjectHistoryFragment;
import app.report2.WeeklyReportFragment;

public class PStudyHistoryDtActivity extends BaseActivity {
    private Context context;
    private String logTag = "PStudyHistoryDtActivity";
    private String vipId;

    private ImageView backButton;
    private TextView titleText;
    private WeeklyReportFragment dtFragment;
    private SubjectHistoryFragment historyFragment;
    private FragmentManager fragmentManager;

    /**
     * typeHistory and typeDt both lead to the weekly fragment; only typeStudy changes what is
     * shown.
     */
    private int selectType;
    private final int typeHistory = 1;
    private final int typeDt = 2;
    private final int typeStudy = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bralavio.fullparent.R.layout.p_activity_history_dt);
        context = this;

        readVipId();

        initViews();

        bindBackButton();

        showInitialFragment();
    }

    private void readVipId() {
        vipId = getIntent().getStringExtra("vipId");
    }

    // 初始化显示的Fragment
    private void showInitialFragment() {
        // A missing extra defaults to typeHistory, which shows the weekly report.
        selectType = getIntent().getIntExtra("select_type", typeHistory);
        if (selectType != typeStudy) {
            titleText.setText(getString(com.bralavio.fullparent.R.string.s2303));
            showDtFragment();
        } else {
            titleText.setText(getString(com.bralavio.fullparent.R.string.s7435));
            showHistoryFragment();
        }
    }

    // 绑定按钮事件
    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 初始化控件
    private void initViews() {
        backButton = (ImageView) findViewById(com.bralavio.fullparent.R.id.back);
        titleText = (TextView) findViewById(R.id.title);

        fragmentManager = getSupportFragmentManager();
        dtFragment = new WeeklyReportFragment();
        // historyFragment is still null on a fresh create, so its arguments are built from the
        // intent here.
        if (historyFragment == null) {
            historyFragment = new SubjectHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("vipId", vipId);
            bundle.putString("subject", getIntent().getStringExtra("subject"));
            historyFragment.setArguments(bundle);
        }
    }

    private void showHistoryFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Flushes queued transactions unless state is already saved, so that isAdded below
        // reflects earlier commits.
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.executePendingTransactions();
        }
        if (!historyFragment.isAdded()) {
            // Added only once; later calls just show it and hide the other fragment.
            transaction.add(com.evbelor.lib_ft800.R.id.container, historyFragment);
        }
        transaction.show(historyFragment);
        transaction.hide(dtFragment);
        transaction.commit();
    }

    private void showDtFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.executePendingTransactions();
        }
        if (!dtFragment.isAdded()) {
            transaction.add(com.evbelor.lib_ft800.R.id.container, dtFragment);
        }
        transaction.show(dtFragment);
        transaction.hide(historyFragment);
        transaction.commit();
    }
}
