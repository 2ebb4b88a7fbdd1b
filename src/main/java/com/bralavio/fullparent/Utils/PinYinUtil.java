/*
 * Turns a name into a single index letter. toInitialLetter reduces the name to its first character
 * and replaces a few listed characters with fixed capitals. getFirstSpell then turns that
 * character into an uppercase pinyin initial through pinyin4j. Empty input, a character with no
 * reading, or any error ends as "#".
 */
package com.bralavio.fullparent.Utils;

import android.text.TextUtils;

import log.Logger;

public class PinYinUtil {
    // 增加 特殊汉字处理
    private static String toInitialLetter(String str) {
        if (str.contains("万俟")) {
            return "M";
        }
        char temp = str.charAt(0);
        String unChange = "";
        unChange += temp;
        String c;
        switch (unChange) {
            // 多音字拼音 拼接问题
            case "曾":
                c = "Z";
                break;
            case "查":
                c = "Z";
                break;
            case "沈":
                c = "S";
                break;
            case "单":
                c = "S";
                break;
            case "解":
                c = "X";
                break;
            case "仇":
                c = "Q";
                break;
            case "区":
                c = "O";
                break;
            case "重":
                c = "C";
                break;
            case "冼":
                c = "X";
                break;
            case "种":
                c = "C";
                break;
            case "折":
                c = "S";
                break;
            case "繁":
                c = "P";
                break;
            case "覃":
                c = "Q";
                break;
            case "秘":
                c = "B";
                break;
            case "尉":
                c = "Y";
                break;
            case "翟":
                c = "Z";
                break;
            case "乐":
                c = "B";
                break;
            default:
                c = unChange;
                break;

        }
        return "" + c;

    }
    //把一个字符串的首字母提取出来
    public static String getFirstSpell(String chinese) {
        try {
            if (TextUtils.isEmpty(chinese)) {
                return "#";
            }
            // Because toInitialLetter returns one character, the loop below handles just that
            // character. A mapped capital passes through, a character above 128 goes through
            // pinyin4j, and other ASCII stays as it is, so "abc" yields "a" in lower case.
            chinese = toInitialLetter(chinese.trim());
            StringBuffer initials = new StringBuffer();
            char[] arr = chinese.toCharArray();
            net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
            defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
            defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
            for (int i = 0; i < arr.length; i++) {
                // Takes the first letter of the first pinyin reading. A character with no reading
                // adds nothing and so ends as "#".
                if (arr[i] > 128) {
                    try {
                        String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                        if (temp != null && temp.length > 0) {
                            initials.append(temp[0].charAt(0));
                        }
                    } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    }
                } else {
                    initials.append(arr[i]);
                }
            }
            // \W strips everything except letters, digits and underscore, so a leading "!" leaves
            // an empty string and the "#" fallback.
            String text = initials.toString().replaceAll("\\W", "").trim();
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
            return "#";
        } catch (Exception e) {
            // Any runtime error is logged and also returns "#".
            Logger.info("PinYinUtil", "getFirstSpell error:" + e.toString());
            return "#";
        }
    }

}
