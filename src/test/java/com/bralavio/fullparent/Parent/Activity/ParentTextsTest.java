package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.WeixinLogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** Parent screens show the texts their callers pass and send what is typed or tapped. */
@RunWith(RobolectricTestRunner.class)
public class ParentTextsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/texts").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // Self-selected exercise: the subjects that the home screen passes show their tabs, and a tapped tab is sent.
    @Test
    public void allThreeSubjectTabsShowAndTheTappedOneIsSent() throws Exception {
        UserPrefs.putString("token", "tok-e");
        // HomepageExerciseFragment's self-test option for a semester with all three subjects open (case 3)
        Context app = RuntimeEnvironment.getApplication();
        String subjects = app.getString(R.string.chinese) + app.getString(R.string.math) + app.getString(R.string.english);
        Activity exercise = AppHost.start(new Intent(app, ExerciseSelfActivity.class)
                .putExtra("selet_type", 3).putExtra("title", "2026-1").putExtra("subject", subjects));
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.first_subject_layout).getVisibility());
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.second_subject_layout).getVisibility());
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.third_subject_layout).getVisibility());
        exercise.findViewById(R.id.second_subject_layout).performClick();
        AppHost.settle(1000);
        String body = server.lastRequest("xy/exercise/exerciseSelfData").getBody().readUtf8();
        assertTrue(body, body.contains("\"subject\":\"语文\""));
    }

    // Subject tabs: the wrong-question print, past-paper and wrong-question list screens ask for their opening
    // tab's subject by the name that the server knows.
    @Test
    public void openingSubjectTabsAskByTheSubjectsName() throws Exception {
        UserPrefs.putString("token", "tok-s");
        Context app = RuntimeEnvironment.getApplication();
        LitePal.initialize(app);
        // As PCustomActivity opens the wrong-question book: its print tab opens on chemistry.
        AppHost.start(new Intent(app, PCuoTiNewActivity.class)
                .putExtra("current_subject", app.getString(R.string.ssj_all)).putExtra("lastPage", "PCustomActivity"));
        assertTrue(sent("xy/V2/wrongQuestionKnowModuleListV3").contains("\"subject\":\"化学\""));
        // As PCustomActivity's past-paper entry opens it: the Chinese tab.
        AppHost.start(new Intent(app, PXRYActivity.class));
        assertTrue(sent("xy/exercise/getQuestionVersion").contains("\"courseName\":\"语文\""));
        // The wrong-question list opens on its first subject.
        AppHost.start(new Intent(app, PCuotiActivity.class));
        assertTrue(sent("xy/V2/wrongQuestionKnowModuleListV3").contains("\"subject\":\"语文\""));
    }

    private String sent(String path) {
        assertNotNull(path + " not requested", server.lastRequest(path));
        return server.lastRequest(path).getBody().readUtf8();
    }

    // The login screen's forgotten-password link opens the reset screen with the phone field open for typing.
    @Test
    public void forgottenPasswordFromTheLoginTakesATypedNumber() throws Exception {
        UserPrefs.clear();
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WeixinLogActivity.class));
        login.findViewById(R.id.text_pragma_login_switch).performClick();
        login.findViewById(R.id.text_forget_password).performClick();
        Activity reset = AppHost.follow(login, 1);
        assertEquals(RetrievePasswordActivity.class, reset.getClass());
        EditText phone = reset.findViewById(R.id.phone_input);
        assertTrue(phone.isEnabled());
        phone.setText("13800138000");
        reset.findViewById(R.id.send_code_button).performClick();
        AppHost.settle(1000);
        assertNotNull(server.lastRequest("xy/password/forget/sendMessageVerifyCode"));
    }
}
