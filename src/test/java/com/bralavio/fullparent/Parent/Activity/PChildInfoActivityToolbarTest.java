/*
 * Tests the unbind entry in the child info screen's title bar. Each test opens the screen as the
 * child list does, with the intent type naming that list and a child passed under the same key.
 * The delete reply is set in setUp, but the server is started only in each test, so the second
 * test can first add the child info reply. Without that reply the unbind word exists but is gone;
 * with it, tapping unbind opens a popup asking for the child's name, and confirming sends the
 * child's id to the delete call.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import host.AppHost;

/** The child's info screen: its title bar offers unbinding only once the child has loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PChildInfoActivityToolbarTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer().ok("xy/children/delChild", "{}");
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** As the child list's settings entry starts it for a main child. */
    private Activity start() throws Exception {
        PChildInfo child = new PChildInfo();
        child.setChildName("Mia");
        child.setVipId("v9");
        // isMain 1 here matches the value in the second test's child info reply.
        child.setIsMain(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PChildInfoActivity.class);
        intent.setType("PChildListActivity");
        intent.putExtra("PChildListActivity", child);
        return AppHost.start(intent);
    }

    /** The bar's right text: its TextView that takes taps (the title takes none). */
    private static TextView rightText(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.common_tool_bar);
        // Returns the first TextView with a click listener whether it is shown or not, so the
        // first test can also read the hidden unbind word; null if there is none.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && child.hasOnClickListeners()) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void unbindStaysHiddenWhileNoChildHasLoaded() throws Exception {
        server.start();
        Activity screen = start();
        TextView unbind = rightText(screen);
        assertEquals(screen.getString(R.string.unbind), unbind.getText().toString());
        // GONE rather than INVISIBLE, so until a child has loaded the word takes no room in the
        // bar.
        assertEquals(View.GONE, unbind.getVisibility());
    }

    @Test
    public void aLoadedChildShowsUnbindWhichAsksForTheNameAndUnbinds() throws Exception {
        server.ok("getMyChildInfo", "{\"childName\":\"Mia\",\"vipId\":\"v9\",\"isMain\":1,"
                + "\"phone\":\"13800000000\",\"parentName\":\"Ann\",\"family\":\"Home\"}").start();
        Activity screen = start();
        TextView unbind = rightText(screen);
        assertTrue(unbind.isShown());
        assertEquals(screen.getString(R.string.unbind), unbind.getText().toString());

        unbind.performClick();
        // The popup is read from the private field namePopup by reflection, since the screen
        // offers no other handle on it; renaming that field breaks this test.
        Field field = PChildInfoActivity.class.getDeclaredField("namePopup");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(screen);
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et_qrcode_input)).setText("Mia");
        popup.getContentView().findViewById(R.id.jy_ui_bind_mismatch_jystudent).performClick();
        AppHost.settle(1500);

        String body = server.body("xy/children/delChild");
        assertNotNull(body);
        // The delete request names the child by the vipId that both the intent and the reply
        // carry.
        assertTrue(body, body.contains("\"vipId\":\"v9\""));
    }
}
