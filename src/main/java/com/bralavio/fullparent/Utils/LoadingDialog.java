/*
 * Builds its content in code: a rounded panel holding a horizontal bar with a maximum of 100, with
 * a text line below it. The popup is neither focusable nor outside-touchable, so closing it is
 * left to its owner calling dismiss. showAtLocation sets the owning activity's window alpha to the
 * stored value before showing, and dismiss puts it back to 1, so the two calls belong together.
 */
package com.bralavio.fullparent.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 录音时显示的浮窗：音量条（0-100，分贝值）和一行提示文字；显示时页面背景按设置的透明度变暗
 */
public class LoadingDialog extends PopupWindow {

    private final Activity activity;
    private final ProgressBar volumeBar;
    private final TextView messageText;
    /**
     * 1 leaves the page as it is; values below 1 make the activity window more transparent while
     * the popup shows.
     */
    private float backgroundAlpha = 1f;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        int padding = DisplayUtils.dp2px(activity, 16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#b3000000"));
        background.setCornerRadius(DisplayUtils.dp2px(activity, 8));
        content.setBackground(background);

        volumeBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is read against 100, and ProgressBar clamps values outside 0 to 100.
        volumeBar.setMax(100);
        content.addView(volumeBar, new LinearLayout.LayoutParams(DisplayUtils.dp2px(activity, 120), ViewGroup.LayoutParams.WRAP_CONTENT));

        messageText = new TextView(activity);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(0, padding / 2, 0, 0);
        content.addView(messageText);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        // Not focusable, so keys such as back still go to the activity.
        setFocusable(false);
    }

    public void setProgress(int progress) {
        volumeBar.setProgress(progress);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setMessageVisible(boolean visible) {
        messageText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示时页面窗口的透明度（1为不变暗）
     */
    public void setBackgroundAlpha(float alpha) {
        this.backgroundAlpha = alpha;
    }

    public void setDimAmount(float alpha) {
        setBackgroundAlpha(alpha);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The alpha is applied before the popup appears. Only this show method does so;
        // showAsDropDown leaves the page unchanged.
        setWindowAlpha(backgroundAlpha);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets to 1 rather than to whatever alpha the window had before showing.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // getAttributes returns the window's parameter object, and a change takes effect only once
        // it is passed back through setAttributes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
