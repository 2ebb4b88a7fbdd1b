package com.bralavio.fullparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.fullparent.Parent.Data.VerifyCodeCountDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** Login starts with the SMS code form; it asks for the slider check once the phone has had two codes sent. */
@RunWith(RobolectricTestRunner.class)
public class WeixinLogActivityLayoutTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/layouts").getPath());
        // the local store, as SSApplication opens it once the user agreement is accepted
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // two codes sent to this phone in earlier runs
        VerifyCodeCountDataBase sent = new VerifyCodeCountDataBase();
        sent.setUserId("13800138000");
        sent.setCount(2);
        sent.save();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theThirdCodeAsksForTheSliderCheck() throws Exception {
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WeixinLogActivity.class));
        ((EditText) login.findViewById(R.id.phone_number)).setText("13800138000");

        login.findViewById(R.id.phone_get_code).performClick();

        PopupWindow captcha = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(captcha.isShowing());
        assertEquals(View.GONE, captcha.getContentView().findViewById(R.id.btnRbGoVipVertify).getVisibility());
    }

    // The login starts in code mode: the code form alone, and the switch offers the password.
    @Test
    public void theLoginStartsWithTheCodeForm() throws Exception {
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WeixinLogActivity.class));

        assertTrue(login.findViewById(R.id.code_layout).isShown() && login.findViewById(R.id.text_login).isShown());
        assertFalse(login.findViewById(R.id.password_layout).isShown());
        assertFalse(login.findViewById(R.id.phone_login).isShown());
        assertFalse(login.findViewById(R.id.extra_layout).isShown());
        assertEquals(login.getString(R.string.login_in_password), ((TextView) login.findViewById(R.id.text_pragma_login_switch)).getText().toString());
    }
}
