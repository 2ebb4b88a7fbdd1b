package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** The unit practice history asks for the child's unit practice history, not the sync training history. */
@RunWith(RobolectricTestRunner.class)
public class UnitPractiseHistoryEndpointTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/endpoint21b").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-21b");
        UserPrefs.setVipId("V21");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void historyListsTheUnitPractices() throws Exception {
        // As the unit practice screen's history entry opens it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UnitPractiseHistoryListActivity.class));

        assertNotNull(server.lastRequest("xy/exercise/getUnitPractiseHistoryList"));
        assertTrue(server.lastRequest("xy/exercise/getUnitPractiseHistoryList").getBody().readUtf8().contains("\"vipId\":\"V21\""));
        assertNull(server.lastRequest("xy/exercise/getSynchronousTrainingHistory"));
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("第一单元 加法"));
    }
}
