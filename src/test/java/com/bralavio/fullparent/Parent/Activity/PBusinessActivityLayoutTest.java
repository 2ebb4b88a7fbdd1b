package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** Issue 18: the legacy parent home's menu entries reach its doClick and open their screens. */
@RunWith(RobolectricTestRunner.class)
public class PBusinessActivityLayoutTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/layouts18a").getPath());
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("v2001");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        SSApplication.setChildInfo(null);
    }

    private String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PBusinessActivity.class));
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }

        assertEquals(PCalendarActivity.class.getName(), tap(activity, R.id.p_business_activity_view_5));
        assertEquals(PjobTaskNewActivity.class.getName(), tap(activity, R.id.p_business_activity_view_31));
        assertEquals(PSysMsgActivity.class.getName(), tap(activity, R.id.p_business_activity_view_19));
    }
}
