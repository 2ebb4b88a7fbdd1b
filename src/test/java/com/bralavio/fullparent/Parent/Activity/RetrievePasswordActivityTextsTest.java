package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.WeixinLogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** The login screen's forgotten-password link opens the reset screen with the phone field open for typing. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTextsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/texts19").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void forgottenPasswordFromTheLoginTakesATypedNumber() throws Exception {
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WeixinLogActivity.class));
        login.findViewById(R.id.text_forget_password).performClick();
        Activity reset = AppHost.follow(login, 1);
        assertEquals(RetrievePasswordActivity.class, reset.getClass());
        EditText phone = reset.findViewById(R.id.phone_input);
        assertTrue(phone.isEnabled());
        phone.setText("13800138000");
        reset.findViewById(R.id.send_code_button).performClick();
        AppHost.settle(1000);
        assertNotNull(server.lastRequest("xy/password/forget/sendMessageVerifyCode"));
    }
}
