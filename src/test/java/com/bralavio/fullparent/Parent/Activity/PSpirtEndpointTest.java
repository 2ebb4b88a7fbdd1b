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

/** The sprint screen asks for the child's customised sprint paper of the chosen layout. */
@RunWith(RobolectricTestRunner.class)
public class PSpirtEndpointTest {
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
    public void chosenLayoutAsksForTheSprintPaper() throws Exception {
        // As the custom practice list opens it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PSpirtActivity.class));
        activity.findViewById(R.id.tap_verticality).performClick();
        AppHost.settle(1000);

        String path = "xy/V2/getCustomizedSprintPaperV2";
        assertNotNull(server.lastRequest(path));
        String sent = server.lastRequest(path).getBody().readUtf8();
        assertTrue(sent, sent.contains("\"type\":2") && sent.contains("\"vipId\":\"V21\"") && sent.contains("\"containAnswer\":0"));
        assertNull(server.lastRequest("regeneratePrinting"));
    }
}
