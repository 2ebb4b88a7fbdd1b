package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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

/** A scanned pad is bound to the chosen child through the swipe binding, as the home's scan does. */
@RunWith(RobolectricTestRunner.class)
public class PBusinessEndpointTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/endpoint21b").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-21b");
        UserPrefs.setVipId("vip-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        SSApplication.setChildInfo(null);
    }

    @Test
    public void scannedPadIsBoundToTheChosenChild() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PBusinessActivity.class));
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.p_business_activity_view_24).performClick();
        // The scanner, past the permission requests that the home made on its start.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (scan.getComponent() == null) {
            scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        shadowOf(activity).receiveResult(scan, 7002, new Intent().putExtra("intent_qrscan__info", "PAD-9"));
        AppHost.settle(1000);
        assertNotNull(server.lastRequest("xy/V2/newSwipeQrCode"));

        Dialog dialog = AppHost.shownDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.p_business_activity_view_holder_5).performClick();
        dialog.findViewById(R.id.action_text_2).performClick();
        AppHost.settle(1000);

        assertNotNull(server.lastRequest("organization/V2/swipeBinding"));
        String sent = server.lastRequest("organization/V2/swipeBinding").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"vipId\":\"vip-1\"") && sent.contains("\"derver\":\"PAD-9\""));
    }
}
