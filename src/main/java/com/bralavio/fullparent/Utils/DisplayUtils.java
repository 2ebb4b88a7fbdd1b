/*
 * Static helpers for screen measurement, dp/sp/px unit conversion, an 11-digit mobile-number
 * check, a point-on-circle calculation, trimming zeros from decimal strings and mapping a score
 * rate to a label. The methods are independent and keep no state. The size and conversion methods
 * read the display through the given Context's WindowManager or Resources, and getScoreLevelText
 * reads its labels from string resources.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.bralavio.fullparent.R;

/**
 * <p>描述：屏幕、尺寸相关的工具类</p>
 */
public class DisplayUtils {

    /**
     * 获取作窗口的宽
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Uses the deprecated Display.getWidth(), hence the suppression; getScreenWidthPixels
        // reads the same default display through DisplayMetrics instead.
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获取作窗口的高
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 获取手机屏幕分辨率：宽
     *
     * @param context
     * @return
     */
    public static int getScreenWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills the supplied DisplayMetrics in place, so a fresh instance is created on
        // every call.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取手机屏幕分辨率：高
     *
     * @param context
     * @return
     */
    public static int getScreenHeightPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * <p>desc：dp转为px<p>
     *
     * @param context
     * @param dpValue dp值
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 2.75, 10dp gives 27.5 + 0.5 = 28.0, which becomes 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * <p>desc：sp转为px<p>
     *
     * @param context
     * @param spVal   sp值
     */
    public static int sp2px(Context context, float spVal) {
        // Unlike dp2px there is no +0.5, so the scaled value is truncated; applyDimension with
        // COMPLEX_UNIT_SP applies the user's font scale as well as the density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                context.getResources().getDisplayMetrics());
    }

    /**
     * <p>desc：px转为dp<p>
     *
     * @param context
     * @param pxValue px值
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same half-up rounding as dp2px in the other direction: 28px at density 2.75
        // gives about 10.18 + 0.5, which is cast to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 判断是否为手机号码：11位数字，以13~19开头
     *
     * @param mobile
     * @return
     */
    public static boolean isMobileNumber(String mobile) {

        // Null and empty input both return false here, before the length test.
        if (TextUtils.isEmpty(mobile))
            return false;
        //验证非空之后
        if (mobile.length() == 11) {
            // Each of the 11 characters must be an ISO digit 0-9, so input with spaces, '+' or
            // separators is rejected before the pattern runs.
            for (int i = 0; i < 11; i++) {
                if (!PhoneNumberUtils.isISODigit(mobile.charAt(i))) {
                    return false;
                }
            }
        } else {
            return false;
        }
        // Length and digits are already checked, so the pattern only constrains the prefix: a '1',
        // then any digit from 3 to 9, then eight more digits. "13812345678" passes and
        // "12812345678" fails.
        String regex = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        if (TextUtils.isEmpty(mobile))
            return false;
        else
            return mobile.matches(regex);
    }

    /**
     * 根据角度，线段长度，圆心坐标计算圆上的点的坐标
     *
     * @param x                  圆心x坐标
     * @param y                  圆心y坐标
     * @param length             半径长度
     * @param currentColorExtent 圆中心到当前点的线段与x轴的夹角
     * @return 圆上点的坐标
     */
    public static float[] getPointOnCircle(float x, float y, float length, float currentColorExtent) {
        float cx = 0.0f;
        float cy = 0.0f;
        float[] cxy = new float[2];

        /*
         * 通过已知线段长度和角度计算线段另一个点的坐标，
         * 按角度所在的象限以及90、180、270度分别计算
         */
        double degreeA = Math.toRadians(currentColorExtent);
        // The angle is in degrees from the positive x axis, and the sine term is added to y, so
        // larger angles sweep toward larger y; 90 gives (x, y + length). Each quadrant works with
        // the acute angle to the nearest x-axis direction and applies the signs by hand. For
        // example, 120 degrees uses 60, giving cx = x - cos60·length and cy = y + sin60·length.
        // Negative angles take this first branch, where cos and sin carry the sign themselves.
        if (currentColorExtent < 90) {
            cx = (float) (x + Math.cos(degreeA) * length);
            cy = (float) (y + Math.sin(degreeA) * length);
        } else if (currentColorExtent == 90) {
            cx = x;
            cy = y + length;
        } else if (currentColorExtent > 90 && currentColorExtent < 180) {
            degreeA = ((180 - currentColorExtent) * Math.PI) / 180.0D;
            cx = (float) (x - Math.cos(degreeA) * length);
            cy = (float) (y + Math.sin(degreeA) * length);
        } else if (currentColorExtent == 180) {
            cx = x - length;
            cy = y;
        } else if (currentColorExtent > 180 && currentColorExtent < 270) {
            degreeA = ((currentColorExtent - 180) * Math.PI) / 180.0D;
            cx = (float) (x - Math.cos(degreeA) * length);
            cy = (float) (y - Math.sin(degreeA) * length);
        } else if (currentColorExtent == 270) {
            cx = x;
            cy = y - length;
        } else {
            // Every angle above 270, including 360 and beyond, lands here; 300 uses 60 degrees,
            // giving x + cos60·length and y - sin60·length.
            degreeA = ((360 - currentColorExtent) * Math.PI) / 180.0D;
            cx = (float) (x + Math.cos(degreeA) * length);
            cy = (float) (y - Math.sin(degreeA) * length);
        }

        cxy[0] = cx;
        cxy[1] = cy;
        return cxy;
    }

    /**
     * Trims zeros only when a '.' appears after the first character: "12.500" becomes "12.5",
     * "3.00" becomes "3." and then "3", while "100" and ".50" come back unchanged. Null or empty
     * input gives an empty string.
     */
    public static String trimTrailingZeros(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        if (number.indexOf(".") > 0) {
            // The reluctant quantifier still has to reach the end anchor, so the whole run of
            // trailing zeros is removed.
            number = number.replaceAll("0+?$", "");//去掉后面无用的零
            number = number.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return number;
    }

    /**
     * Maps scoreRate to one of six string resources using half-open bands: below 60, 60 to under
     * 80, 80 to under 85, 85 to under 90, 90 to under 95, and 95 or more. For example, 84.9 falls
     * in the third band and 85 falls in the fourth.
     */
    public static String getScoreLevelText(Context context, double scoreRate) {
        if (scoreRate < 60) {
            return context.getString(R.string.exam_scores_fail);
        } else if (scoreRate < 80) {
            return context.getString(R.string.exam_scores_jg);
        } else if (scoreRate < 85) {
            return context.getString(R.string.exam_scores_lh);
        } else if (scoreRate < 90) {
            return context.getString(R.string.exam_scores_yx);
        } else if (scoreRate < 95) {
            return context.getString(R.string.exam_scores_yxdxk);
        } else {
            return context.getString(R.string.exam_scores_yxzzk);
        }
    }
}
