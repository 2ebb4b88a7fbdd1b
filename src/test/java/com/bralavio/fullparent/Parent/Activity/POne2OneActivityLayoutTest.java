package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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

/** Issue 18: the one-to-one screen's second (small-class) tab opens and asks for the small classes. */
@RunWith(RobolectricTestRunner.class)
public class POne2OneActivityLayoutTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/layouts18a").getPath());
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("vip-1");
        // The home page stores the child's small-class service flag.
        UserPrefs.setGroupService(1);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theSecondTabLoadsTheSmallClasses() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), POne2OneActivity.class));
        assertNull(server.lastRequest("lessonGroupServiceManager"));

        View secondTab = activity.findViewById(R.id.tv_POnetoOneActivity_secondTab);
        secondTab.performClick();
        AppHost.settle(800);

        assertTrue(secondTab.isSelected());
        assertTrue(server.lastRequest("lessonGroupServiceManager").getBody().readUtf8().contains("\"vipId\":\"vip-1\""));
    }
}
