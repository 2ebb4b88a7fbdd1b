package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.AppHost;
import stubserver.StandInServer;

/** The wrong-question print screen in a phone window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PrintWrongQuestionOfKnowdgeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // Below the listed questions the confirm, select-all and cancel controls keep their height inside the window.
    @Test
    public void confirmSelectAllAndCancelShowBelowTheList() throws Exception {
        File data = folder.newFolder("server");
        File answer = new File(data, "xy/wrongBook/getSubjectWrongQuestionList.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"status\":\"success\",\"code\":\"999\",\"msg\":\"ok\",\"data\":{\"questionType\":2,"
                + "\"list\":[],\"questionList\":[{\"questionId\":\"q1\",\"question\":\"1+1=?\",\"questionJson\":[{\"type\":1,\"value\":\"1+1=?\"}],"
                + "\"childQuestionList\":[]}]}}")
                .getBytes(StandardCharsets.UTF_8));
        server = AppHost.startServer(data.getPath());
        Application app = RuntimeEnvironment.getApplication();
        UserPrefs.initPreferences(app);
        UserPrefs.setToken("T0KEN");
        UserPrefs.setVipId("V1");

        // as the wrong-question book's "print all" opens it
        Activity screen = AppHost.start(new Intent(app, PrintWrongQuestionOfKnowdgeActivity.class)
                .putExtra("isAll", true).putExtra("subject", app.getString(R.string.subject_math)));

        Rect window = new Rect(0, 0, screen.getResources().getDisplayMetrics().widthPixels,
                screen.getResources().getDisplayMetrics().heightPixels);
        for (int id : new int[]{R.id.tv_confirm, R.id.ll_select_all, R.id.tv_select_cancel}) {
            View control = screen.findViewById(id);
            Rect shown = new Rect();
            assertTrue(screen.getResources().getResourceEntryName(id), control.isShown()
                    && control.getGlobalVisibleRect(shown) && shown.height() > 0 && window.contains(shown));
        }
    }
}
