/*
 * Robolectric tests that start the master's class choice screen and the house sync exercise screen
 * against a local server, then check what the screens send or show. In setUp each test gets a
 * fresh server from its own resource folder and a stored token, and tearDown shuts that server
 * down. createClassIn fills the dialog that is currently shown and returns the body of the last
 * createClass request. The phone-sized test taps a class row, then checks the studentChangeClass
 * body and that the screen finishes.
 */
package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

/** Business screens whose layouts lacked what their code reads. */
@RunWith(RobolectricTestRunner.class)
public class MasterClassChoiceAndSyncPrintTest {
    /**
     * Assigned anew in setUp; every assertion on a sent body reads this server's recorded
     * requests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // getResource returns null for a folder that is not on the test classpath, and getPath on
        // that null throws, so the folder must exist under the test resources.
        server = AppHost.startServer(getClass().getResource("/class_choice_and_sync_print").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        // The token is stored before any screen starts, so it is in place for the requests those
        // screens make.
        UserPrefs.putString("token", "tok-18b");
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down here lets the next test's setUp start a fresh one.
        server.shutdown();
    }

    /**
     * Takes the field id from the caller, who names which input of the shown dialog holds the
     * class name; the dialog must already be shown when this is called.
     */
    private String createClassIn(int fieldId) {
        Dialog dialog = AppHost.shownDialog();
        ((EditText) dialog.findViewById(fieldId)).setText("Class 3-9");
        dialog.findViewById(R.id.if_btn_left).performClick();
        // Settles after the click so that the request it triggers is recorded before lastRequest
        // reads it.
        AppHost.settle(1000);
        return server.lastRequest("xy/master/class/createClass").getBody().readUtf8();
    }

    @Test
    public void studentClassChoiceCreatesAClassFromItsDialog() throws Exception {
        // This sub id is the value the assertion below expects as libId in the createClass body.
        MasterSubData sub = new MasterSubData();
        sub.setSubId("sub3");
        SSApplication.setMasterSubData(sub);
        // As MasterStudentDetailActivity starts it for a VIP student.
        Activity select = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterSelectClassActivity.class)
                .setType("v1").putExtra("is_teacher", false));
        // This click must leave a dialog shown, because createClassIn reads AppHost.shownDialog.
        select.findViewById(R.id.btn_scan).performClick();
        String sent = createClassIn(R.id.et_input);
        // Passing the body as the message prints the whole of it when either field is missing.
        assertTrue(sent, sent.contains("\"className\":\"Class 3-9\"") && sent.contains("\"libId\":\"sub3\""));
    }

    @Test
    public void syncExercisePrintOpensItsPaperTypeChoice() throws Exception {
        Activity custom = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HouseCustomActivity.class)
                .putExtra("student_vipId", "v1").putExtra("student_has_service", true));
        custom.findViewById(R.id.iv_hold).performClick();
        // Robolectric only records the intent that the click started, so that intent is taken from
        // the shadow and started here.
        Activity sync = AppHost.start(shadowOf(custom).getNextStartedActivity());
        sync.findViewById(R.id.layout_type_one).performClick();
        AppHost.settle(300);
        // After the first type is tapped, the selector layout becomes visible and the paper type's
        // label is among the visible texts.
        assertEquals(View.VISIBLE, sync.findViewById(R.id.selectorLayout).getVisibility());
        assertTrue(AppHost.visibleTexts(sync).toString(), AppHost.visibleTexts(sync).contains("Book exercies paper type 1"));
    }

    // On a phone the classes fill the window and the confirm button below them moves the student to the class tapped.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void studentClassChoiceConfirmsTheTappedClassFromBelowTheList() throws Exception {
        // As MasterStudentDetailActivity starts it for a VIP student.
        Activity select = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterSelectClassActivity.class)
                .setType("v1").putExtra("is_teacher", false));
        RecyclerView list = select.findViewById(R.id.recyclerView);
        // getChildAt(1) is the second laid-out row, and the next assertion pins it to Class 4-2
        // before it is tapped.
        View row = list.getChildAt(1);
        assertEquals("Class 4-2", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.layout_click).performClick();

        View confirm = select.findViewById(R.id.btn_confirm);
        // At the phone qualifier, the list must not push the confirm button or the back button out
        // of the window.
        assertTrue(AppHost.inWindow(confirm) && AppHost.inWindow(select.findViewById(R.id.img_back)));
        confirm.performClick();
        AppHost.settle(1000);

        String sent = server.lastRequest("xy/master/student/studentChangeClass").getBody().readUtf8();
        // The tapped row sends classId c2, and the student from setType v1 goes out as a
        // one-element vipIdList.
        assertTrue(sent, sent.contains("\"classId\":\"c2\"") && sent.contains("\"vipIdList\":[\"v1\"]"));
        // After the change request the screen finishes itself.
        assertTrue(select.isFinishing());
    }
}
