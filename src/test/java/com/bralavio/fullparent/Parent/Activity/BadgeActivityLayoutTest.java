package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import host.AppHost;
import stubserver.StandInServer;

/** Issue 18: tapping a badge not yet earned shows how to earn it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // the badge grid lies below the header picture
public class BadgeActivityLayoutTest {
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
    public void anUnearnedBadgeShowsItsCondition() throws Exception {
        // As the parent's "my info" tab starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BadgeActivity.class));

        RecyclerView badges = activity.findViewById(R.id.rv_my_badge);
        badges.getChildAt(0).findViewById(R.id.badgeItemLayout).performClick();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Finish homework before 8:00\non 10 days",
                ((TextView) popup.getContentView().findViewById(R.id.tv_gotMedalWays)).getText().toString());
    }
}
