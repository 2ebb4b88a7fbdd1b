/*
 * Checks the change-teacher screen on a 360 by 640 dp phone, opened with a lesson service id
 * extra, against a server that answers the apply call with an empty object. The submit word is
 * found in the title bar, checked to lie within the screen, and tapped. With a typed reason the
 * request body must carry both the reason and the lesson id and the screen must finish; with no
 * reason nothing reaches the server.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.AppHost;

/** The change-teacher screen: its title bar shows the submit word, which sends the typed reason. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PChangeTeacherActivityToolbarTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer().ok("applyChangeTeacher", "{}").start();
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** As the one-to-one lesson card's change-teacher button starts it. */
    private Activity start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PChangeTeacherActivity.class);
        intent.putExtra("lessonServiceId", "ls-7");
        return AppHost.start(intent);
    }

    /** The bar's right text: the shown TextView child on the right of the bar. */
    private static TextView rightText(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.pchangeteacher_toolbar);
        // Walks the bar's children from the last one back, so the rightmost visible TextView with
        // a click listener is returned; null if none qualifies, which the first test asserts
        // against.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE && child.hasOnClickListeners()) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void submitWordShowsAndSendsTheReason() throws Exception {
        Activity screen = start();
        TextView submit = rightText(screen);
        assertNotNull(submit);
        assertEquals(screen.getString(R.string.commit), submit.getText().toString());
        Rect rect = new Rect();
        assertTrue(submit.getGlobalVisibleRect(rect));
        // The right edge is compared in pixels: 360 dp times the density is the window width, so
        // at density 2 the word must end at or before pixel 720.
        assertTrue(rect.width() > 0 && rect.height() > 0 && rect.right <= 360 * screen.getResources().getDisplayMetrics().density);

        ((EditText) screen.findViewById(R.id.et_changeteacher_reason)).setText("Lessons too fast");
        submit.performClick();
        // Gives the request and its callback time to complete before the body and the finishing
        // state are read.
        AppHost.settle(1500);

        String body = server.body("applyChangeTeacher");
        assertNotNull(body);
        assertTrue(body, body.contains("\"reason\":\"Lessons too fast\"") && body.contains("\"lessonServiceId\":\"ls-7\""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBlankReasonSendsNothing() throws Exception {
        Activity screen = start();
        rightText(screen).performClick();
        AppHost.settle(500);
        // A null body means no request reached that path, so a blank reason is stopped before
        // anything is sent.
        assertNull(server.body("applyChangeTeacher"));
    }
}
