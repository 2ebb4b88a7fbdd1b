/*
 * Robolectric test of the business teacher home's create-class and rename-class dialogs against a
 * local server. setUp starts the server from its own resource folder and stores a token, and
 * typeAndSubmit fills whichever dialog is shown and presses its left button. The single test first
 * creates a class from the home's entry, then renames the first row through its popup. Each
 * request body is checked for the typed name together with the matching libId or classId.
 */
package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ClassPopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** The business teacher creates and renames a class with the name typed in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class MasterClassJoinsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/master_class_joins").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-m");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Create and rename open the same input dialog, so one helper serves both; the settle lets the
     * request be recorded before the caller reads it.
     */
    private void typeAndSubmit(String name) {
        Dialog dialog = AppHost.shownDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(name);
        dialog.findViewById(R.id.if_btn_left).performClick();
        AppHost.settle(1000);
    }

    @Test
    public void createAndRenameSendTheTypedNames() throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterTeacherBusinessNewActivity.class));
        // This click must leave the name dialog shown, because typeAndSubmit reads it next.
        home.findViewById(R.id.img_teacher11).performClick();
        typeAndSubmit("Class 3-2");
        String created = server.lastRequest("xy/master/class/createClass").getBody().readUtf8();
        // This test sets no sub data, so libId sub3 comes from the state the home builds from the
        // server's answers.
        assertTrue(created, created.contains("\"className\":\"Class 3-2\"") && created.contains("\"libId\":\"sub3\""));

        RecyclerView list = home.findViewById(R.id.classlist);
        // Row 0's more button opens a popup; the latest popup window is cast to ClassPopupWindow
        // to reach its renameView.
        list.getChildAt(0).findViewById(R.id.more_btn).performClick();
        ((ClassPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).renameView.performClick();
        typeAndSubmit("Class 3-1A");
        String renamed = server.lastRequest("xy/master/class/renameClass").getBody().readUtf8();
        // classId c1 belongs to the first row, the row whose popup was used.
        assertTrue(renamed, renamed.contains("\"className\":\"Class 3-1A\"") && renamed.contains("\"classId\":\"c1\""));
    }
}
