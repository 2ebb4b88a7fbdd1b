/*
 * Runs a three-page swipeable introduction, which MainActivity opens while UserPrefs says the
 * guide has not been used, then records that it has been seen and sends the user on. initPages
 * inflates the pages and wires the adapter, with this activity as the page listener. The user
 * leaves either by tapping the last page, handled in the adapter's click handler, or by a swipe
 * detected in onPageScrolled. Both exits set the guide flag in UserPrefs and choose the next
 * screen from the login token and user type; hasNavigated keeps the swipe path from firing twice.
 */
package com.bralavio.fullparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.MasterTeacherBusinessNewActivity;
import com.bralavio.fullparent.Parent.Activity.HomePageActivity;
import com.bralavio.fullparent.Teacher.Activity.TeacherHomeActivity;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页展示
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private  List<View> pageViews;
    private  GuidePagerAdapter adapter ;
    /**
     * True only while page index 1 is the selected page; onPageSelected sets it and onPageScrolled
     * reads it as part of the leave condition.
     */
    private boolean isDragging = false;
    /**
     * Set on the first swipe-triggered exit so that the repeated onPageScrolled callbacks that
     * follow cannot start the next screen again.
     */
    private boolean hasNavigated = false;
    private void initPages(){
        LayoutInflater inflater =LayoutInflater.from(this);
        pageViews = new ArrayList<View>();
        // Inflated without a parent; the adapter attaches and detaches these same View objects as
        // pages come and go, so each page keeps one instance for the activity's life.
        pageViews.add(inflater.inflate(R.layout.item_pager_one, null));
        pageViews.add(inflater.inflate(R.layout.item_pager_two, null));
        pageViews.add(inflater.inflate(R.layout.item_pager_three, null));
        adapter = new GuidePagerAdapter(pageViews,this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Leave condition: the scroll reports the last page (three pages give position 2), the
        // isDragging flag is set, and the offset is exactly 0 pixels, meaning the pager rests on
        // that page.
        if(pageViews.size()-1==position&& isDragging&&positionOffsetPixels==0){
            if (!hasNavigated) {
                hasNavigated = true;
                UserPrefs.setHasUseGuide(true);
                Intent intent=new Intent();
                if (NetworkUtils.isTokenEmpty()){
                    intent.setClass(GuideActivity.this,WeixinLogActivity.class);
                }else {
                    // Routing: no token goes to the login screen, user type 1 or 3 goes to the
                    // teacher home, and every other type, including values above 3, goes to the
                    // parent home page.
                    if (UserPrefs.getUserType() == 1) {//老师
                        intent.setClass(GuideActivity.this,TeacherHomeActivity.class);
                    }else if(UserPrefs.getUserType() == 3){
                        intent.setClass(GuideActivity.this,TeacherHomeActivity.class);
                    }else {//家长
                        intent.setClass(GuideActivity.this, HomePageActivity.class);
                    }
                }
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0); //进入动画和退出动画
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
        if(i==1){
            isDragging = true;
        }else{
            isDragging = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager=(ViewPager)findViewById(R.id.guide_pearender_vp);
        initPages();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SSApplication.finishActivity("GuideActivity");
    }
    /**
     * Serves the prebuilt page views by position. instantiateItem adds the stored view to the
     * container and returns the view itself as the page key, which is why isViewFromObject can
     * compare by identity.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        private List<View> pageViews;
        private Context context;
        public GuidePagerAdapter(List<View> pageViews, Context context) {
            super();
            this.pageViews = pageViews;
            this.context = context;
        }
        @Override
        public int getCount() {
            return pageViews.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view ==  object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int final_position) {
            View view = pageViews.get(final_position);
            container.addView(view);
            // A fresh listener is set each time the page is instantiated, replacing any earlier
            // one; only a click on the last position leads anywhere.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入跳转
                    final int position=final_position;
                    if(position==(pageViews.size()-1)){//如果是最后一个页面的点击则跳转主页
                        UserPrefs.setHasUseGuide(true);
                        Intent intent=new Intent();
                        if (NetworkUtils.isTokenEmpty()){
                            intent.setClass(context,WeixinLogActivity.class);
                        }else{
                            if(UserPrefs.getUserType()==1){//老师
                                intent.setClass(context,TeacherHomeActivity.class);
                            }else if(UserPrefs.getUserType()==3){
                                intent.setClass(context,TeacherHomeActivity.class);
                            }else if(UserPrefs.getUserType()>3) { //商家老师端
                                intent.setClass(context, MasterTeacherBusinessNewActivity.class);
                            }
                            else {//家长
                                intent.setClass(context, HomePageActivity.class);
                            }
                        }
                        // Here finish comes before startActivity, the reverse of the swipe exit;
                        // the new activity still starts because finish only schedules this
                        // activity's destruction.
                        GuideActivity.this.finish();
                        GuideActivity.this.startActivity(intent);
                        GuideActivity.this.overridePendingTransition(0, 0); //进入动画和退出动画
                    }
                }
            });
            return pageViews.get(final_position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
