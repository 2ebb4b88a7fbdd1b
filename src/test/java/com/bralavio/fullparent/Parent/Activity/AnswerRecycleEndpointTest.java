package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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

/** The answer sheet loads its paper's answers from the endpoint of the paper's kind and submits its marks to the marking endpoint. */
@RunWith(RobolectricTestRunner.class)
public class AnswerRecycleEndpointTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/endpoint21b").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-21b");
        UserPrefs.setVipId("V21");
        SSApplication.setChildInfo(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String body(String path) {
        assertNotNull(path + " was not requested", server.lastRequest(path));
        return server.lastRequest(path).getBody().readUtf8();
    }

    @Test
    public void marksOfTheSheetAreSubmittedToTheMarkingEndpoint() throws Exception {
        // As the print detail's recycle button opens it: no type, so the default kind.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerRecycleActivity.class)
                .putExtra("mPrinID", "PR7").putExtra("pushId", "PR7").putExtra("pushtype", "0").setType("paper.pdf");
        Activity activity = AppHost.start(intent);
        assertTrue(body("xy/recyclingAnswers").contains("\"printId\":\"PR7\""));

        activity.findViewById(R.id.tv_select_all).performClick();
        activity.findViewById(R.id.tv_submit_text).performClick();
        AppHost.settle(1000);

        String sent = body("xy/submitCorrection");
        assertTrue(sent, sent.contains("\"printingId\":\"PR7\"") && sent.contains("\"vipId\":\"V21\""));
        assertTrue(sent, sent.contains("\"questionId\":\"Q1\"") && sent.contains("\"selectedType\":2"));
        assertNull(server.lastRequest("xy/sumRev/recyclingAnswers"));
    }

    @Test
    public void testPapersLoadTheirAnswersFromTheTestEndpoint() throws Exception {
        // As the revision book's print detail opens a mid-term test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerRecycleActivity.class)
                .putExtra("mPrinID", "PR8").putExtra("mSubject", "数学").putExtra("description_date", "2026-12-01").putExtra("type", 103);
        AppHost.start(intent);

        assertTrue(body("xy/test/recyclingAnswers").contains("\"printId\":\"PR8\""));
        assertNull(server.lastRequest("xy/recyclingAnswers"));
    }
}
