/*
 * Sorts strings alphabetically with compareTo, except that "#" goes after every other string, for
 * an index bar's letters.
 */
package com.bralavio.fullparent.Utils;

import java.util.Comparator;

/**
 * A-Z首字母排序，"#"排在最后（配合SideBar使用）
 */
public class PinyinComparator implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        if (rhs.equals("#")) {
            return -1;
        } else if (lhs.equals("#")) {
            return 1;
        } else {
            return lhs.compareTo(rhs);
        }
    }
}
