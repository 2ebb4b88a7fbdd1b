package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

import host.AppHost;
import stubserver.StandInServer;

/** Business screens whose layouts lacked what their code reads. */
@RunWith(RobolectricTestRunner.class)
public class MasterClassChoiceAndSyncPrintTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/class_choice_and_sync_print").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-18b");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String createClassIn(int fieldId) {
        Dialog dialog = AppHost.shownDialog();
        ((EditText) dialog.findViewById(fieldId)).setText("Class 3-9");
        dialog.findViewById(R.id.if_btn_left).performClick();
        AppHost.settle(1000);
        return server.lastRequest("xy/master/class/createClass").getBody().readUtf8();
    }

    @Test
    public void studentClassChoiceCreatesAClassFromItsDialog() throws Exception {
        MasterSubData sub = new MasterSubData();
        sub.setSubId("sub3");
        SSApplication.setMasterSubData(sub);
        // As MasterStudentDetailActivity starts it for a VIP student.
        Activity select = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterSelectClassActivity.class)
                .setType("v1").putExtra("is_teacher", false));
        select.findViewById(R.id.btn_scan).performClick();
        String sent = createClassIn(R.id.et_input);
        assertTrue(sent, sent.contains("\"className\":\"Class 3-9\"") && sent.contains("\"libId\":\"sub3\""));
    }

    @Test
    public void syncExercisePrintOpensItsPaperTypeChoice() throws Exception {
        Activity custom = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HouseCustomActivity.class)
                .putExtra("student_vipId", "v1").putExtra("student_has_service", true));
        custom.findViewById(R.id.iv_hold).performClick();
        Activity sync = AppHost.start(shadowOf(custom).getNextStartedActivity());
        sync.findViewById(R.id.layout_type_one).performClick();
        AppHost.settle(300);
        assertEquals(View.VISIBLE, sync.findViewById(R.id.selectorLayout).getVisibility());
        assertTrue(AppHost.visibleTexts(sync).toString(), AppHost.visibleTexts(sync).contains("Book exercies paper type 1"));
    }
}
