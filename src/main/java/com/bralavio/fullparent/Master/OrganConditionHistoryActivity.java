/*
 * Shows a three-page history view for one student, one HistoryFragment per page under a styled
 * sliding tab strip. The intent's vipId goes to every page, and its subject picks the page to
 * open.
 */
package com.bralavio.fullparent.Master;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.library.tabstrip.PagerSlidingTabStrip;
import com.bralavio.fullparent.Base.BaseActivity;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.TabPagerAdapter;
import app.printing.HistoryFragment;

public class OrganConditionHistoryActivity extends BaseActivity {
    private PagerSlidingTabStrip tabStrip;
    private TabPagerAdapter adapter;
    private List<String> titles = new ArrayList<String>();
    private ViewPager viewPager;

    private String vipId, subject;

    /**
     * Styles the strip: a colored indicator 2dp high, 15sp text, no underline or tab background,
     * equal-width tabs, and a separate color for the selected tab's text.
     */
    private void initTabStrip() {
        tabStrip.setIndicatorColor(Color.parseColor("#FF6465"));
        tabStrip.setIndicatorHeight(DisplayUtils.dp2px(this, 2));
        tabStrip.setTextColor(Color.parseColor("#393939"));
        tabStrip.setTextSize(DisplayUtils.sp2px(this, 15));
        tabStrip.setUnderlineColor(Color.TRANSPARENT);
        tabStrip.setTabBackground(0);
        Typeface typeface = Typeface.create((Typeface) null, Typeface.NORMAL);
        tabStrip.setTypeface(typeface, Typeface.NORMAL);
        tabStrip.setShouldExpand(true);
        tabStrip.setSelectedTextColor(Color.parseColor("#FF6465"));
        tabStrip.setDividerColor(Color.WHITE);
        tabStrip.setIndicatorinFollower(true);
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        viewPager = (ViewPager)findViewById(R.id.pager);
        // Titles also serve as each page's subject argument, so the page order here fixes which
        // index each subject maps to below.
        titles.add(getString(R.string.nanti_detail));
        titles.add(getString(R.string.cuoti_detail));
        titles.add(getString(R.string.jgchengji_detail));
        List<Fragment> fragments = new ArrayList<Fragment>();
        for(int i=0; i<titles.size(); i++){
            HistoryFragment fragment = new HistoryFragment();
            Bundle args = new Bundle();
            args.putString("subject", titles.get(i));
            args.putString("vipId", vipId);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the page count keeps all three fragments alive while the user swipes.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(adapter);
        initTabStrip();
        tabStrip.setViewPager(viewPager);
        // Matches the intent's subject against the same title strings. Example: a subject equal to
        // the cuoti_detail title opens page 1, while null or any unmatched text falls back to page
        // 0.
        if(getString(R.string.nanti_detail).equals(subject))
            viewPager.setCurrentItem(0);
        else if(getString(R.string.cuoti_detail).equals(subject))
            viewPager.setCurrentItem(1);
        else if(getString(R.string.jgchengji_detail).equals(subject))
            viewPager.setCurrentItem(2);
        else viewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_condition_history);
        // Extras are read before initViews, because initViews passes vipId to every fragment and
        // uses subject to pick the first page.
        vipId = getIntent().getStringExtra("vipId");
        subject = getIntent().getStringExtra("subject");
        initViews();
        loadData();
    }

    private void loadData(){

    }
}
