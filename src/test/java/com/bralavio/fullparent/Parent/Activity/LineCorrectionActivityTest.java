package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** P10: the parent opens today's homework from the home's correction link; the page is recognised and its answers asked for. */
@RunWith(RobolectricTestRunner.class)
public class LineCorrectionActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/line_correction").getPath());
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theRecognisedPageOfTodaysHomeworkIsOpenedWithItsAnswers() throws Exception {
        // As HomepageMainFragment does on its correction link: today's homework (as the server
        // sent it to the home) into SSApplication, then the screen without extras.
        SSApplication.currentHomework = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/line_correction/homework.json"), StandardCharsets.UTF_8), ZuoyeData.class);
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LineCorrectionActivity.class));

        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Lily"));
        assertTrue(texts.toString(), texts.contains("数学"));
        RecordedRequest recognise = server.lastRequest("xy/homework/homeworkIdentificationNoSubject");
        assertNotNull(recognise);
        String picture = recognise.getBody().clone().readUtf8();
        assertTrue(picture, picture.contains("\"homeworkPictureId\":\"P1\""));
        // The recognised book page (12 of book B1) is what the answers are asked for.
        String answers = server.lastRequest("xy/homework/answerList").getBody().clone().readUtf8();
        assertTrue(answers, answers.contains("\"pageIndexs\":[12]") && answers.contains("B1"));
    }

    @Test
    public void homeworkWithoutPicturesClosesTheScreen() throws Exception {
        SSApplication.currentHomework = new Gson().fromJson("{\"childName\":\"Lily\",\"courseName\":\"数学\",\"list\":[]}", ZuoyeData.class);
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LineCorrectionActivity.class));

        assertTrue(screen.isFinishing());
        assertNull(server.lastRequest("xy/homework/homeworkIdentificationNoSubject"));
    }
}
