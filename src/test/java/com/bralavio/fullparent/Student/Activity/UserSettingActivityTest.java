package com.bralavio.fullparent.Student.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bralavio.fullparent.R;

import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** The user settings of the business student. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // The back arrow of the user settings (opened from the business student home's avatar) closes the screen.
    @Test
    public void settingsBackArrowClosesTheScreen() throws Exception {
        server = AppHost.startServer(Files.createTempDirectory("userSettings").toString());
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class));

        ArrayList<View> arrow = new ArrayList<>();
        ((ViewGroup) settings.findViewById(R.id.tool_bar)).findViewsWithText(arrow, "back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, arrow.size());
        arrow.get(0).performClick();
        assertTrue(settings.isFinishing());
    }
}
