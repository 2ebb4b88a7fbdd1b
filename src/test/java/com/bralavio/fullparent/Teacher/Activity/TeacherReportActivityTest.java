/*
 * Starts the report screen with an intent type that names the report kind, then checks the
 * matching title and endpoint request. It also checks that recreating the screen leaves exactly
 * one report view. textsOf wraps the start for a given type. The recreation test builds its own
 * ActivityController so that it can call recreate.
 */
package com.bralavio.fullparent.Teacher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import host.AppHost;
import stubserver.StandInServer;

/** Teacher side: the study-report screen opens on the report kind that its starter names. */
@RunWith(RobolectricTestRunner.class)
public class TeacherReportActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/teacher_report").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-p13");
        // No class is held in SSApplication, so the report depends only on the intent.
        SSApplication.setClassData(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The report kind is carried as the intent's MIME type, not as an extra.
     */
    private List<String> textsOf(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherReportActivity.class);
        intent.setType(type);
        Activity activity = AppHost.start(intent);
        return AppHost.visibleTexts(activity);
    }

    @Test
    public void unitReportStartOpensTheUnitReport() throws Exception {
        List<String> texts = textsOf("unitreport");
        assertTrue(texts.toString(), texts.contains(RuntimeEnvironment.getApplication().getString(R.string.unit_report)));
        // A non-null recorded request shows that the unit-report endpoint was called.
        assertTrue(server.lastRequest("xy/learningsituation/unit/unitReport") != null);
    }

    // Turning the phone recreates the screen; the report that Android restores is the one shown.
    @Test
    public void recreatedScreenShowsTheReportOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherReportActivity.class);
        intent.setType("unitreport");
        // setup() runs the activity through create, start and resume, and settle then lets the
        // report request complete.
        ActivityController<TeacherReportActivity> controller = Robolectric.buildActivity(TeacherReportActivity.class, intent).setup();
        AppHost.settle(1500);

        // recreate() tears the activity down and builds it again from its saved state, as on
        // rotation.
        controller.recreate();
        AppHost.settle(1500);

        // Exactly one child means the restored report and a freshly added one did not stack up in
        // the container.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.report_container)).getChildCount());
        List<String> texts = AppHost.visibleTexts(controller.get());
        assertTrue(texts.toString(), texts.contains(RuntimeEnvironment.getApplication().getString(R.string.unit_report)));
    }
}
