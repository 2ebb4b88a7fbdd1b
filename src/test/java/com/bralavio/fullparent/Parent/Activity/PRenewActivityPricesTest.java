/*
 * Opens the renewal screen for one child against a server fed from the renew_prices resource
 * folder, and checks both the request and the screen. The body read back from the renewDefaultInfo
 * request must carry appType 12 and the vipId taken from the mCurrentChild extra. The name text
 * must show the renewal name.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** Renewal: the school's renewal prices are read from renewDefaultInfo (the call was pointed at commuDefaultInfo). */
@RunWith(RobolectricTestRunner.class)
public class PRenewActivityPricesTest {
    /**
     * Started in setUp from the renew_prices test resource folder and shut down after the test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/renew_prices").getPath());
        // Preferences are set up with the application first, then the token is stored under the
        // key token.
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-p");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void renewalPricesComeFromRenewDefaultInfo() throws Exception {
        // As PZYBServiceActivity's renew button opens it.
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PRenewActivity.class).putExtra("mCurrentChild", "v2001"));
        // readUtf8 reads the recorded body out as text, so it is read once into body and reused
        // for both checks and the failure message.
        String body = server.lastRequest("renewDefaultInfo").getBody().readUtf8();
        assertTrue(body, body.contains("\"appType\":12") && body.contains("\"vipId\":\"v2001\""));
        assertEquals("School renewal", ((TextView) screen.findViewById(R.id.nameText)).getText().toString());
    }
}
