/*
 * Marks the child at the given index as selected and clears all the others, so each dot's look can
 * follow its selected state; an index outside the children leaves none selected.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 轮播图的页码指示器：子View为各页的小圆点，当前页的圆点为选中状态
 */
public class IndicatorView extends LinearLayout {

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
