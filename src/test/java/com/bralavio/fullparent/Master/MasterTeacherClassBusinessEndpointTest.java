package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** A class's teacher tab asks for the teachers of that class, not the library's teacher list. */
@RunWith(RobolectricTestRunner.class)
public class MasterTeacherClassBusinessEndpointTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/endpoint21b").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-21b");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void teacherTabListsTheClassTeachers() throws Exception {
        // As the class list's management entry opens it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterTeacherClassBusinessActivity.class)
                .putExtra("class_id", "C5").putExtra("class_name", "Class 5"));
        activity.findViewById(R.id.class_stats).performClick();
        AppHost.settle(1000);

        assertNotNull(server.lastRequest("xy/master/class/classTeacherList"));
        assertTrue(server.lastRequest("xy/master/class/classTeacherList").getBody().readUtf8().contains("\"classId\":\"C5\""));
        assertNull(server.lastRequest("xy/master/class/teacherList"));
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("Wang Li"));
    }
}
