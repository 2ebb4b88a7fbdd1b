package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** Changing the account's phone: after the password check, the code screen saves the new number. */
@RunWith(RobolectricTestRunner.class)
public class PCodeActivityTextsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/texts19").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-p");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String body(String path) {
        RecordedRequest request = server.lastRequest(path);
        assertNotNull(path + " not requested", request);
        return request.getBody().readUtf8();
    }

    @Test
    public void phoneChangeSendsTheUpdateAndKeepsTheNewNumber() throws Exception {
        // SettingActivity's phone row starts the password check with a plain intent
        Activity check = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class));
        ((EditText) check.findViewById(R.id.input_phone)).setText("secret1");
        check.findViewById(R.id.next_btn).performClick();
        AppHost.settle(1000);
        Activity code = AppHost.follow(check, 1);
        assertEquals(PCodeActivity.class, code.getClass());
        ((EditText) code.findViewById(R.id.phone_edit)).setText("13800001111");
        code.findViewById(R.id.send_code).performClick();
        AppHost.settle(1000);
        assertTrue(body("xy/account/getVerificationCodeV2").contains("\"type\":6"));
        ((EditText) code.findViewById(R.id.code_edit)).setText("1234");
        code.findViewById(R.id.submit).performClick();
        AppHost.settle(1000);
        body("teacherapp/V2/updatebind/phoneV2");
        assertEquals("13800001111", UserPrefs.getUserMobile());
    }
}
