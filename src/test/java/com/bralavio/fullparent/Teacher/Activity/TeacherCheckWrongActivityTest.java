package com.bralavio.fullparent.Teacher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.AppHost;
import stubserver.StandInServer;

/** A class's wrong questions are listed, selected and sent to print. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCheckWrongActivityTest {
    /**
     * One test replaces this server, and tearDown shuts down whichever server is current when the
     * test ends.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/teacher_check_wrong").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t05");
        // Clears the class kept in SSApplication so that no class from an earlier test carries
        // over, and each test relies on the intent extra.
        SSApplication.setClassData(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Passes the shared class fixture under the current_class extra, so the requests that follow
     * are expected to carry class id c31.
     */
    private Activity open() throws Exception {
        TeacherInfo.ClassData classData = TeacherCustomActivityTest.classThreeOne();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCheckWrongActivity.class);
        intent.putExtra("current_class", classData);
        return AppHost.start(intent);
    }

    @Test
    public void selectedWrongQuestionsGoToThePrintScreen() throws Exception {
        Activity activity = open();
        assertTrue(AppHost.visibleTexts(activity).contains("Class 3-1"));
        // The list request goes out as the screen opens, and its JSON body must name the class and
        // ask for page 1.
        String list = server.lastRequest("xy/weChatMiniTeacher/CustomExercises/getWrongQuestionDistribution").getBody().readUtf8();
        assertTrue(list, list.contains("\"classInfo\":\"c31\"") && list.contains("\"pageNo\":1"));

        // Select-all must come before print, because print is clickable only while something is
        // selected, as the last test shows.
        activity.findViewById(R.id.layoutSelectAll).performClick();
        activity.findViewById(R.id.tvPrintSelected).performClick();
        // Gives the print request and the start of the next screen time to run through.
        AppHost.settle(800);

        String print = server.lastRequest("xy/master/teacher/generateWrongQuestionPdf").getBody().readUtf8();
        // With everything selected, the ids array is exactly q7, so this depends on the fixture
        // list holding that single question.
        assertTrue(print, print.contains("\"questionIds\":[\"q7\"]") && print.contains("\"classId\":\"c31\""));
        assertEquals(TeacherPrintDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // A wrong question that comes without its question details is still listed.
    @Test
    public void aQuestionWithoutItsDetailsIsStillListed() throws Exception {
        // The resource-folder server is stopped before the replacement starts, and the new server
        // serves only the list path written below.
        server.shutdown();
        File data = Files.createTempDirectory("checkWrong").toFile();
        File list = new File(data, "xy/weChatMiniTeacher/CustomExercises/getWrongQuestionDistribution.json");
        list.getParentFile().mkdirs();
        // A minimal reply: one entry carrying only a questionId and no other fields.
        Files.write(list.toPath(), "{\"code\":\"200\",\"status\":\"success\",\"data\":{\"wrongResultList\":[{\"questionId\":\"q8\"}]}}"
                .getBytes(StandardCharsets.UTF_8));
        server = AppHost.startServer(data.toString());
        Activity activity = open();

        RecyclerView rows = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        // One bound row shows that the adapter neither dropped the bare entry nor failed on it.
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void printIsOfferedOnlyWhileSomethingIsSelected() throws Exception {
        Activity activity = open();
        android.view.View print = activity.findViewById(R.id.tvPrintSelected);
        android.view.View selectAll = activity.findViewById(R.id.layoutSelectAll);
        // Nothing is selected right after the screen opens.
        assertFalse(print.isClickable());

        selectAll.performClick();
        assertTrue(print.isClickable());
        // A second select-all clears the selection again.
        selectAll.performClick();
        assertFalse(print.isClickable());
    }
}
