/*
 * A ScrollView that reports each scroll position change to one OnScrollListener. onScrollChanged
 * first runs the ScrollView handling, then passes the new and previous x and y offsets to the
 * listener set with setScrollViewListener.
 */
package com.bralavio.fullparent.Parent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private OnScrollListener listener = null;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener, which is the default, scroll changes are handled only by ScrollView;
        // setting a new listener replaces the old one.
        if (listener != null) {
            listener.onScrolled(this, l, t, oldl, oldt);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        public void onScrolled(final ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(OnScrollListener listener) {
        this.listener = listener;
    }
}
