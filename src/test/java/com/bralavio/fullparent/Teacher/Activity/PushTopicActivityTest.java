/*
 * Exercises three teacher screens against a stub server fed from the push_topic resources: student
 * picking on PushTopicActivity, EvaluationHistoryActivity's records, and unit and level choice on
 * UnitSelectActivity. setUp stores a token and clears the chosen class, so a test runs as a first
 * visit unless it sets class data itself. Selected students pass between screens through
 * SSApplication.selectedStudentIds, which the last test sets directly. Results are read from
 * recorded request bodies, visible texts and the next started activity.
 */
package com.bralavio.fullparent.Teacher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import host.AppHost;
import stubserver.StandInServer;

/** Pick the students of the class and go on to choose the unit test to push. */
@RunWith(RobolectricTestRunner.class)
public class PushTopicActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/push_topic").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t07");
        // Cleared in each setUp so a class set by one test does not carry into another test's
        // first-visit case.
        SSApplication.setClassData(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // On a phone the select-all and push controls keep their place below the students.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void allStudentsSelectedArePassedOnToTheUnitChoice() throws Exception {
        TeacherInfo.ClassData classData = new TeacherInfo.ClassData();
        classData.setClassId("c31");
        classData.setClassName("Class 3-1");
        SSApplication.setClassData(classData);
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PushTopicActivity.class));
        // The class chosen before launch, c31, must be the one the screen asks the server about.
        assertTrue(server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo").getBody().readUtf8().contains("\"classId\":\"c31\""));
        View push = activity.findViewById(R.id.push_topic);
        View selectAll = activity.findViewById(R.id.all_select);
        // The server's answer gives two students, so the list holds two rows.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.push_recycler)).getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(activity).contains("Li Ming"));
        assertTrue(AppHost.inWindow(selectAll));

        // Select-all marks both students, which is what makes the push control appear after the
        // settle.
        selectAll.performClick();
        // The push control shows only once a student is selected, from the next frame on.
        AppHost.settle(50);
        assertTrue(AppHost.inWindow(push));
        push.performClick();

        // Both ids, in list order, are left in SSApplication for the unit screen to read.
        assertEquals(Arrays.asList("s1", "s2"), SSApplication.selectedStudentIds);
        assertEquals(UnitScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // On a first visit, with no class chosen before, the teacher's first class and its students are shown.
    @Test
    public void studentsOfTheFirstClassAreListedOnAFirstVisit() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PushTopicActivity.class));
        // On failure the message lists the texts that were visible.
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).containsAll(Arrays.asList("Class 3-1", "Li Ming")));
    }

    // The assessment records open on the teacher's first class when no class was chosen before.
    @Test
    public void recordsOfTheFirstClassAreListedOnAFirstVisit() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EvaluationHistoryActivity.class));
        // No class was set in setUp, yet the request carries c31, the first class in the server's
        // answer.
        assertTrue(server.lastRequest("xy/V2/getClassAssessmentRecords").getBody().readUtf8().contains("\"classId\":\"c31\""));
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).containsAll(Arrays.asList("Class 3-1", "Li Ming")));
    }

    @Test
    public void chosenUnitsArePushedToTheSelectedStudentsAtTheChosenLevel() throws Exception {
        // Set directly, as PushTopicActivity would leave it after a push.
        SSApplication.selectedStudentIds = Arrays.asList("s1", "s2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitSelectActivity.class)
                .putExtra("subject", "数学").putExtra("grade", "3").putExtra("semester", 1).putExtra("versionType", "7");
        Activity activity = AppHost.start(intent);
        RecyclerView units = activity.findViewById(R.id.unitRecyclerView);
        // measure(0, 0) followed by a 1080×4000 layout gives the RecyclerView room to bind rows,
        // so position 1 has a view holder to click.
        units.measure(0, 0);
        units.layout(0, 0, 1080, 4000);
        // Confirming waits for a unit.
        assertEquals(View.GONE, activity.findViewById(R.id.confirmButton).getVisibility());

        // Position 1 is the second unit, which the request body later shows as unitSortId u2.
        units.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selectBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confirmButton).getVisibility());
        // The next frame binds the rows again, which is when the screen collects the chosen units.
        units.measure(0, 0);
        units.layout(0, 0, 1080, 4000);
        activity.findViewById(R.id.confirmButton).performClick();
        // Confirming opens a dialog listing levels. Its list is laid out by hand too, and position
        // 1 becomes levelType 2 in the request.
        RecyclerView levels = AppHost.shownDialog().findViewById(R.id.hl_item_list);
        levels.measure(0, 0);
        levels.layout(0, 0, 1080, 2000);
        levels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name_tv).performClick();
        AppHost.settle(800);

        String body = server.lastRequest("xy/V2/generateAssessmentExercise").getBody().readUtf8();
        // The body must carry all three choices: the students from selectedStudentIds, unit u2 and
        // level 2. On failure the body itself is the message.
        assertTrue(body, body.contains("\"vipIdList\":[\"s1\",\"s2\"]") && body.contains("\"unitSortId\":\"u2\"") && body.contains("\"levelType\":2"));
        // After the push the screen goes on to the assessment records.
        assertEquals(EvaluationHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
