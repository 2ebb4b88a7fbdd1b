/*
 * Checks the teacher form's ID number validator: a matching check character, in either case, and a
 * real birth date decide.
 */
package com.bralavio.fullparent.Master.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ID number check of the teacher's info form. */
public class IDCardTest {

    @Test
    public void checkCharacterAndBirthDateDecide() {
        // Upper- and lower-case x as the check character both pass.
        assertTrue(IDCard.isIDCardValidate("11010519491231002X"));
        assertTrue(IDCard.isIDCardValidate("11010519491231002x"));
        // Only the last character differs from the number above, so the mismatched check character
        // alone yields this rejection message.
        assertEquals("身份证无效，不是合法的身份证号码", IDCard.IDCardValidate("110105194912310021"));
        // Its birth digits read 1949-02-30, a day that does not exist.
        assertFalse(IDCard.isIDCardValidate("110105194902301234"));
    }
}
