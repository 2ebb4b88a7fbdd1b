/*
 * Runs CorrectActivity under Robolectric on a 360x640 dp screen. Before the screen starts, a
 * server is started from a resource directory and a token is stored in UserPrefs. The first test
 * checks that the listed homework row shows the child's name and the view-corrections label. It
 * also checks that the row has a real visible area and that clicking it starts
 * LineCorrectionActivity. The second test checks that the list has replaced the loading view.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import host.AppHost;
import stubserver.StandInServer;

/** The homework list to correct: a listed homework shows its correction action, which opens the correction screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CorrectActivityListTest {
    /**
     * Created anew in each setUp and shut down in tearDown, so no test sees requests left by
     * another.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer("src/test/resources/server");
        // Preferences are initialised on the Robolectric application first, so the token written
        // next is in place before any activity starts.
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-correct");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void homeworkRowOpensTheCorrectionScreen() throws Exception {
        // As the camera screen's correction button starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CorrectActivity.class));
        // The list's toString is the assertion message, so a failing run prints everything that
        // was shown.
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Mia Chen") && texts.contains(activity.getString(R.string.homework_view_corrections)));

        View row = activity.findViewById(R.id.ll_zuoye_finish);
        Rect shown = new Rect();
        // isShown alone passes for a zero-sized view; a visible rectangle with positive height
        // shows that the row takes up part of the window a user could tap.
        assertTrue(row.isShown() && row.getGlobalVisibleRect(shown) && shown.height() > 0);
        row.performClick();

        // Robolectric records started intents instead of launching them; the next one is the
        // intent produced by the row click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LineCorrectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loadingGoesAwayWhenTheListArrives() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CorrectActivity.class));

        // No settle comes before these checks, so the list must already have replaced the loading
        // view when AppHost.start returns.
        assertTrue(activity.findViewById(R.id.pull_list_view).isShown());
        assertFalse(activity.findViewById(R.id.rl_loading).isShown());
    }
}
