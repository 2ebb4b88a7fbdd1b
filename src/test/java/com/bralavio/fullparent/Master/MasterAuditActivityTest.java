package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Master.Data.MasterSubData;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.AppHost;
import stubserver.StandInServer;

/** The audit list that the master home opens: each row offers its two answers in words. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MasterAuditActivityTest {
    private static final String AUDIT = "sz/api/curator/curator/V1/bindLibAudit";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/master_jobs").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-m");
        MasterSubData sub = new MasterSubData();
        sub.setSubId("sub3");
        SSApplication.setMasterSubData(sub);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void assertShown(TextView control, String words) {
        Rect seen = new Rect();
        assertEquals(words, control.getText().toString());
        assertTrue(words, control.getGlobalVisibleRect(seen) && seen.height() > 0 && seen.width() > 0);
    }

    @Test
    public void rowShowsAgreeAndRefuseAndRefusingIsSentOnceConfirmed() throws Exception {
        Activity audit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterAuditActivity.class));
        View row = ((RecyclerView) audit.findViewById(R.id.recycler)).getChildAt(0);
        assertShown(row.findViewById(R.id.refuse), audit.getString(R.string.refuse));
        assertShown(row.findViewById(R.id.approve), audit.getString(R.string.agree));

        row.findViewById(R.id.refuse).performClick();
        Dialog confirm = AppHost.shownDialog();
        assertNotNull(confirm);
        assertNull(server.lastRequest(AUDIT));
        confirm.findViewById(R.id.if_not_set_tv_left).performClick();
        AppHost.settle(1000);
        String sent = server.lastRequest(AUDIT).getBody().readUtf8();
        assertTrue(sent, sent.contains("\"vipId\":\"v9\"") && sent.contains("\"type\":2"));
    }
}
