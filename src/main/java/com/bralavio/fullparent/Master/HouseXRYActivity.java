/*
 * Shows one of three subject tabs, each backed by its own PaperSelectFragment that receives that
 * subject's string and the student vipId as arguments. onCreate reads vipId, binds the tab views
 * and builds the three fragments, then simulates a tap on the first tab. Each tab tap restyles the
 * three tabs and indicators, sets currentSubject, and runs one transaction that shows its fragment
 * and hides the other two. A fragment is added to the container only on its first show, so later
 * switches only change visibility and each fragment keeps its state.
 */
package com.bralavio.fullparent.Master;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralavio.fullparent.Base.BaseActivity;
import com.evbelor.lib_ft800.R;

import app.printing.PaperSelectFragment;

public class HouseXRYActivity extends BaseActivity {
    private TextView firstTab,secondTab,thirdTab,firstIndicator,secondIndicator,thirdIndicator;
    private String currentSubject, vipId;
    private FragmentManager fragmentManager;
    private PaperSelectFragment firstFragment, secondFragment,thirdFragment;

    public void doClick(View view){
        switch (view.getId()){
            case R.id.home_xry_back_btn:
                finish();
                break;
            case R.id.home_yw_layout:
                // Returning when the tab is already selected avoids restyling it and committing
                // another transaction for the fragment already shown.
                if (firstTab.isSelected()){
                    return;
                }
                currentSubject = getString(R.string.library_yw);
                firstTab.setSelected(true);
                secondTab.setSelected(false);
                thirdTab.setSelected(false);
                firstTab.setTextColor(getResources().getColor(R.color.mainTextColor2));
                secondTab.setTextColor(getResources().getColor(R.color.mainTextColor3));
                thirdTab.setTextColor(getResources().getColor(R.color.mainTextColor3));
                firstIndicator.setVisibility(View.VISIBLE);
                secondIndicator.setVisibility(View.INVISIBLE);
                thirdIndicator.setVisibility(View.INVISIBLE);
                showFirstFragment();
                break;
            case R.id.home_sx_layout:
                if (secondTab.isSelected()){
                    return;
                }
                currentSubject = getString(R.string.library_sx);
                firstTab.setSelected(false);
                secondTab.setSelected(true);
                thirdTab.setSelected(false);
                firstTab.setTextColor(getResources().getColor(R.color.mainTextColor3));
                secondTab.setTextColor(getResources().getColor(R.color.mainTextColor2));
                thirdTab.setTextColor(getResources().getColor(R.color.mainTextColor3));
                firstIndicator.setVisibility(View.INVISIBLE);
                secondIndicator.setVisibility(View.VISIBLE);
                thirdIndicator.setVisibility(View.INVISIBLE);
                showSecondFragment();
                break;
            case R.id.home_yy_layout:
                if (thirdTab.isSelected()){
                    return;
                }
                currentSubject = getString(R.string.library_yy);
                firstTab.setSelected(false);
                secondTab.setSelected(false);
                thirdTab.setSelected(true);
                firstTab.setTextColor(getResources().getColor(R.color.mainTextColor3));
                secondTab.setTextColor(getResources().getColor(R.color.mainTextColor3));
                thirdTab.setTextColor(getResources().getColor(R.color.mainTextColor2));
                firstIndicator.setVisibility(View.INVISIBLE);
                secondIndicator.setVisibility(View.INVISIBLE);
                thirdIndicator.setVisibility(View.VISIBLE);
                showThirdFragment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lnzt_item);
        // Must run before initFragments, since the argument bundles copy vipId when they are
        // built; a later change to vipId would not reach the fragments.
        readVipId();
        initFragments();
        setupEmptyState();
        // Simulates a tap on the first tab; it must come after initFragments, which binds the tab
        // views and creates the fragments the tab handling in doClick uses.
        findViewById(R.id.home_yw_layout).performClick();
    }

    private void readVipId() {
        vipId = getIntent().getStringExtra("student_vipId");
    }

    private void setupEmptyState() {
    }

    /**
     * Besides creating the fragments, binds the six tab and indicator views that doClick reads.
     * The null checks skip any fragment whose field is already set; on a fresh activity all three
     * are null.
     */
    private void initFragments() {

        firstTab = (TextView)findViewById(R.id.home_yw_txt);
        secondTab = (TextView)findViewById(R.id.home_sx_txt);
        thirdTab = (TextView)findViewById(R.id.home_yy_txt);

        firstIndicator = (TextView)findViewById(R.id.home_yw_indicator);
        secondIndicator = (TextView)findViewById(R.id.home_sx_indicator);
        thirdIndicator = (TextView)findViewById(R.id.home_yy_indicator);

        fragmentManager = getSupportFragmentManager();
        if (null == firstFragment) {
            firstFragment = new PaperSelectFragment();
            // 通过Bundle向fragment传递参数
            Bundle bundle = new Bundle();
            bundle.putString("lnzt_subject", getString(R.string.library_yw));
            bundle.putString("student_vipId", vipId);
            //传递参数
            firstFragment.setArguments(bundle);
        }
        if (null == secondFragment) {
            secondFragment = new PaperSelectFragment();
            // 通过Bundle向fragment传递参数
            Bundle bundle = new Bundle();
            bundle.putString("lnzt_subject", getString(R.string.library_sx));
            bundle.putString("student_vipId", vipId);
            //传递参数
            secondFragment.setArguments(bundle);
        }
        if (null == thirdFragment) {
            thirdFragment = new PaperSelectFragment();
            // 通过Bundle向fragment传递参数
            Bundle bundle = new Bundle();
            bundle.putString("lnzt_subject", getString(R.string.library_yy));
            bundle.putString("student_vipId", vipId);
            //传递参数
            thirdFragment.setArguments(bundle);
        }
    }

    private void showFirstFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // isAdded is checked so the fragment is attached to the container only once; adding an
        // already added fragment makes the transaction fail.
        if (!firstFragment.isAdded()) {
            // 如果未添加，添加Fragment
            ft.add(com.evbelor.lib_ft800.R.id.container, firstFragment);
        }
        // Showing and hiding go into one commit, so only the chosen fragment ends up visible.
        ft.show(firstFragment);
        ft.hide(secondFragment);
        ft.hide(thirdFragment);
        ft.commit();
    }

    /**
     * Same pattern as showFirstFragment, with the second fragment shown and the other two hidden.
     */
    private void showSecondFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!secondFragment.isAdded()) {
            // 如果未添加，添加Fragment
            ft.add(com.evbelor.lib_ft800.R.id.container, secondFragment);
        }
        ft.show(secondFragment);
        ft.hide(firstFragment);
        ft.hide(thirdFragment);
        ft.commit();
    }
    /**
     * Same pattern again, with the third fragment shown and the other two hidden.
     */
    private void showThirdFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!thirdFragment.isAdded()) {
            // 如果未添加，添加Fragment
            ft.add(com.evbelor.lib_ft800.R.id.container, thirdFragment);
        }
        ft.show(thirdFragment);
        ft.hide(firstFragment);
        ft.hide(secondFragment);
        ft.commit();
    }
}
