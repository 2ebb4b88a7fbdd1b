package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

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

/** Issue 18: the calendar opens from the legacy home with the week's track in its fragment container. */
@RunWith(RobolectricTestRunner.class)
public class PCalendarActivityLayoutTest {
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
    public void opensWithTheTrackFragment() throws Exception {
        // As PBusinessActivity.doClick starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCalendarActivity.class).putExtra("ismain", true);
        Activity activity = AppHost.start(intent);

        assertFalse(activity.isFinishing());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.track_fragment_parent)).getChildCount());
    }
}
