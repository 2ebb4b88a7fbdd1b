/*
 * Orders students A to Z by their sort letter and places "#" entries last; for example, B, #, A
 * sorts to A, B, #.
 */
package app.adapter;

import com.bralavio.fullparent.Master.Data.StudentInfoData;

import java.util.Comparator;

/**
 * A-Z字母排序
 */
public class StudentLetterComparator implements Comparator< StudentInfoData> {
    @Override
    public int compare(StudentInfoData lhs, StudentInfoData rhs) {
        if (rhs.getSortLetters().equals("#")) {
            return -1;
        } else if (lhs.getSortLetters().equals("#")) {
            return 1;
        } else {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }
}
