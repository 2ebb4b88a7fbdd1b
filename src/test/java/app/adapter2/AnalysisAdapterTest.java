package app.adapter2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.bralavio.fullparent.Parent.Activity.AnwerAnalysActivity;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import host.AppHost;
import stubserver.StandInServer;

/** The answer and analysis blocks that AnwerAnalysActivity shows for a homework's questions. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisAdapterTest {
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        // The server is set in the test body and shut down here after the test.
        server.shutdown();
    }

    // A sub-question's own sub-question has its own block, so its answer and analysis are shown once.
    @Test
    public void nestedSubQuestionAnswerIsShownOnce() throws Exception {
        server = AppHost.startServer(getClass().getResource("/answer_analysis").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-p");
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AnwerAnalysActivity.class).setType("hw1"));

        List<String> texts = AppHost.visibleTexts(screen);
        // Exactly one match is required: a missing block gives 0 and a repeated one gives 2, and
        // either fails with the full text list as its message.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Answer one a"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Analysis one a"));
    }
}
