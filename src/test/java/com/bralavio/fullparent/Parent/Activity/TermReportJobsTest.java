package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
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
import host.Touches;
import stubserver.StandInServer;

/**
 * The term reports of the learning situation: the history's term rows and the suggestion arrow of a term's
 * report, tapped by touch in a phone's window with the stand-in server answering from this test's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TermReportJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private File data;
    private Application app;

    /** One term's radar with two learning suggestions. */
    private static final String KNOWLEDGE = "{\"diagnostic\":\"计算较弱\",\"dimension\":[\"计算\",\"应用\",\"几何\"],"
            + "\"thisMonthTrueCount\":[4,3,5],\"overallAvgTrueCount\":[3,3,4],\"leaningSuggest\":["
            + "{\"title\":\"多练口算\",\"contentTemp\":\"每天\",\"content\":\"十道题\"},"
            + "{\"title\":\"画图读题\",\"contentTemp\":\"应用题\",\"content\":\"先画图\"}]}";

    @Before
    public void setUp() throws Exception {
        data = folder.newFolder("server");
        server = AppHost.startServer(data.getPath());
        app = RuntimeEnvironment.getApplication();
        UserPrefs.initPreferences(app);
        UserPrefs.setToken("T0KEN");
        UserPrefs.setVipId("V1");
        PChildInfo child = new PChildInfo();
        child.setChildName("小明");
        SSApplication.setChildInfo(child);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        SSApplication.setChildInfo(null);
    }

    /** The stand-in server answers the endpoint path with {status, code, msg, data}. */
    private void answer(String path, String dataJson) throws Exception {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        String body = "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"ok\",\"data\":" + dataJson + "}";
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }



    // A finger on a term's name in the situation history opens that term's report, and on the report
    // a finger on the suggestions' arrow folds the suggestions away.
    @Test
    public void historyTermOpensItsReportWhoseArrowFoldsTheSuggestions() throws Exception {
        String dims = "\"dimensionList\":[\"计算\",\"应用\",\"几何\"],\"countList\":[4,3,5],\"avgCountList\":[3,3,4]";
        answer("xy/learningsituation/learningSituationHistory", "{\"historyList\":[{\"grade\":\"三年级\",\"semester\":1," + dims
                + "},{\"grade\":\"二年级\",\"semester\":1," + dims + "}]}");
        answer("xy/learningsituation/learningSituationDetail", "{\"subjectList\":[{\"subjectName\":\"语文\",\"grade\":\"三年级\","
                + "\"semester\":1,\"knowledge\":" + KNOWLEDGE + ",\"knowledgePoint\":[]}]}");
        // as the study report's history link opens it
        Activity history = AppHost.start(new Intent(app, PConditionHistoryActivity.class));

        Touches.touchText(history, "三年级" + app.getString(R.string.top_text_1));
        Intent next = org.robolectric.Shadows.shadowOf(history).getNextStartedActivity();
        assertNotNull("the term's name opened nothing", next);
        assertEquals(TermReportDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("三年级", next.getStringExtra("grade"));

        Activity report = AppHost.start(next);
        // the row of the 全部 tab names no subject of the report, so the 语文 tab is picked
        report.findViewById(R.id.chinese).performClick();
        AppHost.settle(800);
        View suggestions = report.findViewById(R.id.suggestion_recyclerview);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        View arrow = report.findViewById(R.id.arrow_img);
        assertTrue("the arrow can't be reached", AppHost.scrolledIntoWindow(arrow));
        Touches.touch(arrow);
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    // A term's report opened while the child's info has not arrived still opens on its subject tabs.
    @Test
    public void termReportOpensBeforeTheChildIsKnown() throws Exception {
        answer("xy/learningsituation/learningSituationHistory", "{\"historyList\":[{\"grade\":\"三年级\",\"semester\":1,"
                + "\"dimensionList\":[\"计算\"],\"countList\":[4],\"avgCountList\":[3]}]}");
        answer("xy/learningsituation/learningSituationDetail", "{\"subjectList\":[{\"subjectName\":\"语文\",\"grade\":\"三年级\","
                + "\"semester\":1,\"knowledge\":" + KNOWLEDGE + ",\"knowledgePoint\":[]}]}");
        Activity history = AppHost.start(new Intent(app, PConditionHistoryActivity.class));
        Touches.touchText(history, "三年级" + app.getString(R.string.top_text_1));
        SSApplication.setChildInfo(null);

        Activity report = AppHost.start(org.robolectric.Shadows.shadowOf(history).getNextStartedActivity());

        assertTrue(!report.isFinishing() && report.findViewById(R.id.chinese).isShown());
    }

    // The term detail of the history shows its suggestions under an arrow that a finger folds.
    @Test
    public void historyDetailArrowFoldsTheSuggestions() throws Exception {
        answer("xy/learningsituation/learningSituationDetail", "{\"labels\":[],\"overallSituation\":[],"
                + "\"knowledge\":" + KNOWLEDGE + ",\"knowledgePoint\":[]}");
        // with the extras that a term row hands to a term's report
        Activity detail = AppHost.start(new Intent(app, PCHistoryDetailActivity.class).putExtra("grade", "三年级")
                .putExtra("semester", 1).putExtra("subject", app.getString(R.string.txt_final_term)).putExtra("vipId", "V1"));

        View suggestions = detail.findViewById(R.id.suggestion_recyclerview);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        View arrow = detail.findViewById(R.id.arrow_img);
        assertTrue("the arrow can't be reached", AppHost.scrolledIntoWindow(arrow));
        Touches.touch(arrow);
        assertEquals(View.GONE, suggestions.getVisibility());
    }
}
