package com.bralavio.fullparent.Master;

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
import stubserver.StandInServer;

/** Training students: the class report's student list (classReport/studentList) is offered and the picked ones are sent. */
@RunWith(RobolectricTestRunner.class)
public class ClassSelectStuOfTrainActivityLeftoversTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/train_students_leftovers").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void classReportStudentsArePickedForTraining() throws Exception {
        // As TeacherWeeklyReportFragment opens it.
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ClassSelectStuOfTrainActivity.class)
                .putExtra("classId", "cls1").putExtra("subject", "math"));
        String asked = server.lastRequest("classReport/studentList").getBody().readUtf8();
        assertTrue(asked, asked.contains("\"classId\":\"cls1\"") && asked.contains("\"subject\":\"math\""));

        screen.findViewById(R.id.select_all_layout).performClick();
        AppHost.settle(200);
        screen.findViewById(R.id.submit_btn).performClick();
        AppHost.settle(500);
        String sent = server.lastRequest("classReport/trainRecommendQuestionList").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"vipIds\":[\"s1\",\"s2\"]"));
    }
}
