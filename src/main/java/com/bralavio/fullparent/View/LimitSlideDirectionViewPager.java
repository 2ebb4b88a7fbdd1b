/*
 * A ViewPager that can block swipes in one or both horizontal directions. Both touch entry points
 * ask isTouchAllowed first. When it refuses, they return false without passing the event to
 * ViewPager, so a refused gesture never pages.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LimitSlideDirectionViewPager extends ViewPager {
    private String TAG = "LimitSlideDirectionViewPager";

    /**
     * These are the codes setAllowedDirection compares against. Since they are private, callers
     * pass the raw values 1 to 4, and any other value blocks no direction.
     */
    private int DIRECTION_ALL = 1;
    private int DIRECTION_NO_LEFT = 2;
    private int DIRECTION_NO_RIGHT = 3;
    private int DIRECTION_NONE = 4;

    private int allowedDirection = DIRECTION_ALL;
    private float downX;

    public LimitSlideDirectionViewPager(Context context) {
        super(context);
    }

    public LimitSlideDirectionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedDirection(int allowedDirection) {
        this.allowedDirection = allowedDirection;
    }

    /**
     * For a one-way limit, ACTION_DOWN records the start x and each later ACTION_MOVE compares
     * against it. A positive delta (finger moving right) is refused under DIRECTION_NO_RIGHT and a
     * negative one under DIRECTION_NO_LEFT. Up, cancel and other actions pass.
     */
    private boolean isTouchAllowed(MotionEvent ev) {
        if (allowedDirection == DIRECTION_ALL) {
            return true;
        } else if (allowedDirection == DIRECTION_NONE) {
            return false;
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                return true;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                try {
                    float deltaX = ev.getX() - downX;
                    if (deltaX > 0) {
                        if (allowedDirection == DIRECTION_NO_RIGHT) {
                            return false;
                        }
                    } else if (deltaX < 0) {
                        if (allowedDirection == DIRECTION_NO_LEFT) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isTouchAllowed(ev) ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isTouchAllowed(ev) ? super.onTouchEvent(ev) : false;
    }
}
