package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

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

/** The workbook vote screen in a phone window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WorkBookVoteActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // The add button shows its image, and a tap on it opens the book proposal screen.
    @Test
    public void addButtonShowsAndOpensTheBookProposal() throws Exception {
        File data = folder.newFolder("server");
        File answer = new File(data, "xy/wxPublic/queryExerciseBookVoteInfos.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"ok\",\"data\":{\"exerciseBookVoteInfos\":[],\"userVoteNum\":0}}"
                .getBytes(StandardCharsets.UTF_8));
        server = AppHost.startServer(data.getPath());
        Application app = RuntimeEnvironment.getApplication();
        UserPrefs.initPreferences(app);
        UserPrefs.setToken("T0KEN");

        // as the parent home's workbook card opens it
        Activity screen = AppHost.start(new Intent(app, WorkBookVoteActivity.class));

        ImageView add = screen.findViewById(R.id.floatingButton);
        Rect shown = new Rect();
        assertTrue(add.isShown() && add.getDrawable() != null && add.getGlobalVisibleRect(shown) && shown.height() > 0);
        // the button takes taps through its touch listener (it can be dragged): a tap is a press and a release in place
        long now = SystemClock.uptimeMillis();
        add.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddBookVoteActivity.class.getName(), next.getComponent().getClassName());
    }
}
