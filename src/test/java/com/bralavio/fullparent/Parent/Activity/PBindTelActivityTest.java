/*
 * Drives the phone-binding screen against a local server loaded with two canned replies, starting
 * each test with a login token stored and no child id. Each test types into the number and code
 * fields and submits with the keyboard's done action on the code field. With a code, the bind
 * request must carry the phone and code and the old token, the returned token must replace the
 * stored one, the child id must come from the info call, and the home screen must open next. With
 * no code, nothing is sent and a hint toast shows.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/** Bind a phone number to the account. */
@RunWith(RobolectricTestRunner.class)
public class PBindTelActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        // Both replies are set before start; the info reply holds one child, whose id the first
        // test expects to be stored after binding.
        server = new ParentDataFolderServer()
                .ok("xy/account/bindPhone", "{\"accessToken\":\"token-after-bind\",\"roleType\":0}")
                .ok("xy/home/getMyInfoV2", "{\"easemobName\":\"em1\",\"imgUrl\":\"\",\"childList\":[{\"vipId\":\"vip-7\",\"qrCodeImg\":\"qr-7\",\"childName\":\"Lili\"}]}")
                .start();
        // The stored token is the one the bind request must carry in its path, and the empty child
        // id lets the test see that binding fills it in.
        UserPrefs.setToken("wechat-token");
        UserPrefs.setVipId("");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private Activity open() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PBindTelActivity.class));
    }

    @Test
    public void phoneAndCodeBindTheAccountAndOpenTheParentHome() throws Exception {
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.nubmber_edittext)).setText("13800138000");
        EditText code = activity.findViewById(R.id.authcode_edittext);
        code.setText("2468");
        // Submitting goes through the editor's done action, not a button, so the screen's listener
        // on that action is what must start the request.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.settle(1500);

        String body = server.body("xy/account/bindPhone");
        assertNotNull(body);
        assertTrue(body.contains("\"phone\"") && body.contains("\"verificationCode\""));
        // The token is checked in the request path, not the body; the body check above only looks
        // for the two field names.
        assertTrue(server.server.lastRequest("xy/account/bindPhone").getPath().contains("accessToken=wechat-token"));
        assertEquals("token-after-bind", UserPrefs.getToken());
        assertEquals("vip-7", UserPrefs.getVipId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutACodeNothingIsSent() throws Exception {
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.nubmber_edittext)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.authcode_edittext)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.settle(500);

        assertNull(server.server.lastRequest("xy/account/bindPhone"));
        assertEquals(activity.getString(R.string.tips_authcode), ShadowToast.getTextOfLatestToast());
    }
}
