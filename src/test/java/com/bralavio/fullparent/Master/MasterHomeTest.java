/*
 * Robolectric tests of the master teacher business home. One test lays out and draws a phone-sized
 * first frame, then checks the shown grade, class and subject rate, the current sub data, and the
 * classList request. The other test swaps in a server whose class list answer leaves the home on
 * its empty layout. drawFirstFrame measures, lays out and draws the decor view once, so the texts
 * are read from a laid-out, drawn window.
 */
package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import java.util.List;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The business (master) teacher home loads the grade, its classes and the subject rates. */
@RunWith(RobolectricTestRunner.class)
public class MasterHomeTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from this folder; the empty-list test replaces this server with its
        // own.
        server = AppHost.startServer(getClass().getResource("/master_home").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        // This token must appear as accessToken in the classList request's path.
        UserPrefs.putString("token", "tok-m01");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeShowsFirstGradeItsClassesAndSubjectRates() throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterTeacherBusinessNewActivity.class));
        // The frame is drawn before any text is read, so the checks run on laid-out views.
        drawFirstFrame(home);

        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Grade Three"));
        assertTrue(texts.toString(), texts.contains("Class 3-1"));
        // 50.0% is a subject rate as the home formats it from the server's answer.
        assertTrue(texts.toString(), texts.contains("50.0%"));
        // The first grade of the profile becomes current and its id is what the class list asks for.
        assertEquals("sub3", SSApplication.getMasterSubData().getSubId());
        // The last classList request carries the token in its query and the current grade's id in
        // its body.
        RecordedRequest classList = server.lastRequest("xy/master/class/classList");
        assertTrue(classList.getPath().contains("accessToken=tok-m01"));
        assertTrue(classList.getBody().readUtf8().contains("\"libId\":\"sub3\""));
    }

    /** Lays the window out at the phone's size and draws it once, as the phone draws its first frame. */
    static void drawFirstFrame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // EXACTLY specs at the display's pixel size make the decor fill the whole screen; under
        // w360dp-h640dp that is 360 by 640 dp converted at the display density.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        // Layout must run first: with a width or height of zero, createBitmap would throw.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(frame));
    }

    @Test
    public void refusedClassListShowsTheEmptyLayout() throws Exception {
        // The default server is shut first so the screen reaches the one serving the empty folder;
        // tearDown then shuts this replacement.
        server.shutdown();
        server = AppHost.startServer(getClass().getResource("/master_home_empty").getPath());
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterTeacherBusinessNewActivity.class));

        // The empty layout shows and the class list layout is GONE, not just invisible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptylayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.classlistlayout).getVisibility());
    }
}
