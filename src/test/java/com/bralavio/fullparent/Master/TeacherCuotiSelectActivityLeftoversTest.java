package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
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

/**
 * Class wrong points: the class-point tab (ClassWrongFragment3) and the point tab (WrongPointFragment) list the students
 * who got the chosen points wrong (queryWrongStudents), as the third tab does.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherCuotiSelectActivityLeftoversTest {
    private static final String STUDENTS = "xy/weChatMiniTeacher/ClassStudySituation/queryWrongStudents";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/cuoti_select_leftovers").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private int studentRequests() {
        int n = 0;
        for (RecordedRequest request : server.requests()) {
            if (request.getPath().contains(STUDENTS)) {
                String body = request.getBody().clone().readUtf8();
                assertTrue(body, body.contains("\"classId\":\"cls1\"") && body.contains("\"detailIds\":[\"d1\",\"d2\"]"));
                n++;
            }
        }
        return n;
    }

    @Test
    public void bothPointTabsListTheStudentsWithWrongAnswers() throws Exception {
        // As ClassWrongFragment's date views open it: the class id as the type, the dates as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCuotiSelectActivity.class)
                .putExtra("start_date", "2026.12.01").putExtra("end_data", "2026.12.07");
        intent.setType("cls1");
        Activity screen = AppHost.start(intent);
        assertEquals(1, studentRequests());
        assertTrue(AppHost.visibleTexts(screen).contains("Tom Li"));

        screen.findViewById(R.id.tab_second_layout).performClick();
        AppHost.settle(1000);
        assertEquals(2, studentRequests());
    }
}
