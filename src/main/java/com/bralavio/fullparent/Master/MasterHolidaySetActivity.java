/*
 * Two-tab holiday settings screen hosting two MasterHolidaySetFragment instances that differ only
 * in their date_type argument, 0 or 1, and both get the libId from the launching intent. A tab
 * click sets the tab colours and underlines and swaps the fragment in R.id.container. Each
 * fragment is added the first time it is shown and is then only shown or hidden. onCreate reads
 * libId before the fragments are built, so their arguments carry it, then clicks the left tab in
 * code to show type 0 first.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.printing.MasterHolidaySetFragment;

import com.bralavio.fullparent.Base.BaseActivity;
import com.evbelor.lib_ft800.R;

public class MasterHolidaySetActivity extends BaseActivity {
    private String logTag = "MasterHolidaySetActivity";
    private Context context;

    private RelativeLayout leftTab, rightTab;
    private TextView leftTabText, rightTabText;
    private View leftContent, rightContent;
    /**
     * Each fragment is created once per activity instance and stays in the manager after its first
     * display, so switching tabs hides it instead of destroying it.
     */
    private MasterHolidaySetFragment typeZeroFragment, typeOneFragment;
    private String holidayFragmentTag = "MasterHolidaySetFragment";
    private String nHolidayFragmentTag = "NHolidaySetFragmentTAG";
    private androidx.fragment.app.FragmentManager fragmentManager;
    private String libId = ""; // 库id

    private void initViews() {
        leftTab = (RelativeLayout) findViewById(R.id.masterHolidaySet_type0Layout);
        rightTab = (RelativeLayout) findViewById(R.id.masterHolidaySet_type1Layout);
        leftTabText = (TextView) findViewById(R.id.masterHolidaySet_type0Label);
        rightTabText = (TextView) findViewById(R.id.masterHolidaySet_type1Label);
        leftContent = findViewById(R.id.masterHolidaySet_type0ContentLine);
        rightContent = findViewById(R.id.masterHolidaySet_type1ContentLine);

        fragmentManager = getSupportFragmentManager();
        if (typeZeroFragment == null) {
            typeZeroFragment = new MasterHolidaySetFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("date_type", 0);
            // libId must already be read here; onCreate calls readLibId before initViews for this
            // reason.
            bundle.putString("libId", libId);
            typeZeroFragment.setArguments(bundle);
        }

        if (typeOneFragment == null) {
            typeOneFragment = new MasterHolidaySetFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("date_type", 1);
            bundle.putString("libId", libId);
            typeOneFragment.setArguments(bundle);
        }
    }

    private void readLibId() {
        Intent intent = getIntent();
        libId = intent.getStringExtra("libId");
    }

    private void bindTabListeners() {
        leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the left tab as selected and dims the right one before swapping the
                // fragments.
                leftTabText.setTextColor(getResources().getColor(R.color
                        .master_holiday_tab_selected));
                leftContent.setVisibility(View.VISIBLE);

                rightTabText.setTextColor(getResources().getColor(R.color
                        .master_holiday_tab_default));
                rightContent.setVisibility(View.INVISIBLE);
                showTypeZeroFragment();
            }
        });
        rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTabText.setTextColor(getResources().getColor(R.color
                        .master_holiday_tab_selected));
                rightContent.setVisibility(View.VISIBLE);

                leftTabText.setTextColor(getResources().getColor(R.color
                        .master_holiday_tab_default));
                leftContent.setVisibility(View.INVISIBLE);
                showTypeOneFragment();
            }
        });
    }

    private void showTypeZeroFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adding only while not yet added avoids putting a second copy of the same fragment into
        // the container; on later clicks only show and hide run.
        if (!typeZeroFragment.isAdded()) {
            transaction.add(com.evbelor.lib_ft800.R.id.container, typeZeroFragment);
        }
        transaction.show(typeZeroFragment);
        transaction.hide(typeOneFragment);
        // commit schedules the transaction to run later, not at once.
        transaction.commit();
    }

    private void showTypeOneFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!typeOneFragment.isAdded()) {
            transaction.add(com.evbelor.lib_ft800.R.id.container, typeOneFragment);
        }
        transaction.show(typeOneFragment);
        transaction.hide(typeZeroFragment);

        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_holiday_set_ac);
        context = this;
        readLibId();
        initViews();
        // Listeners must be attached before selectLeftTab, because it fires a simulated click that
        // needs them.
        bindTabListeners();
        selectLeftTab();
    }

    /**
     * 选择左边的tab
     */
    private void selectLeftTab() {
        // performClick runs the left tab's listener, which sets the first tab colours and shows
        // the type 0 fragment.
        leftTab.performClick();
    }
}
