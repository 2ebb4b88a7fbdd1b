package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/**
 * The house hub's student reaches the homework history and the paper screen, whose PDF arrives; the
 * student's day is saved with each subject's state and what was left unfinished.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseStudentJoinsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/house_student_joins").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-h");
        // The student that an earlier screen opened.
        UserPrefs.setVipId("v9");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A RecyclerView creates rows only after measure and layout; the 800 ms settle lets the work
     * started by the tap finish before the next step.
     */
    private static void tapRow(Activity screen, int listId, int rowId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(rowId).performClick();
        AppHost.settle(800);
    }

    @Test
    public void historyAndPaperOfTheHubsStudent() throws Exception {
        Activity hub = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HouseHistoryTaskActivity.class).setType("v1"));
        hub.findViewById(R.id.rl_home_homework_history).performClick();
        AppHost.follow(hub, 1);
        RecordedRequest history = server.lastRequest("homeworkHistory");
        // The token travels as the accessToken query parameter, while the student and page go in
        // the JSON body.
        assertTrue(history.getPath().contains("accessToken=tok-h"));
        String body = history.getBody().readUtf8();
        assertTrue(body, body.contains("\"vipId\":\"v1\"") && body.contains("\"pageNo\":1"));

        hub.findViewById(R.id.rl_home_sync_video).performClick();
        Activity papers = AppHost.follow(hub, 1);
        // The list is looked up afresh on each of the five taps, so rows that change after a tap
        // are read anew.
        for (int level = 0; level < 5; level++) {
            tapRow(papers, R.id.recycler_view, R.id.android_select_linear_item);
        }
        papers.findViewById(R.id.text_submit).performClick();
        Activity list = AppHost.follow(papers, 1);
        // The choice made by the taps reaches the question request as yearTermtrainId.
        assertTrue(server.lastRequest("xy/exercise/getRealQuestionInfo").getBody().readUtf8().contains("\"yearTermtrainId\":\"yr1\""));
        tapRow(list, R.id.paper_list_recyclerview, R.id.ll_pdf_content);
        AppHost.follow(list, 1);
        // The longer wait gives the print-list request and the PDF download time to finish.
        AppHost.settle(1500);

        String added = server.lastRequest("customexercise/addToPrintingList").getBody().readUtf8();
        assertTrue(added, added.contains("\"vipId\":\"v1\"") && added.contains("\"id\":\"pp1\""));
        assertNotNull(server.lastRequest("papers/pp1.pdf"));
        File file = new File(AppDirs.printDir, "pp1.pdf");
        // A file beginning with the %PDF header shows that the served paper's bytes, not an error
        // page, were written to the print folder.
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));
    }

    // The day's subjects are sorted into the English, Chinese and maths tabs, each named by its subject; with no
    // Chinese that day, the finished English and maths are saved.
    @Test
    public void theStudentsDaySavesEachSubjectFromItsTab() throws Exception {
        // Each Robolectric test gets a fresh application, so LitePal is initialized again before
        // the screen starts.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // As the house task list's student row starts it
        Activity day = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HouseEditActivity.class).setType("v1"));
        assertEquals("英语", ((TextView) day.findViewById(R.id.tab_n)).getText().toString());
        assertEquals("语文", ((TextView) day.findViewById(R.id.tab_o)).getText().toString());
        assertEquals("数学", ((TextView) day.findViewById(R.id.tab_p)).getText().toString());
        // tab_n holds English and tab_p maths, so these clicks choose those two subjects.
        day.findViewById(R.id.tab_n).performClick();
        // layout_finished belongs to whichever tab was chosen just before, so the same view marks
        // each subject in turn.
        day.findViewById(R.id.layout_finished).performClick();
        day.findViewById(R.id.tab_p).performClick();
        day.findViewById(R.id.layout_finished).performClick();
        day.findViewById(R.id.txt_save_1).performClick();
        AppHost.settle(1000);

        RecordedRequest saved = server.lastRequest("xy/master/teacher/submitStudentHomework");
        assertNotNull("the day was not saved", saved);
        String body = saved.getBody().readUtf8();
        // [^}]* keeps subject and finishState inside one JSON object, so one subject's finishState
        // cannot match for another.
        assertTrue(body, body.matches(".*\"subject\":\"英语\"[^}]*\"finishState\":1.*")
                && body.matches(".*\"subject\":\"数学\"[^}]*\"finishState\":1.*") && body.contains("\"type\":2"));
    }

    // A subject left partly done shows what is unfinished: the served 未完成内容 entry is ticked and its text
    // stands in the field; unticking it hides and empties the field, and the saved day says so.
    @Test
    public void theUnfinishedContentOfAPartlyDoneSubjectShowsAndClears() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Activity day = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HouseEditActivity.class).setType("v1"));
        day.findViewById(R.id.tab_n).performClick();
        AppHost.settle(300);
        TextView unfinished = day.findViewById(R.id.edit_unfinished);
        assertTrue(unfinished.isShown());
        assertEquals("Unit 3 reading", unfinished.getText().toString());

        GridView entries = day.findViewById(R.id.unfinished_grid);
        entries.measure(0, 0);
        // The grid has no child views until it is laid out; child 1 is its second cell.
        entries.layout(0, 0, 1080, 2000);
        assertEquals("未完成内容", ((TextView) entries.getChildAt(1).findViewById(R.id.txt_label)).getText().toString());
        entries.getChildAt(1).findViewById(R.id.layout_container).performClick();
        // Unticking the entry hides the field at once.
        assertFalse(unfinished.isShown());
        day.findViewById(R.id.tab_p).performClick();
        day.findViewById(R.id.layout_finished).performClick();
        day.findViewById(R.id.txt_save_1).performClick();
        AppHost.settle(1000);

        String body = server.lastRequest("xy/master/teacher/submitStudentHomework").getBody().readUtf8();
        // The entry goes out with active 0 and empty content, matching the cleared field.
        assertTrue(body, body.contains("{\"name\":\"未完成内容\",\"active\":0,\"content\":\"\"}"));
    }
}
