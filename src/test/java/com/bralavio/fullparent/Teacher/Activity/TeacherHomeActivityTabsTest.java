package com.bralavio.fullparent.Teacher.Activity;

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

/** The teacher home keeps its three tabs in the window while the class overview fills the space above them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TeacherHomeActivityTabsTest {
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
    public void tabsLieInsideTheWindowUnderTheClassOverview() throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class));
        int windowHeight = home.getWindow().getDecorView().getHeight();
        for (int tab : new int[] {R.id.rl1, R.id.rl2, R.id.rl3}) {
            View view = home.findViewById(tab);
            Rect seen = new Rect();
            assertTrue(home.getResources().getResourceEntryName(tab),
                    view.getGlobalVisibleRect(seen) && seen.height() > 0 && seen.bottom <= windowHeight);
        }
        Rect overview = new Rect();
        assertTrue(home.findViewById(R.id.fragment_container_inner).getGlobalVisibleRect(overview) && overview.height() > 0);
    }
}
