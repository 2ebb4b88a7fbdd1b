package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** Teacher and business screens ask the endpoints that their jobs name, with the class or student chosen. */
@RunWith(RobolectricTestRunner.class)
public class MasterEndpointTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/endpoints").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-21b");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // The class weekly report's training: the chosen students are sent for the class's recommended training questions.
    @Test
    public void chosenStudentsAreSentForTraining() throws Exception {
        // As the teacher's class weekly report opens it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ClassSelectStuOfTrainActivity.class)
                .putExtra("classId", "C5").putExtra("subject", "数学"));
        String asked = server.lastRequest("classReport/studentList").getBody().readUtf8();
        assertTrue(asked, asked.contains("\"classId\":\"C5\"") && asked.contains("\"subject\":\"数学\""));
        activity.findViewById(R.id.select_all_layout).performClick();
        AppHost.settle(500);
        activity.findViewById(R.id.submit_btn).performClick();
        AppHost.settle(1000);

        assertNotNull(server.lastRequest("classReport/trainRecommendQuestionList"));
        String sent = server.lastRequest("classReport/trainRecommendQuestionList").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"classId\":\"C5\"") && sent.contains("\"S1\"") && sent.contains("\"S2\""));
        assertNull(server.lastRequest("xy/V2/getTrainRecommendQuestionAnswered"));
    }

    // The house teacher's sync exercise asks for the student's weekly synchronous training paper.
    @Test
    public void syncExerciseOfTheStudentIsAskedFor() throws Exception {
        // As the house custom menu opens it for a student with the service.
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HouseSyncExerciseWebActivity.class).putExtra("student_vipId", "S7"));

        String path = "xy/V2/weeklySynchronousTrainQuestionListV2";
        assertNotNull(server.lastRequest(path));
        String sent = server.lastRequest(path).getBody().readUtf8();
        assertTrue(sent, sent.contains("\"vipId\":\"S7\"") && sent.contains("\"containAnswer\":0"));
        assertNull(server.lastRequest("regeneratePrinting"));
    }

    // A class's teacher tab asks for the teachers of that class, not the library's teacher list.
    @Test
    public void teacherTabListsTheClassTeachers() throws Exception {
        // As the class list's management entry opens it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterTeacherClassBusinessActivity.class)
                .putExtra("class_id", "C5").putExtra("class_name", "Class 5"));
        activity.findViewById(R.id.class_stats).performClick();
        AppHost.settle(1000);

        assertNotNull(server.lastRequest("xy/master/class/classTeacherList"));
        assertTrue(server.lastRequest("xy/master/class/classTeacherList").getBody().readUtf8().contains("\"classId\":\"C5\""));
        assertNull(server.lastRequest("xy/master/class/teacherList"));
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("Wang Li"));
    }

    // The class's wrong questions are recommended to the chosen students (all three tabs send the same recommendation).
    @Test
    public void recommendationGoesToTheChosenStudents() throws Exception {
        // As the class wrong-question report's date views open it: the class id as the type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCuotiSelectActivity.class)
                .setType("C5").putExtra("start_date", "2026.12.01").putExtra("end_data", "2026.12.07");
        Activity activity = AppHost.start(intent);
        assertEquals(1, wrongStudentRequests());

        activity.findViewById(R.id.submit_recommend_btn).performClick();
        AppHost.settle(1000);

        String path = "xy/weChatMiniTeacher/ClassStudySituation/submitClassWrongRecommend";
        assertNotNull(server.lastRequest(path));
        String sent = server.lastRequest(path).getBody().readUtf8();
        assertTrue(sent, sent.contains("\"classId\":\"C5\"") && sent.contains("\"recommendOption\":1")
                && sent.contains("\"D1\"") && sent.contains("\"vipId\":\"S1\""));
        assertNull(server.lastRequest("classReport/trainRecommendQuestionList"));

        // The second tab (the class's wrong points) asks for the students in the same way.
        activity.findViewById(R.id.tab_second_layout).performClick();
        AppHost.settle(1000);
        assertEquals(2, wrongStudentRequests());
    }

    private int wrongStudentRequests() {
        int n = 0;
        for (RecordedRequest request : server.requests()) {
            n += request.getPath().contains("ClassStudySituation/queryWrongStudents") ? 1 : 0;
        }
        return n;
    }
}
