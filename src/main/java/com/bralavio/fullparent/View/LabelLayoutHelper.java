/*
 * Fills a flexbox with one rounded, outlined text chip per label, and lights a number of star
 * views from a rating string; both methods are static and keep no state.
 */
package com.bralavio.fullparent.View;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bralavio.fullparent.Utils.DisplayUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * Teacher cards: the teacher's labels as small text chips in a flexbox, and a rating shown on a
 * row of star views.
 */
public final class LabelLayoutHelper {

    private LabelLayoutHelper() {
    }

    public static void addLabels(List<String> labels, FlexboxLayout layout, Activity activity) {
        // Old chips are cleared first, so calling again for a reused card replaces the labels
        // instead of adding to them; the labels list must not be null.
        layout.removeAllViews();
        int padH = DisplayUtils.dp2px(activity, 8);
        int padV = DisplayUtils.dp2px(activity, 3);
        int margin = DisplayUtils.dp2px(activity, 5);
        for (String label : labels) {
            TextView chip = new TextView(activity);
            chip.setText(label);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            chip.setTextColor(0xFF4A90E2);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(padH, padV, padH, padV);
            android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
            bg.setCornerRadius(DisplayUtils.dp2px(activity, 10));
            bg.setStroke(1, 0xFF4A90E2);
            chip.setBackground(bg);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Only top and right margins are set, so the first chip of each row sits flush with
            // the left edge.
            lp.setMargins(0, margin, margin, 0);
            layout.addView(chip, lp);
        }
    }

    /**
     * The first `rating` stars are selected (lit), the others not; an empty rating lights none.
     */
    public static void showStars(String rating, List<View> stars) {
        // The rating must be an integer string or parseInt throws. A value above the star count
        // lights them all, and a negative one lights none.
        int count = TextUtils.isEmpty(rating) ? 0 : Integer.parseInt(rating);
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setSelected(i < count);
        }
    }
}
