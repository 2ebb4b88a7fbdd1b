/*
 * Taps the WeChat share on the share-with-friends screen, with a stub server answering the coin
 * task endpoint. It then cycles the activity through stop and restart, as when leaving for the
 * share target and coming back. It closes with the back arrow and destroys the activity, then
 * waits. The test checks that the reward request was still sent and that no window holds the coin
 * popup's text view.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.bralavio.fullparent.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.AppHost;

/** Sharing the app with friends for a coin reward. */
@RunWith(RobolectricTestRunner.class)
public class ShareMyFriendActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        // An empty JSON object is the whole answer to the coin task request.
        server = new ParentDataFolderServer().ok("xy/goldTask/completeTaskV2", "{}").start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void leavingBeforeTheRewardAnswerShowsNoCoinPopup() throws Exception {
        ActivityController<ShareMyFriendActivity> controller = Robolectric.buildActivity(ShareMyFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareMyFriendActivity.class)).setup();
        controller.get().findViewById(R.id.wechat_share_layout).performClick();
        // Pause through resume stands for going to the share target and returning.
        controller.pause().stop().restart().start().resume();
        controller.get().findViewById(R.id.back_button_3).performClick();
        controller.pause().stop().destroy();
        // 1.5 s lets the request and its answer arrive after the activity is already destroyed.
        AppHost.settle(1500);

        assertNotNull(server.body("xy/goldTask/completeTaskV2"));
        // Every window view registered with WindowManagerGlobal is searched, so a popup attached
        // to any window would be found.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            org.junit.Assert.assertNull(window.findViewById(R.id.tv_share_add_coin));
        }
    }
}
