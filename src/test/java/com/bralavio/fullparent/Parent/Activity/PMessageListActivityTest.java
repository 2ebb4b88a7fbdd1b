package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.AppHost;

/** X08: the chat contacts with their unread counts; a contact opens the conversation. */
@RunWith(RobolectricTestRunner.class)
public class PMessageListActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer()
                .ok("xy/home/messageList", "{\"list\":["
                        + "{\"childName\":\"Lili\",\"easemobName\":\"em-lili\",\"childUserId\":\"c-1\",\"unreadNum\":4,\"communicationAvailable\":true},"
                        + "{\"childName\":\"Tom\",\"easemobName\":\"em-tom\",\"childUserId\":\"c-2\",\"unreadNum\":0,\"communicationAvailable\":false}]}")
                .start();
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void listsContactsAndOpensTheChosenConversation() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PMessageListActivity.class));

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Lili") && texts.contains("Tom") && texts.contains("4"));
        // no badge for a contact without unread messages
        assertFalse(texts.toString(), texts.contains("0"));

        RecyclerView contacts = activity.findViewById(R.id.message_list_recyclerview);
        contacts.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PMessageDialog2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("c-1", next.getStringExtra("childUserId"));
        assertEquals("em-lili", next.getStringExtra("easemobName"));
    }
}
