package com.bralavio.fullparent.Teacher.Activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** The student picked in the capture list is the one that the image screens ask for. */
@RunWith(RobolectricTestRunner.class)
public class TeacherStudentJoinsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/teacher_student_joins").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t");
        // The student that an earlier screen opened.
        UserPrefs.setVipId("s9");
        SSApplication.setClassData(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void pickFirstStudent(String pageType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherShellFishActivity.class).setType(pageType);
        Activity list = AppHost.start(intent);
        RecyclerView students = list.findViewById(R.id.studentRecycler);
        students.measure(0, 0);
        students.layout(0, 0, 1080, 4000);
        students.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectImageBtn).performClick();
        AppHost.follow(list, 1);
    }

    @Test
    public void shellAndCompositionImageScreensAskForThePickedStudent() throws Exception {
        pickFirstStudent("ClassConditionFragment");
        String shell = server.lastRequest("xy/homework/findChildSubjectListShiBei").getBody().readUtf8();
        assertTrue(shell, shell.contains("\"vipId\":\"s1\""));

        pickFirstStudent("TeacherHomeWorkFragment");
        String composition = server.lastRequest("xy/wrongBook/index4Composition").getBody().readUtf8();
        assertTrue(composition, composition.contains("\"vipId\":\"s1\""));
    }
}
