/*
 * Lets each row of a list laid out by LinearLayoutManager slide left to uncover its second child,
 * with one row open at a time. On ACTION_DOWN, onInterceptTouchEvent records the touch, finds the
 * row, closes the previously slid row and takes maxScroll from the second child's width. It claims
 * the gesture once horizontal motion is fast enough, or past the touch slop, and outweighs the
 * vertical. onTouchEvent then moves the row with the finger within 0..maxScroll and, on release,
 * starts a Scroller to open or close it; computeScroll applies that each frame. slidingView,
 * maxScroll, isSliding, slidingPosition and the velocity tracker are shared by both handlers.
 */
package com.bralavio.fullparent.Parent.View;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持滑动删除的RecyclerView
 */
public class SlideRecyclerView extends RecyclerView {
    private float downX;//按下点的X坐标
    private float lastX;//记录上一次的X坐标
    private float downY;//按下点的Y坐标

    private int touchSlop;//判定为滑动的阈值，单位是像素
    /**
     * -1 when the touched row does not have exactly two children; in that case no sliding happens.
     */
    private int maxScroll; //item最大可滑动距离
    private boolean isSliding;//是否正在滑动
    /**
     * Adapter position of the touched row; -1 when the down missed every row or after a slide
     * ends.
     */
    private int slidingPosition;// 当前处理的Item位置
    /**
     * Kept after the gesture ends, so closeOpenItem and the next down can close it.
     */
    private ViewGroup slidingView;//当前滑动的Item

    private Rect hitRect;// 确定Down的点是否在某子view内
    private Scroller scroller; //滑动辅助类
    private VelocityTracker velocityTracker; //获取滑动速度，以判定是否滑出

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The slop is already scaled to the screen density.
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * 添加速度检测事件
     * @param event 触摸事件
     */
    private void addVelocityEvent(MotionEvent event) {
        // Obtained lazily, once per gesture, and released by recycleVelocityTracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker的相关资源
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 关闭最近打开的目标
     */
    public void closeOpenItem() {
        // Snaps closed with no animation, and affects only the last touched row.
        if (slidingView != null && slidingView.getScrollX() != 0) {
            slidingView.scrollTo(0, 0);
        }
    }

    /**
     * 将传进的坐标(x,y)转换为所在Item的位置
     * @param x
     * @param y
     * @return Item的位置，不在任何Item内时返回-1
     */
    public int pointToPosition(int x, int y) {
        // The cast requires a LinearLayoutManager. Children are scanned from last to first, and
        // the result is the first visible position plus the child index. For example, with first
        // visible 5 and child 2 hit, the result is 7. The Rect is reused across calls.
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int firstPosition = manager.findFirstVisibleItemPosition();
        Rect frame = hitRect;
        if (frame == null) {
            hitRect = new Rect();
            frame = hitRect;
        }
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstPosition + i;
                }
            }
        }
        return -1;
    }

    /**
     * 滑动到当前位置
     * 不断地调用invalidate方法，子View的getScrollX()和getScrollY()方法会不断地
     * 调用computeScroll方法，重新获取偏移量
     */
    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves slidingView and asks for another frame.
        if (scroller.computeScrollOffset()) {
            slidingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
    /**
     * 拦截事件，判断点击的是哪个item，以及是否开始横向滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Every intercepted event, including the down, feeds the tracker.
        addVelocityEvent(ev);// 添加速度检测事件

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running open or close animation, leaving the row at its current offset.
                if (!scroller.isFinished()) {// 滑出后取消上次的滑动
                    scroller.abortAnimation();
                }
                lastX = downX = x;
                downY = y;
                slidingPosition = pointToPosition(x, y);// 当前点击的位置
                if (slidingPosition != -1) {
                    ViewGroup previousSliding = slidingView;
                    // Converts the adapter position back to a child index.
                    slidingView = (ViewGroup) getChildAt(slidingPosition
                            - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                    // 当有两个Item被选中时，关闭之前选中的一个
                    if (previousSliding != null && slidingView != previousSliding && previousSliding.getScrollX() != 0) {
                        previousSliding.scrollTo(0, 0);
                    }

                    // 以第二个子view（菜单）的宽度作为最大滑动距离
                    if (slidingView.getChildCount() == 2) {
                        // For example, a 200px-wide menu lets the row scroll up to 200px.
                        maxScroll = slidingView.getChildAt(1).getWidth();
                    } else {
                        maxScroll = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocity in px/s: a horizontal speed above 600 wins, or a move at least the slop
                // that is wider than it is tall. For example, with a slop of 24, dx 30 and dy 10
                // intercept.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    isSliding = true;
                    // From here the rest of the gesture goes to onTouchEvent.
                    return true;
                }
                float dx = Math.abs(x - downX);
                if (dx >= touchSlop && dx > Math.abs(y - downY)) {
                    isSliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }
        // Otherwise RecyclerView's own intercept decides, for example for vertical scrolling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Anything that is not a row slide closes the open row and is handled as a normal list
        // touch.
        if (!isSliding || slidingPosition == -1) {
            closeOpenItem();
            recycleVelocityTracker();
            return super.onTouchEvent(ev);
        }
        float x = ev.getX();
        addVelocityEvent(ev);// 添加速度检测事件

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (maxScroll != -1) {
                    // dx is positive when the finger moves left; for example, scrollX 50 with dx
                    // 20 becomes 70. A step that would reach 0 or pass maxScroll is skipped rather
                    // than clamped, but lastX still advances.
                    float dx = lastX - x;
                    // 向左滑动并且移动的距离不超过设置的最大值,只能滑动一个
                    if (slidingView.getScrollX() + dx <= maxScroll && slidingView.getScrollX() + dx > 0) {
                        slidingView.scrollBy((int) dx, 0);
                    }
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (maxScroll != -1) {
                    int scrollX = slidingView.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    // A fling left below -600 px/s opens the item, a fling right closes it,
                    // otherwise it opens when at least half shown. Duration in ms equals the
                    // distance: scrollX 120 to maxScroll 200 moves 80px in 80ms.
                    if (velocityTracker.getXVelocity() < -600) {
                        scroller.startScroll(scrollX, 0, maxScroll - scrollX, 0, Math.abs(maxScroll - scrollX));
                    } else if (velocityTracker.getXVelocity() >= 600) {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    } else if (scrollX >= maxScroll / 2) {
                        scroller.startScroll(scrollX, 0, maxScroll - scrollX, 0, Math.abs(maxScroll - scrollX));
                    } else {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    }
                    invalidate();
                }
                // Clears the gesture state so the next down starts fresh; slidingView is kept.
                maxScroll = -1;
                isSliding = false;
                slidingPosition = -1;
                recycleVelocityTracker();
                break;
        }
        return true;
    }
}
