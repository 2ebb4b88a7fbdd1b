package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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

/** Parent screens ask the endpoints that their jobs name, with the child's vipId. */
@RunWith(RobolectricTestRunner.class)
public class ParentEndpointTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/endpoints").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-21b");
        UserPrefs.setVipId("V21");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        SSApplication.setChildInfo(null);
    }

    private String body(String path) {
        assertNotNull(path + " was not requested", server.lastRequest(path));
        return server.lastRequest(path).getBody().readUtf8();
    }

    // The answer sheet loads its paper's answers from the endpoint of the paper's kind and submits its marks to the marking endpoint.
    @Test
    public void marksOfTheSheetAreSubmittedToTheMarkingEndpoint() throws Exception {
        SSApplication.setChildInfo(null);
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
        SSApplication.setChildInfo(null);
        // As the revision book's print detail opens a mid-term test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerRecycleActivity.class)
                .putExtra("mPrinID", "PR8").putExtra("mSubject", "数学").putExtra("description_date", "2026-12-01").putExtra("type", 103);
        AppHost.start(intent);

        assertTrue(body("xy/test/recyclingAnswers").contains("\"printId\":\"PR8\""));
        assertNull(server.lastRequest("xy/recyclingAnswers"));
    }

    // A scanned pad is bound to the chosen child through the swipe binding, as the home's scan does.
    @Test
    public void scannedPadIsBoundToTheChosenChild() throws Exception {
        UserPrefs.setVipId("vip-1");
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PBusinessActivity.class));
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.p_business_activity_view_24).performClick();
        // The scanner, past the permission requests that the home made on its start.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (scan.getComponent() == null) {
            scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        shadowOf(activity).receiveResult(scan, 7002, new Intent().putExtra("intent_qrscan__info", "PAD-9"));
        AppHost.settle(1000);
        assertNotNull(server.lastRequest("xy/V2/newSwipeQrCode"));

        Dialog dialog = AppHost.shownDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.p_business_activity_view_holder_5).performClick();
        dialog.findViewById(R.id.action_text_2).performClick();
        AppHost.settle(1000);

        assertNotNull(server.lastRequest("organization/V2/swipeBinding"));
        String sent = server.lastRequest("organization/V2/swipeBinding").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"vipId\":\"vip-1\"") && sent.contains("\"derver\":\"PAD-9\""));
    }

    // The small-class teacher card confirms the proposed teacher, as the one-to-one teacher card does.
    @Test
    public void smallClassTeacherCardConfirmsTheTeacher() throws Exception {
        UserPrefs.setGroupService(1);
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), POne2OneActivity.class));
        activity.findViewById(R.id.tv_POnetoOneActivity_secondTab).performClick();
        AppHost.settle(1000);
        assertNotNull(server.lastRequest("lessonGroupServiceManager"));

        activity.findViewById(R.id.btn_but_submit).performClick();
        AppHost.settle(1000);

        assertNotNull(server.lastRequest("confirmTeacher"));
        String sent = server.lastRequest("confirmTeacher").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"lessonServiceId\":\"LS9\""));
        assertNull(server.lastRequest("lessonFeedbackDetails"));
    }

    // The sprint screen asks for the child's customised sprint paper of the chosen layout.
    @Test
    public void chosenLayoutAsksForTheSprintPaper() throws Exception {
        // As the custom practice list opens it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PSpirtActivity.class));
        activity.findViewById(R.id.tap_verticality).performClick();
        AppHost.settle(1000);

        String path = "xy/V2/getCustomizedSprintPaperV2";
        assertNotNull(server.lastRequest(path));
        String sent = server.lastRequest(path).getBody().readUtf8();
        assertTrue(sent, sent.contains("\"type\":2") && sent.contains("\"vipId\":\"V21\"") && sent.contains("\"containAnswer\":0"));
        assertNull(server.lastRequest("regeneratePrinting"));
    }

    // With the second layout chosen, another subject asks for its sprint paper of that same layout.
    @Test
    public void otherSubjectKeepsTheChosenLayout() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PSpirtActivity.class));
        activity.findViewById(R.id.tap_verticality).performClick();
        AppHost.settle(1000);

        activity.findViewById(R.id.design_subject_b).performClick();
        AppHost.settle(1000);

        String sent = server.lastRequest("xy/V2/getCustomizedSprintPaperV2").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"type\":2") && sent.contains("\"subject\":\"" + activity.getString(R.string.result_item_sector_out) + "\""));
    }

    // The unit practice history asks for the child's unit practice history, not the sync training history.
    @Test
    public void historyListsTheUnitPractices() throws Exception {
        // As the unit practice screen's history entry opens it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UnitPractiseHistoryListActivity.class));

        assertNotNull(server.lastRequest("xy/exercise/getUnitPractiseHistoryList"));
        assertTrue(server.lastRequest("xy/exercise/getUnitPractiseHistoryList").getBody().readUtf8().contains("\"vipId\":\"V21\""));
        assertNull(server.lastRequest("xy/exercise/getSynchronousTrainingHistory"));
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("第一单元 加法"));
    }
}
