/*
 * Adjusts an activity's status bar. setStatusBarMode sets the system UI flags for dark icons and
 * for drawing content behind the bar, and setStatusBarColor sets the bar's background color. The
 * calls do not depend on each other, and the only shared value is the translucent color.
 */
package com.bralavio.fullparent.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {
    public static int translucentColor = Color.parseColor("#33000000");

    /**
     * The computed flags replace all current system UI visibility flags rather than adding to
     * them. For example, dark text without a background on API 23 and later leaves only
     * LIGHT_STATUS_BAR set; below API 23 the dark-text request is ignored.
     */
    public static void setStatusBarMode(Activity mActivity, boolean bStatusBarBg, boolean bFontBlack) {
        int nSDKVersion = Build.VERSION.SDK_INT;
        int nFlag = 0; //状态栏字体属性 黑色白色的判断
        if (bFontBlack) {
            if (nSDKVersion >= Build.VERSION_CODES.M) {
                nFlag = 0 | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        if (bStatusBarBg) { //状态栏背景颜色 也就是透明颜色
            nFlag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        mActivity.getWindow().getDecorView().setSystemUiVisibility(nFlag);
    }


    /**
     * 设置状态栏颜色
     *
     * @param newStatusBarColor 指定颜色，也可以是R.color.default_color，-1，或者-2
     */
    public static void setStatusBarColor(Activity mActivity, int color, int newStatusBarColor) {
        int nSDKVersion = Build.VERSION.SDK_INT;
        Window window = mActivity.getWindow();
        int statusBarColor = color;
        // On API 23 and later, color is used as given and newStatusBarColor is ignored. Below
        // that, -2 keeps color, -1 uses translucentColor, and any other value replaces color.
        if (nSDKVersion >= Build.VERSION_CODES.M) {
            //API 23及以上直接使用传入的颜色
        } else {
            if (newStatusBarColor == -2) {
                //color为默认色，不执行设置
            } else if (newStatusBarColor == -1) {
                statusBarColor = translucentColor; //这是默认透明颜色
            } else {
                statusBarColor = newStatusBarColor; //这是传递过来的颜色
            }
        }
        // Window.setStatusBarColor exists only from API 21, so this method needs at least that
        // level.
        window.setStatusBarColor(statusBarColor);
    }
}
