package com.bralavio.fullparent.Master;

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
import stubserver.StandInServer;

/** The class's wrong questions are recommended to the chosen students (all three tabs send the same recommendation). */
@RunWith(RobolectricTestRunner.class)
public class TeacherCuotiSelectEndpointTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/endpoint21b").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-21b");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void recommendationGoesToTheChosenStudents() throws Exception {
        // As the class wrong-question report's date views open it: the class id as the type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCuotiSelectActivity.class)
                .setType("C5").putExtra("start_date", "2026.12.01").putExtra("end_data", "2026.12.07");
        Activity activity = AppHost.start(intent);
        assertNotNull(server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/queryWrongStudents"));

        activity.findViewById(R.id.submit_recommend_btn).performClick();
        AppHost.settle(1000);

        String path = "xy/weChatMiniTeacher/ClassStudySituation/submitClassWrongRecommend";
        assertNotNull(server.lastRequest(path));
        String sent = server.lastRequest(path).getBody().readUtf8();
        assertTrue(sent, sent.contains("\"classId\":\"C5\"") && sent.contains("\"recommendOption\":1")
                && sent.contains("\"D1\"") && sent.contains("\"vipId\":\"S1\""));
        assertNull(server.lastRequest("classReport/trainRecommendQuestionList"));
    }
}
