package com.bralavio.fullparent.Parent.Data;

/**
 * The months a calendar list shows, one per position: position 0 is January 2018, the month its
 * list starts from, and each further position is the month after.
 */
public class DateSet {
    private static final int FIRST_YEAR = 2018;

    /**
     * Sets the given cell to the month at this position and returns it.
     */
    public DateCell getDateCellByPosition(int position, DateCell dateCell) {
        dateCell.setDate(FIRST_YEAR + position / 12, position % 12 + 1);
        return dateCell;
    }
}
