/*
 * A ViewPager whose touch paging can be switched off. While the flag is false, both touch hooks
 * return false before reaching ViewPager, so it never intercepts a drag from its children and
 * never moves a page under the finger.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止手势左右滑动的ViewPager（setSlide(false)后只能用setCurrentItem翻页）
 */
public class ViewPagerSlide extends ViewPager {

    /**
     * Starts true, so the pager acts as a plain ViewPager until setSlide(false) is called.
     */
    private boolean slide = true;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips super entirely when slide is false, so ViewPager never starts
        // tracking a drag it could later claim.
        return slide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slide && super.onTouchEvent(ev);
    }
}
