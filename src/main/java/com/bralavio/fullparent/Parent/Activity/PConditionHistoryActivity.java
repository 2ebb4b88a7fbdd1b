/*
 * Shows a child's history in three HistoryFragment pages (all subjects, chinese, math) inside a
 * ViewPager with a styled tab strip. The vipId comes from the intent or, when it is absent or
 * empty, from stored preferences. The subject extra chooses the first page shown.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.library.tabstrip.PagerSlidingTabStrip;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.report2.HistoryFragment;
import app.adapter2.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PConditionHistoryActivity extends BaseActivity {
    private String subject;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<String> tabTitles = new ArrayList<>();
    private String vipId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_statistics_history);
        // A missing or empty vipId extra falls back to UserPrefs, so callers that pass no extras
        // still get a usable id.
        vipId = getIntent().getStringExtra("vipId");
        if (TextUtils.isEmpty(vipId)){
            vipId = UserPrefs.getVipId();
        }
        subject = getIntent().getStringExtra("subject");
        initViewPager();
        initExtra();
    }

    private void initExtra() {

    }

    private void initTabStrip() {
        tabStrip.setIndicatorColor(Color.parseColor("#FF6465"));
        tabStrip.setIndicatorHeight(DisplayUtils.dp2px(this, 2.0F));
        tabStrip.setTextColor(Color.parseColor("#393939"));
        tabStrip.setTextSize(DisplayUtils.sp2px(this, 15.0F));
        tabStrip.setUnderlineColor(Color.TRANSPARENT);
        tabStrip.setTabBackground(0);
        Typeface tf = Typeface.create((Typeface) null, Typeface.NORMAL);
        tabStrip.setTypeface(tf, Typeface.NORMAL);
        tabStrip.setShouldExpand(true);
        tabStrip.setSelectedTextColor(Color.parseColor("#FF6465"));
        tabStrip.setDividerColor(Color.WHITE);
        tabStrip.setIndicatorinFollower(true);
    }

    private void initViewPager() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabStrip);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        // tabTitles supplies both the tab labels and each fragment's subject argument, so page i
        // receives exactly the string shown on tab i.
        tabTitles.add(getString(R.string.all_subject));
        tabTitles.add(getString(R.string.chinese_subject));
        tabTitles.add(getString(R.string.math_subject));
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < tabTitles.size(); i ++){
            HistoryFragment fragment = new HistoryFragment();
            Bundle args = new Bundle();
            args.putString("subject", tabTitles.get(i));
            args.putString("vipId", vipId);
            fragment.setArguments(args);
            fragmentList.add(fragment);
        }
        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), fragmentList, tabTitles);
        // A limit equal to the page count keeps all three fragments alive when the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setAdapter(pagerAdapter);
        initTabStrip();
        tabStrip.setViewPager(viewPager);
        // The comparison is called on the resource string, so a null subject is safe. A null or
        // unmatched subject opens page 0, as does all subjects.
        if (getString(R.string.all_subject).equals(subject)){
            viewPager.setCurrentItem(0);
        } else if (getString(R.string.chinese_subject).equals(subject)){
            viewPager.setCurrentItem(1);
        } else if (getString(R.string.math_subject).equals(subject)){
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }
    }
}
