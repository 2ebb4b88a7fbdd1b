package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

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

/** Issue 18: the VIP wrong-question package opens (its subject popup is built on create) and asks for the children. */
@RunWith(RobolectricTestRunner.class)
public class TransactionWrongCatchManageActivityLayoutTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/layouts18a").getPath());
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void opensAndAsksForTheChildren() throws Exception {
        // As CameraActivity starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TransactionWrongCatchManageActivity.class));

        assertFalse(activity.isFinishing());
        assertNotNull(server.requests().toString(), server.lastRequest("xy/home/getMyInfoV2"));
    }
}
