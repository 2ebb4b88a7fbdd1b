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

/** The class weekly report's training: the chosen students are sent for the class's recommended training questions. */
@RunWith(RobolectricTestRunner.class)
public class ClassSelectStuOfTrainEndpointTest {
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
    public void chosenStudentsAreSentForTraining() throws Exception {
        // As the teacher's class weekly report opens it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ClassSelectStuOfTrainActivity.class)
                .putExtra("classId", "C5").putExtra("subject", "数学"));
        activity.findViewById(R.id.select_all_layout).performClick();
        AppHost.settle(500);
        activity.findViewById(R.id.submit_btn).performClick();
        AppHost.settle(1000);

        assertNotNull(server.lastRequest("classReport/trainRecommendQuestionList"));
        String sent = server.lastRequest("classReport/trainRecommendQuestionList").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"classId\":\"C5\"") && sent.contains("\"S1\"") && sent.contains("\"S2\""));
        assertNull(server.lastRequest("xy/V2/getTrainRecommendQuestionAnswered"));
    }
}
