package com.bralavio.fullparent.Utils;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlImageUtilTest {

    // Without an activity nothing is rendered, and the call returns quietly.
    @Test
    public void noActivityLeavesTheTextAlone() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        HtmlImageUtil.setHtmlText(null, text, "<p>1 + 1 = 2</p>", 310);
        assertEquals("", text.getText().toString());
    }
}
