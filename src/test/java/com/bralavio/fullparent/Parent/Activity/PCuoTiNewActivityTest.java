package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.litepal.LitePal;

import app.report2.PrintListFragment;
import host.AppHost;

/** X04: the wrong-question book's history tab shows the child's print queue from the server. */
@RunWith(RobolectricTestRunner.class)
public class PCuoTiNewActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer().ok("xy/V2/getPrintingList", "{\"list\":[]}").start();
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("vip-4");
        // the local store, as SSApplication opens it once the user agreement is accepted
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void historyTabLoadsThePrintQueueOfTheChild() throws Exception {
        FragmentActivity activity = (FragmentActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PCuoTiNewActivity.class));
        ParentDataFolderServer.doClick(activity, R.id.tv_history_tab);
        AppHost.settle(1000);

        boolean shown = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof PrintListFragment && fragment.isVisible();
        }
        assertTrue(shown);
        assertTrue(activity.findViewById(R.id.tv_history_tab).isSelected());
        String body = server.body("xy/V2/getPrintingList");
        assertTrue(String.valueOf(body), body != null && body.contains("\"vipId\":\"vip-4\"") && body.contains("\"pageNo\":1"));
    }
}
