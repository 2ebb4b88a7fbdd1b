/*
 * Covers the parent's message list and the chat it opens. setUp serves two contacts, one with four
 * unread messages and one with none, an upload token reply and a send reply. The first test checks
 * the list's texts and the extras passed to PMessageDialog2Activity. It then drives the voice
 * button with touches built by finger: one hold-and-release sends a VOICE message naming the
 * uploaded path, and a release after sliding up sends nothing. The second test posts two
 * ONLINE_MESSAGE events back to back and checks the list still holds two rows.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

import java.util.List;

import app.model.BaseEvent;
import host.AppHost;
import org.greenrobot.eventbus.EventBus;

/** The chat contacts with their unread counts; a contact opens the conversation, where a held voice button records. */
@RunWith(RobolectricTestRunner.class)
public class PMessageListActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer()
                .ok("xy/home/messageList", "{\"list\":["
                        + "{\"childName\":\"Lili\",\"easemobName\":\"em-lili\",\"childUserId\":\"c-1\",\"unreadNum\":4,\"communicationAvailable\":true},"
                        + "{\"childName\":\"Tom\",\"easemobName\":\"em-tom\",\"childUserId\":\"c-2\",\"unreadNum\":0,\"communicationAvailable\":false}]}")
                .ok("api/parents/xy/common/getOssfsTokenFileExt", "{\"endpoint\":\"${server}\",\"accessKeyId\":\"k\","
                        + "\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucket\":\"voices\",\"uploadImgPath\":\"/voice/v1.wav\"}")
                .ok("sz/api/common/common/onlineSendMessage", "{}")
                .start();
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void listsContactsAndOpensTheChosenConversationWhereAHeldVoiceButtonSendsOrCancels() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PMessageListActivity.class));

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Lili") && texts.contains("Tom") && texts.contains("4"));
        // no badge for a contact without unread messages
        assertFalse(texts.toString(), texts.contains("0"));

        RecyclerView contacts = activity.findViewById(R.id.message_list_recyclerview);
        // Index 0 is the first contact in the reply, so the extras must be that contact's
        // childUserId and easemobName.
        contacts.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PMessageDialog2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("c-1", next.getStringExtra("childUserId"));
        assertEquals("em-lili", next.getStringExtra("easemobName"));

        // The recording permission is granted before the chat screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = AppHost.start(next);
        View voice = chat.findViewById(R.id.voice_btn);
        // At this screen size the button must be in the window, since the touches are dispatched
        // from the root view at its window position.
        assertTrue(AppHost.inWindow(voice));
        // held: the record window shows; lifted where it was held: the recording goes out as a voice message
        finger(voice, MotionEvent.ACTION_DOWN, 0);
        assertTrue(AppHost.shownDialog() != null);
        // Released at the same point it was pressed, with an upDp of 0.
        finger(voice, MotionEvent.ACTION_UP, 0);
        AppHost.settle(2000);
        assertTrue(AppHost.shownDialog() == null);
        String sent = server.body("sz/api/common/common/onlineSendMessage");
        // The path checked is the uploadImgPath from the token reply in setUp.
        assertTrue(sent, sent.contains("\"type\":\"VOICE\"") && sent.contains("/voice/v1.wav"));

        // slid up 60dp before the release: the recording is dropped and nothing more is sent
        finger(voice, MotionEvent.ACTION_DOWN, 0);
        assertTrue(AppHost.shownDialog() != null);
        // Six moves of 10dp each end 60dp above the button's middle, where the release then
        // happens.
        for (int dp = 10; dp <= 60; dp += 10) {
            finger(voice, MotionEvent.ACTION_MOVE, dp);
        }
        finger(voice, MotionEvent.ACTION_UP, 60);
        AppHost.settle(2000);
        assertTrue(AppHost.shownDialog() == null);
        // Still one send request in all, and that one is the message sent earlier.
        assertEquals(1, server.server.requests().stream().filter(r -> r.getPath().contains("onlineSendMessage")).count());
    }

    @Test
    public void twoNewMessageNoticesInARowListEachContactOnce() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PMessageListActivity.class));

        // two messages arrive before the list has been asked again
        EventBus.getDefault().post(new BaseEvent("ONLINE_MESSAGE"));
        EventBus.getDefault().post(new BaseEvent("ONLINE_MESSAGE"));
        AppHost.settle(1500);

        RecyclerView contacts = activity.findViewById(R.id.message_list_recyclerview);
        // Two rows, the same number as the first load, so the two reloads did not add any contact
        // twice.
        assertEquals(2, contacts.getAdapter().getItemCount());
    }

    /** A finger event at the middle of the view, moved up by the given dp, as the view's window receives it. */
    private static void finger(View view, int action, int upDp) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Converts dp to pixels by display density; at a density of 2.0, 60dp becomes 120 pixels.
        float up = upDp * view.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // Sent to the root view with window coordinates, so it goes through the same hit testing
        // as a real touch. Subtracting up moves the point higher, since y grows downward.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f,
                at[1] + view.getHeight() / 2f - up, 0));
        // Settles 100 ms after each event so work posted by the touch runs before the next one.
        AppHost.settle(100);
    }
}
