/*
 * Runs DiscernActivity, the recognition screen, for a teacher whose taught-subject list holds a
 * single entry. That teacher, a token and disabled user events are put into static SSApplication
 * and UserPrefs state before each test. The first test replaces RxJava's io scheduler with a
 * TestScheduler. That holds back the recognition reply until the page has been closed and
 * destroyed, and the test then expects no dialog. The second test lets the reply arrive normally
 * and expects the no-pictures toast and a finishing activity. tearDown undoes the scheduler hook
 * and the static fields, which would otherwise carry over into later tests in the same process.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import host.AppHost;
import stubserver.StandInServer;

/** The teacher waits on the recognition page after taking a homework photo; the server names the subject it sees. */
@RunWith(RobolectricTestRunner.class)
public class DiscernActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The fixture directory is found on the test classpath, and the URL's path is passed as a
        // file path, so the test does not depend on the working directory.
        server = AppHost.startServer(getClass().getResource("/discern").getPath());
        UserPrefs.setToken("teacher-token");
        SSApplication.setUserEventDisabled(true);
        TeacherInfo teacher = new TeacherInfo();
        // With only this one subject taught, any other subject named by the recognition reply
        // counts as untaught.
        teacher.setTeachSubjectList(Collections.singletonList("语文"));
        SSApplication.setTeacherInfo(teacher);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Removes the io scheduler handler; left installed, it would keep feeding the
        // TestScheduler to later tests and their io work would never run.
        RxJavaPlugins.reset();
        // These SSApplication fields are static, so they are cleared here or the next test class
        // would start with this teacher and with events disabled.
        SSApplication.setTeacherInfo(null);
        SSApplication.setUserEventDisabled(false);
    }

    @Test
    public void leavingBeforeAnUntaughtSubjectIsRecognisedShowsNoDialog() throws Exception {
        // The answer comes only once the teacher has left the page.
        TestScheduler network = new TestScheduler();
        // Every request for the io scheduler now gets this one TestScheduler, whose queued actions
        // run only on triggerActions, so the network reply waits.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscernActivity.class)
                .putExtra("homeworkPictureId", "P1").putExtra("subject", "");
        ActivityController<DiscernActivity> controller = Robolectric.buildActivity(DiscernActivity.class, intent).setup();

        // The close tap and the full lifecycle down to destroy come before any reply, which fixes
        // the order under test: leave first, answer later.
        controller.get().findViewById(R.id.iv_close).performClick();
        controller.pause().stop().destroy();
        // Only now do the parked io actions run, so the reply reaches an activity that is already
        // destroyed.
        network.triggerActions();
        // Gives main-thread work posted by the late reply 500 ms to run before checking that no
        // dialog was shown.
        AppHost.settle(500);

        assertNull(AppHost.shownDialog());
    }

    @Test
    public void homeworkWithoutPicturesTellsSoAndClosesThePage() throws Exception {
        // as the camera page opens it once a subject is chosen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscernActivity.class)
                .putExtra("homeworkPictureId", "P1").putExtra("subject", "语文");
        // No scheduler hook here, so the reply arrives on its own; setup takes the activity
        // through create, start and resume.
        DiscernActivity discern = Robolectric.buildActivity(DiscernActivity.class, intent).setup().get();
        AppHost.settle(1500);

        // The toast text is compared with the app's string resource; isFinishing turns true once
        // the activity has called finish.
        assertEquals(discern.getString(R.string.discern_activity_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(discern.isFinishing());
    }
}
