/*
 * Opens the roll call of class c1 on a 360×640 dp screen, with a token and the app's third-party
 * components started. A student's row must be on screen with a name view. The title stays
 * invisible until the row is tapped and shows after the tap.
 */
package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.AppHost;
import stubserver.StandInServer;

/** The roll call: a student's row holds the student's name, and a tap on it marks the student and offers the sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HouseSignActivityListTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // This path is resolved against the working directory, not the classpath.
        server = AppHost.startServer("src/test/resources/server");
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-sign");
        ((SSApplication) RuntimeEnvironment.getApplication()).initThirdPartyComponents();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void tapOnAStudentRowMarksTheStudentAndShowsTheSignIn() throws Exception {
        // As the class's student group screen starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HouseSignActivity.class).putExtra("classId", "c1"));

        View row = activity.findViewById(R.id.student_item);
        assertNotNull(row.findViewById(R.id.student_name));
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when the row is clipped away entirely, and the height
        // check rules out a zero-height row.
        assertTrue(row.isShown() && row.getGlobalVisibleRect(shown) && shown.height() > 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.title).getVisibility());

        row.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
    }
}
