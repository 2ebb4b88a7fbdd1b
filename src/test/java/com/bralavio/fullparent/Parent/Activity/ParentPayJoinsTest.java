/*
 * Robolectric tests that start two parent screens against a local server answering from the
 * parent_pay_joins resource folder. Each test then checks the JSON body of the last request to one
 * endpoint. setUp starts the server and stores a token in freshly initialised preferences before
 * any screen runs, and tearDown shuts the server down.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.model.BaseEvent;
import host.AppHost;
import stubserver.StandInServer;

/** The task center reports for the child, and a recharge answered with success goes on to pay. */
@RunWith(RobolectricTestRunner.class)
public class ParentPayJoinsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // getResource returns null when the folder is not on the test classpath, so setup fails
        // here rather than inside a test.
        server = AppHost.startServer(getClass().getResource("/parent_pay_joins").getPath());
        // Preferences must be initialised before putString can store the token.
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-p");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void taskCenterReportsTheTaskForTheChild() throws Exception {
        PChildInfo child = new PChildInfo();
        child.setVipId("c7");
        // This is set before the activity starts, so the request it builds carries vipId c7, which
        // the assertion looks for.
        SSApplication.setChildInfo(child);
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), InfoTaskCenterActivity.class));
        // readUtf8 drains the recorded body buffer, so it is read only once.
        String body = server.lastRequest("xy/goldTask/completeTaskV2").getBody().readUtf8();
        // Passing the body as the message shows the JSON that was sent when the check fails.
        assertTrue(body, body.contains("\"taskType\":1") && body.contains("\"vipId\":\"c7\""));
    }

    @Test
    public void rechargeAnsweredWithSuccessGoesOnToPay() throws Exception {
        // The agreement accepted, as MainActivity's agree button does: the WeChat API gets registered.
        UserPrefs.setUserAgreeProtocol(true);
        EventBus.getDefault().post(new BaseEvent("third-party components_init"));
        Activity recharge = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PRechargeActivity.class));
        ((EditText) recharge.findViewById(R.id.input_recharge_money)).setText("50");
        recharge.findViewById(R.id.recharge_button).performClick();
        // This gives the background request and its callback time to finish before the body is
        // read.
        AppHost.settle(1000);
        String body = server.lastRequest("topUp").getBody().readUtf8();
        // The typed "50" must go out as a JSON string, not a number, alongside source 1.
        assertTrue(body, body.contains("\"money\":\"50\"") && body.contains("\"source\":1"));
        // Neither the server's message (the refused branch) nor error_data (a pay request not built) is shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
