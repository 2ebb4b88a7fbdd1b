package com.bralavio.fullparent.Parent.Data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The month grid that the wrong-book and report calendars draw from DateCell. */
public class DateCellTest {

    @Test
    public void monthGridFollowsSundayFirstWeeks() {
        DateCell feb2024 = new DateCell();
        feb2024.setDate(2024, 2);
        assertEquals(29, feb2024.getSumDays());
        assertEquals(5, feb2024.getFirstDayOfWeek()); // 1 Feb 2024 was a Thursday
        assertEquals(5, feb2024.getSumWeeksOfMonth());

        DateCell feb2026 = new DateCell();
        feb2026.setDate(2026, 2);
        assertEquals(1, feb2026.getFirstDayOfWeek()); // 1 Feb 2026 is a Sunday
        assertEquals(4, feb2026.getSumWeeksOfMonth());
    }

    @Test
    public void monthBeforeJanuaryIsDecemberOfTheYearBefore() {
        assertEquals(31, DateCell.getLastDayOfLastMonth(2024, 0));
        assertEquals(29, DateCell.getLastDayOfLastMonth(2024, 2));
    }
}
