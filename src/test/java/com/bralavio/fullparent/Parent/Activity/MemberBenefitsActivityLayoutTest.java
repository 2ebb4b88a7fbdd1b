package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.AppHost;
import stubserver.StandInServer;

/** Issue 18: the member benefits page opens on the benefit card chosen in the VIP guide. */
@RunWith(RobolectricTestRunner.class)
public class MemberBenefitsActivityLayoutTest {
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
    public void opensOnTheChosenBenefit() throws Exception {
        // As VIPGuideActivity's fourth benefit card starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberBenefitsActivity.class)
                .putExtra("renew", false).putExtra("selected", 3);
        Activity activity = AppHost.start(intent);
        // The page is turned 100 ms after the benefits are shown, and then scrolls there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(activity.isFinishing());
        assertEquals(8, ((GridView) activity.findViewById(R.id.gv_grid)).getAdapter().getCount());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem());
    }
}
