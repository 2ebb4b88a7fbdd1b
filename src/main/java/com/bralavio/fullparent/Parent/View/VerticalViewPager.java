/*
 * Turns ViewPager into a vertical pager: touch coordinates are swapped between axes before
 * ViewPager sees them, and a page transformer cancels the horizontal placement, moves pages
 * vertically and fades them. Interception only happens after setSlide(true); it is off by default.
 */
package com.bralavio.fullparent.Parent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    private Context context;
    private boolean slideEnabled = false;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        //动画
        setPageTransformer(true, new VerticalPageTransformer());
    }

    /**
     * 在竖向ViewPager中切换页面的动画
     */
    public class VerticalPageTransformer implements ViewPager.PageTransformer {
        /**
         * translationX of -position*width cancels the horizontal offset, and translationY of
         * position*height stacks pages vertically. Alpha is 1-|position| within (-1,1], so 0.25
         * and -0.25 both give 0.75; beyond that range it is 0.
         */
        @Override
        public void transformPage(View view, float position) {
            //传入的view是即将进去的view或者即将出去的view。
            //当position = 0 的时候表示该view已经进入了当前视野。

            if (0 <= position && position <= 1) {
                view.setAlpha(1 - position);
            } else if (-1 < position && position < 0) {
                view.setAlpha(position + 1);
            } else {
                view.setAlpha(0);
            }

            view.setTranslationX(view.getWidth() * -position);
            view.setTranslationY(position * view.getHeight());
        }
    }

    /**
     * swap两个坐标轴向的坐标点
     * @param event 触摸事件
     * @return 交换坐标后的同一事件
     */
    private MotionEvent swapTouchAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Scales proportionally and mutates the event in place. For example, (108,960) in a
        // 1080x1920 view becomes (540,192).
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);
        return event;
    }

    /**
     * 截取Touch事件来交换坐标轴
     * @param event 触摸事件
     * @return 是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (slideEnabled) {
            boolean intercepted = super.onInterceptTouchEvent(swapTouchAxes(event));
            // A second swap restores the coordinates, since x becomes y/h*w and then returns to x,
            // so children receive the real position.
            swapTouchAxes(event);
            return intercepted;
        } else {
            return false;
        }
    }

    /**
     * 截取Touch事件，并且交换坐标轴后进行分发
     * @param event 触摸事件
     * @return 是否消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swaps on every call regardless of slideEnabled, and does not swap back.
        return super.onTouchEvent(swapTouchAxes(event));
    }

    public void setSlide(boolean slide){
        slideEnabled = slide;
    }
}
