package com.bralavio.fullparent.Parent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 重点知识点的背景色块（颜色由调用方 setBackgroundColor 设置）。
 */
public class MyView extends View {

    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
