package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.PShellActivity;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** An opened group leads to the shell screen, which closes at once without a child. */
@RunWith(RobolectricTestRunner.class)
public class HouseGroupJoinsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each request is answered from files under this resource directory, found on the test
        // classpath.
        server = AppHost.startServer(getClass().getResource("/house_group_joins").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        // The screens read the login token from the preferences, so it must be in place before any
        // screen starts.
        UserPrefs.putString("token", "tok-h");
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down after each test frees it for the next test's server.
        server.shutdown();
    }

    @Test
    public void openedGroupsShellScreenClosesWithoutAChild() throws Exception {
        Activity groups = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HouseStudentGroupActivity.class)
                .putExtra("classId", "c1").putExtra("className", "Class 3-1"));
        RecyclerView list = groups.findViewById(R.id.rv_group);
        // RecyclerView builds its view holders only when laid out; without measure and layout,
        // findViewHolderForAdapterPosition would return null here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status).performClick();

        // The screen started by the tap is brought up, so its own start logic runs.
        Activity shell = AppHost.follow(groups, 1);
        assertEquals(PShellActivity.class, shell.getClass());
        assertTrue(shell.isFinishing());
        // No getMyChildInfo request was recorded, so the shell finished before asking for a child.
        assertNull(server.lastRequest("getMyChildInfo"));
    }
}
