package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.AppHost;

/** X01: the legacy parent home shows the account and the chosen child; with no child it asks to add one. */
@RunWith(RobolectricTestRunner.class)
public class PBusinessActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer();
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        SSApplication.setChildInfo(null);
    }

    private Activity open() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PBusinessActivity.class));
    }

    @Test
    public void showsTheParentAndTheChildChosenBefore() throws Exception {
        server.ok("xy/home/getMyInfoV2", "{\"userName\":\"Zhang Wei\",\"phone\":\"13800138000\",\"childList\":["
                + "{\"vipId\":\"vip-1\",\"childName\":\"Lili\",\"qrCodeImg\":\"q1\"},"
                + "{\"vipId\":\"vip-2\",\"childName\":\"Tom\",\"qrCodeImg\":\"q2\"}]}").start();
        UserPrefs.setVipId("vip-2");

        Activity activity = open();

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Zhang Wei") && texts.contains("Tom"));
        assertEquals("vip-2", SSApplication.getChildInfo().getVipId());
        assertEquals("13800138000", UserPrefs.getUserMobile());
    }

    @Test
    public void withoutChildrenTheAddChildFormOpens() throws Exception {
        server.ok("xy/home/getMyInfoV2", "{\"userName\":\"Zhang Wei\",\"phone\":\"13800138000\",\"childList\":[]}").start();
        UserPrefs.setVipId("vip-old");

        Activity activity = open();

        assertEquals("", UserPrefs.getVipId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !PAddChildActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("empty_data", next.getType());
    }
}
