/*
 * Opens the feedback screen of student V1 for one date, as a feedback row's bell does. The server
 * answers from a temporary folder, and answerFeedback must write the answer before open, because
 * the screen fetches while it starts. The tests check that an empty or missing data member brings
 * no service-error toast and hides the loading view. They also check that the share link is logged
 * without the login token.
 */
package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.AppHost;
import stubserver.StandInServer;

/** The house teacher's homework feedback of one student, opened from the bell of a feedback row. */
@RunWith(RobolectricTestRunner.class)
public class HouseHwFeedbackActivityTest {
    /**
     * Each test gets a fresh folder, deleted afterwards, so one test's answer file never reaches
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private File data;
    private Application app;

    @Before
    public void setUp() throws Exception {
        data = folder.newFolder("server");
        // A request path is answered from the file of that path plus .json, as answerFeedback
        // writes it.
        server = AppHost.startServer(data.getPath());
        app = RuntimeEnvironment.getApplication();
        UserPrefs.initPreferences(app);
        // This token is what the log test searches every message for.
        UserPrefs.setToken("T0KEN");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The stand-in server answers the feedback with success and the given members after status, code and msg. */
    private void answerFeedback(String members) throws Exception {
        File file = new File(data, "library/V2/feedbackDetailV2.json");
        // Without creating library/V2 first, Files.write would throw because the parent folder is
        // missing.
        file.getParentFile().mkdirs();
        // Members must begin with a comma: ",\"data\":{}" gives
        // {"status":"success","code":"999","msg":"ok","data":{}}, and "" leaves out data entirely.
        String body = "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"ok\"" + members + "}";
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** As the bell of a row of the house feedback list opens it. */
    private Activity open() throws Exception {
        Intent intent = new Intent(app, HouseHwFeedbackActivity.class);
        intent.setType("push1");
        intent.putExtra("date", "2026-12-01");
        intent.putExtra("vipId", "V1");
        intent.putExtra("studentName", "Li Ming");
        return AppHost.start(intent);
    }

    @Test
    public void aFeedbackWithNothingInItShowsNoSubjectsAndNoServiceError() throws Exception {
        answerFeedback(",\"data\":{}");

        Activity activity = open();

        assertNotNull(server.lastRequest("library/V2/feedbackDetailV2"));
        // If no toast was shown, the latest toast text is null, which also passes.
        assertNotEquals(app.getString(R.string.service_exception2), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
        // With an empty data object, not even the first subject's tab is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.subject_one_tab).getVisibility());
    }

    @Test
    public void aFeedbackWithoutDataShowsNoServiceError() throws Exception {
        answerFeedback("");

        Activity activity = open();

        assertNotNull(server.lastRequest("library/V2/feedbackDetailV2"));
        assertNotEquals(app.getString(R.string.service_exception2), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void theShareLinkIsLoggedWithoutTheLoginToken() throws Exception {
        answerFeedback(",\"data\":{}");

        open();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HouseHwFeedbackActivity")) {
            // Every message under this tag must be free of the token, not only the one holding the
            // link.
            assertFalse(item.msg, item.msg.contains("T0KEN"));
            // These values come from the vipId and date extras that open puts in the intent.
            logged |= item.msg.contains("vipId=V1&date=2026-12-01");
        }
        assertTrue(logged);
    }
}
