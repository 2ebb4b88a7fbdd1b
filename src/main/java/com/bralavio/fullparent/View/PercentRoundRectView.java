/*
 * Wraps a PerentRectView progress bar in an inflated layout that has a background LinearLayout. It
 * passes the gradient, progress and background calls on to those child views.
 */
package com.bralavio.fullparent.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bralavio.fullparent.R;

public class PercentRoundRectView extends LinearLayout {


    private Context context;
    private PerentRectView percentRect;
    private LinearLayout percentBg;

    public PercentRoundRectView(Context context) {
        super(context);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_percent_roundrect_view, null);
        // The layout was inflated with a null root, so its own root parameters are dropped. The
        // parameters passed here set full width and content height.
        addView(view, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));
        percentRect = (PerentRectView) view.findViewById(R.id.prv);
        percentBg =  (LinearLayout) view.findViewById(R.id.percent_bg);
    }

    public void setPercentBg(int drawable) {
        percentBg.setBackgroundResource(drawable);
        invalidate();
    }

    /**
     * Only this constructor inflates the layout and finds the child views. The setters below
     * dereference those views, so they depend on this having run.
     */
    public PercentRoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context, attrs);
    }


    @SuppressLint("NewApi")
    public void setGradientColors(String color1, String color2){
        percentRect.setGradientColors(color1, color2);
    }

    public void setProgress(float progress, int colors){
        percentRect.setProgress(progress, colors);
    }

}
