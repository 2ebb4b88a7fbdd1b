package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import host.AppHost;
import stubserver.StandInServer;

/** Issue 18: a history homework task with the teacher's advice and the parent's concerns shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // the history list lies below today's task rows
public class PjobTaskNewActivityLayoutTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/layouts18a").getPath());
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("v2001");
        // the local store, as SSApplication opens it once the user agreement is accepted
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aHistoryTaskShowsTheParentalConcerns() throws Exception {
        // As the legacy home's homework entry starts it.
        PChildInfo child = new PChildInfo();
        child.setVipId("v2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PjobTaskNewActivity.class).putExtra("mCurrentChild", child);
        Activity activity = AppHost.start(intent);

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Read the word problems twice.") && texts.contains("Checks the answers"));
    }
}
