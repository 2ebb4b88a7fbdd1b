package com.bralavio.fullparent.Teacher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** T01: the teacher home opens on the class overview of the teacher's first class. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/teacher_home").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t01");
        SSApplication.setClassData(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void homeShowsTheTeacherItsFirstClassAndItsStudentCounts() throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class));

        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Ms Wang" + home.getString(R.string.your_all_class)));
        assertTrue(texts.toString(), texts.contains("Class 3-1"));
        assertTrue(texts.toString(), texts.contains("/30"));
        // The overview asks for the situation of the first class of the teacher's list.
        RecordedRequest classInfo = server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo");
        assertTrue(classInfo.getPath().contains("accessToken=tok-t01"));
        assertTrue(classInfo.getBody().readUtf8().contains("\"classId\":\"c31\""));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceInARow() throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home.getString(2131755779), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    // On a phone the three tabs stay in the window under the class overview.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tabsLieInsideTheWindowUnderTheClassOverview() throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class));
        for (int tab : new int[] {R.id.rl1, R.id.rl2, R.id.rl3}) {
            assertTrue(home.getResources().getResourceEntryName(tab), AppHost.inWindow(home.findViewById(tab)));
        }
        Rect overview = new Rect();
        assertTrue(home.findViewById(R.id.fragment_container_inner).getGlobalVisibleRect(overview) && overview.height() > 0);
    }
}
