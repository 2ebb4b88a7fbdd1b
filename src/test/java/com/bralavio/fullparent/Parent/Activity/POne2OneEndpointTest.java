package com.bralavio.fullparent.Parent.Activity;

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

/** The small-class teacher card confirms the proposed teacher, as the one-to-one teacher card does. */
@RunWith(RobolectricTestRunner.class)
public class POne2OneEndpointTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/endpoint21b").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-21b");
        UserPrefs.setVipId("V21");
        UserPrefs.setGroupService(1);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void smallClassTeacherCardConfirmsTheTeacher() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), POne2OneActivity.class));
        activity.findViewById(R.id.tv_POnetoOneActivity_secondTab).performClick();
        AppHost.settle(1000);
        assertNotNull(server.lastRequest("lessonGroupServiceManager"));

        activity.findViewById(R.id.btn_but_submit).performClick();
        AppHost.settle(1000);

        assertNotNull(server.lastRequest("confirmTeacher"));
        String sent = server.lastRequest("confirmTeacher").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"lessonServiceId\":\"LS9\""));
        assertNull(server.lastRequest("lessonFeedbackDetails"));
    }
}
