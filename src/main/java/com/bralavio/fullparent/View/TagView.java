/*
 * A single-line, centred TextView that shows a checked state through its colours. setChecked
 * stores the flag and installs a new rounded background: blue with white text when checked, light
 * grey with grey text otherwise.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 单个标签（TagLayout中的一项），可选中
 */
public class TagView extends TextView {

    /**
     * 标签选中状态改变的回调
     */
    public interface TagCheckListener {
        void onTagChecked(int index, String label, boolean checked);
    }

    private boolean checked;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 10dp left and right, 4dp top and bottom.
        int h = (int) (10 * density);
        int v = (int) (4 * density);
        setPadding(h, v, h, v);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSingleLine(true);
        // Gives the tag its unchecked look from the start.
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // A fresh drawable with 12dp corners is made on every call, so no drawable is shared
        // between tags.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        if (checked) {
            background.setColor(Color.parseColor("#3399ff"));
            setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.parseColor("#f2f2f2"));
            setTextColor(Color.parseColor("#666666"));
        }
        setBackground(background);
    }
}
