/*
 * A LinearLayout that, once setIntercept(true) is called, takes every touch event away from its
 * children in onInterceptTouchEvent and handles it itself; setting it back to false restores
 * normal LinearLayout dispatch.
 */
package com.bralavio.fullparent.Parent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout
{
    public InterceptLinearLayout(Context context)
    {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * False by default, so children receive touches until setIntercept(true).
     */
    private boolean intercepting;

    public void setIntercept(boolean intercept)
    {
        intercepting = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if(intercepting)
        {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
