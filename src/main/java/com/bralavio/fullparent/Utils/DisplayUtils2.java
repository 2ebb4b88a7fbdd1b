package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.bralavio.fullparent.R;

public class DisplayUtils2 {

    /**
     * Trims only when a '.' appears after the first character. For example "12.500" becomes "12.5"
     * and "3.00" becomes "3", while ".50" is left unchanged.
     */
    public static String trimTrailingZeros(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        if (number.indexOf(".") > 0) {
            number = number.replaceAll("0+?$", "");//去掉后面无用的零
            number = number.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return number;
    }

    /**
     * Each band's lower bound is inclusive. For example 85 gives exam_scores_yx and 95 gives
     * exam_scores_yxzzk.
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
