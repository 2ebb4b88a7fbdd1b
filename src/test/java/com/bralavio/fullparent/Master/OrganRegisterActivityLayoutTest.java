package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

/** Issue 18: organisation registration opens and shows a rejected application with the applicant's name. */
@RunWith(RobolectricTestRunner.class)
public class OrganRegisterActivityLayoutTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/layouts18a").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-m");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheRejectedStatus() throws Exception {
        // As OrganMyActivity starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrganRegisterActivity.class));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_reject_layout).getVisibility());
        assertEquals(String.format(activity.getString(R.string.expert_reject_hint), "Zhang Wei"),
                ((TextView) activity.findViewById(R.id.reject_name_tv)).getText().toString());
    }
}
