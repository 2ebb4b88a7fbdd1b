/*
 * Shows a two-page capture guide in a ViewPager and closes it when the user either taps the last
 * page or keeps dragging past it. Both exits store a guide-seen flag for the current user when
 * user info is available, then finish without a transition animation. The activity listens to its
 * own pager, so onPageScrollStateChanged can arm the drag-to-close check in onPageScrolled.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class CaptureGuideActivity extends BaseActivity implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    private Context context;
    private ViewPager viewPager;
    private List<View> pages;
    private PageAdapter adapter;

    /**
     * True only while the pager reports state 1, the dragging state; settling and idle clear it.
     */
    private boolean canFinish;

    private void initViews() {
        //实例化各个界面的布局对象
        LayoutInflater mInflater = LayoutInflater.from(this);
        pages = new ArrayList<>();
        pages.add(mInflater.inflate(R.layout.view_capture_page_1, null));
        pages.add(mInflater.inflate(R.layout.view_capture_page_2, null));

        //设置适配器
        adapter = new PageAdapter(pages, this);
        viewPager.setAdapter(adapter);

        //设置监听
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_capture_guide);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        initViews();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page (position 1 of 2), a drag toward a next page cannot move the pager, so
        // it reports position 1 with 0 pixels offset while still dragging, which triggers the
        // close. Arriving on that page by settling leaves canFinish false, so merely reaching it
        // does not close the guide.
        if (pages.size() - 1 == position) {
            if (canFinish && positionOffsetPixels == 0) {
                if (SSApplication.getUserInfo()!=null){
                    UserPrefs.setCaptureGuide(SSApplication.getUserInfo().getUserId(), true);
                }

                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (i == 1) {
            canFinish = true;
        } else {
            canFinish = false;
        }
    }

    @Override
    public void onPageSelected(int i) {

    }

    public class PageAdapter extends androidx.viewpager.widget.PagerAdapter {

        // 界面列表
        private List<View> pages;
        private Context context;

        public PageAdapter(List<View> pages, Context context) {
            this.pages = pages;
            this.context = context;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns the pre-inflated view itself as the page key, which is why isViewFromObject
         * compares by identity. destroyItem removes it from the container, and a later call adds
         * the same instance again.
         */
        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View view = pages.get(position);
            container.addView(view);
            // Tapping an earlier page does nothing; only a tap on the last page closes the guide.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == pages.size() - 1) {

                        if (SSApplication.getUserInfo()!=null){
                            UserPrefs.setCaptureGuide(SSApplication.getUserInfo().getUserId(), true);
                        }

                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }
    }

}
