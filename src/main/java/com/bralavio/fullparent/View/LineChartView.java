/*
 * Takes up layout space as a plain View with no data or drawing of its own, so only its background
 * shows.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正确率折线图的占位控件（页面只取到它，不设数据，所以不画内容）
 */
public class LineChartView extends View {

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
