package com.bralavio.fullparent.Teacher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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

import java.util.Arrays;

import host.AppHost;
import stubserver.StandInServer;

/** T07: pick the students of the class and go on to choose the unit test to push. */
@RunWith(RobolectricTestRunner.class)
public class PushTopicActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/push_topic").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t07");
        SSApplication.setClassData(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void allStudentsSelectedArePassedOnToTheUnitChoice() throws Exception {
        TeacherInfo.ClassData classData = new TeacherInfo.ClassData();
        classData.setClassId("c31");
        classData.setClassName("Class 3-1");
        SSApplication.setClassData(classData);
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PushTopicActivity.class));
        assertTrue(server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo").getBody().readUtf8().contains("\"classId\":\"c31\""));
        View push = activity.findViewById(R.id.push_topic);
        assertTrue(AppHost.visibleTexts(activity).contains("Chen Hui"));

        activity.findViewById(R.id.all_select).performClick();
        assertEquals(View.VISIBLE, push.getVisibility());
        push.performClick();

        assertEquals(Arrays.asList("s1", "s2"), SSApplication.stringList);
        assertEquals(UnitScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
