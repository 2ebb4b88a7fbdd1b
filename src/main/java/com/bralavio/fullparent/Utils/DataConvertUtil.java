/*
 * Converts scores to display text or color resources, converts ID lists to and from delimited
 * strings, and parses a JSON array into PrintWebData.InnerData objects. ID strings use "," inside
 * a group and "/" between groups, so joinNestedIds and splitNestedIds pair up: [[1,2],[3]] becomes
 * "1,2/3" and back. Every method is static and stateless.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataConvertUtil {
    /**
     * The thresholds are inclusive lower bounds: 90 or more gives high_score, 80 to under 90 gives
     * medium_score, 60 to under 80 gives low_score, and anything lower, including NaN, gives the
     * error string.
     */
    public static String getScoreLevelText(double score, Context context) {
        if (score >= 90) {
            return context.getResources().getString(R.string.high_score);
        } else if (score >= 80) {
            return context.getResources().getString(R.string.medium_score);
        } else if (score >= 60) {
            return context.getResources().getString(R.string.low_score);
        } else {
            return context.getResources().getString(R.string.error);
        }
    }

    /**
     * This returns a color resource ID, not a resolved color value, so callers must resolve it
     * through resources. Scores of 60 or more all map to lightGreen and lower ones map to red.
     */
    public static int getScoreLevelColor(double score, Context context) {
        if (score >= 90) {
            return R.color.lightGreen;
        } else if (score >= 80) {
            return R.color.lightGreen;
        } else if (score >= 60) {
            return R.color.lightGreen;
        } else {
            return R.color.red;
        }
    }

    public static String joinNestedIds(List<List<Integer>> nestedList) {
        StringBuilder builder = new StringBuilder();

        boolean isFirstElement = true;

        List<String> sublist;
        for (int i = 0; i < nestedList.size(); i++) {
            sublist = new ArrayList<>();
            for (int j = 0; j < nestedList.get(i).size(); j++) {
                sublist.add(nestedList.get(i).get(j).toString());
            }

            String subIDs = joinIds(sublist);
            // An empty inner list joins to "" and is skipped without adding a separator, so
            // [[1],[],[2]] becomes "1/2", and splitting that gives back two groups, not three.
            if (subIDs.length() <= 0) {
                continue;
            }

            // The flag writes "/" only between groups that were kept, so the result never starts
            // or ends with a slash.
            if (isFirstElement) {
                isFirstElement = false;
            } else {
                builder.append("/");
            }
            builder.append(subIDs);
        }

        return builder.toString();
    }

    public static String joinIds(List<String> items) {
        // A null list gives null, while an empty list gives "".
        if (items == null)
            return null;

        StringBuilder builder = new StringBuilder();

        boolean isFirstElement = true;
        for (String item : items) {
            if (isFirstElement) {
                isFirstElement = false;
            } else {
                builder.append(",");
            }

            builder.append(item);
        }

        return builder.toString();
    }

    public static List<List<Integer>> splitNestedIds(String ids) {
        List<List<Integer>> groupedIDs = new ArrayList<>();

        // Integer.parseInt throws NumberFormatException on any empty or non-numeric part. An empty
        // input splits to [""] and throws, and so does "1,,2", while a trailing comma is dropped
        // by split.
        String[] values = ids.split("/");
        for (int i = 0; i < values.length; i++) {
            List<Integer> intValues = new ArrayList<>();

            String[] subValues = values[i].split(",");
            for (int j = 0; j < subValues.length; j++) {
                intValues.add(Integer.parseInt(subValues[j]));
            }

            groupedIDs.add(intValues);
        }

        return groupedIDs;
    }

    public static List<String> splitIds(String ids) {
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove on it
        // throws UnsupportedOperationException.
        return Arrays.asList(ids.split(","));
    }

    public static List<PrintWebData.InnerData> parsePrintWebList(String jsonArrayString) {
        Gson json = new Gson();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // InnerData objects rather than maps. A null or empty input makes fromJson return null.
        Type listType = new TypeToken<List<PrintWebData.InnerData>>() {
        }.getType();
        return json.fromJson(jsonArrayString, listType);
    }
}
