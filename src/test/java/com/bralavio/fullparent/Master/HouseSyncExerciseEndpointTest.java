package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** The house teacher's sync exercise asks for the student's weekly synchronous training paper. */
@RunWith(RobolectricTestRunner.class)
public class HouseSyncExerciseEndpointTest {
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
    public void syncExerciseOfTheStudentIsAskedFor() throws Exception {
        // As the house custom menu opens it for a student with the service.
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HouseSyncExerciseWebActivity.class).putExtra("student_vipId", "S7"));

        String path = "xy/V2/weeklySynchronousTrainQuestionListV2";
        assertNotNull(server.lastRequest(path));
        String sent = server.lastRequest(path).getBody().readUtf8();
        assertTrue(sent, sent.contains("\"vipId\":\"S7\"") && sent.contains("\"containAnswer\":0"));
        assertNull(server.lastRequest("regeneratePrinting"));
    }
}
