/*
 * Robolectric tests drive the teacher-side screens (settings, account cancellation, class wrong
 * questions, class study report, paper detail and print history) against a local StandInServer.
 * Each test starts its server from a directory of response files. setUp prepares UserPrefs and a
 * token before any screen starts, and tearDown shuts down whichever server the field holds at the
 * end. Each test starts a screen, taps views, waits with AppHost.settle, and then checks one of
 * three things: what is visible, what UserPrefs holds, or the body of the last request the server
 * recorded for an endpoint path. Some tests shut the server down to make calls fail, or swap in a
 * server from another directory.
 */
package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import host.Touches;
import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StandInServer;

/** Settings and the class screens of the business side, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {
    /**
     * The server for the current test. Tests that start another server must assign it here, so
     * that tearDown stops the one that is still running.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The teacher_jobs directory is found on the test classpath, and its responses feed every
        // test that does not swap servers.
        server = AppHost.startServer(getClass().getResource("/teacher_jobs").getPath());
        // Preferences are bound to the Robolectric application before the token is written, and
        // both happen before any screen starts.
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Activity start(Class<?> screen, Intent intent) throws Exception {
        // setClass returns the caller's own intent with only the component set, so any extras and
        // type the test put on it reach the screen.
        return AppHost.start(intent.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    private String body(String path) {
        // Only the most recent request to that path is read, so an earlier call to the same
        // endpoint is never what a test checks.
        return server.lastRequest(path).getBody().readUtf8();
    }

    @Test
    public void settingsShowTheAccountAndTurnPushOff() throws Exception {
        Activity settings = start(SettingActivity.class, new Intent());
        List<String> texts = AppHost.visibleTexts(settings);
        // The whole text list is the failure message, so a miss shows what the screen did display.
        assertTrue(texts.toString(), texts.contains("13911112222") && texts.contains("10"));
        settings.findViewById(R.id.iv_remind).performClick();
        // The wait lets the remind request go out and its response be handled before the request
        // body and the preference are checked.
        AppHost.settle(1000);
        assertTrue(body("teacherapp/V2/setIsRemind").contains("\"isRemind\":0"));
        // The request carried isRemind 0 and the stored value followed it, so one tap turns
        // reminders off.
        assertEquals(0, UserPrefs.getRemind());
    }

    @Test
    public void pushSwitchThatCannotReachTheServerKeepsTheSetting() throws Exception {
        Activity settings = start(SettingActivity.class, new Intent());
        // With the server gone the remind request fails, and the stored value must stay at 1.
        server.shutdown();
        settings.findViewById(R.id.iv_remind).performClick();
        AppHost.settle(1000);
        assertEquals(1, UserPrefs.getRemind());
    }

    // On a phone the account's roles and the next-step button below them are all in the window; a chosen role asks for confirmation.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void accountCancellationOffersItsRolesAndAsksToConfirm() throws Exception {
        Activity notice = start(DeleteUserMessageActivity.class, new Intent());
        notice.findViewById(R.id.tv_next_step).performClick();
        Activity roles = AppHost.follow(notice, 1);
        assertEquals(DeleteUserActivity.class, roles.getClass());

        RecyclerView list = roles.findViewById(R.id.reason_list);
        // getChildCount counts only rows that were laid out, so five here means all five roles fit
        // the 360x640 dp window.
        assertEquals(5, list.getChildCount());
        View next = roles.findViewById(R.id.delete_next_step);
        View lastRole = list.getChildAt(4);
        // the roles scroll above the button, as a swipe would bring the last one in
        assertTrue(AppHost.scrolledIntoWindow(lastRole) && AppHost.inWindow(next));
        // The third role is chosen, and the short wait lets the choice land before the next step
        // asks for confirmation.
        list.getChildAt(2).findViewById(R.id.ll_content_layout).performClick();
        AppHost.settle(300);
        next.performClick();
        assertNotNull(AppHost.shownDialog());
    }

    @Test
    public void classWrongOpensOnTheFirstClass() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(TeacherClassWrongNewActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("Class 3-1"));
        // The first class, c1, is also stored as the selected class.
        assertEquals("c1", UserPrefs.getSelectedClassId());
    }

    // A class without printings shows the empty message in the empty state; the start date keeps its own text.
    @Test
    public void classWrongWithoutPrintingsShowsTheEmptyMessage() throws Exception {
        Activity screen = start(TeacherClassWrongNewActivity.class, new Intent());
        String empty = screen.getString(R.string.empty_view_content_duration);
        // The empty text must appear in the empty view and not in the start-date field.
        assertNotEquals(empty, ((TextView) screen.findViewById(R.id.tv_start_date)).getText().toString());
        assertEquals(empty, ((TextView) screen.findViewById(R.id.class_wrong_empty_text)).getText().toString());
    }

    @Test
    public void wrongPointsAreAskedForTheClass() throws Exception {
        // The class id travels in the intent's type field, and the request must carry c2.
        start(TeacherCuotiSelectActivity.class, new Intent().setType("c2"));
        assertTrue(body("xy/weChatMiniTeacher/ClassStudySituation/getWrongKnowledgeInfo").contains("\"classId\":\"c2\""));
    }

    /** The class wrong-question tab of the teacher's screen, for a class whose students are listed. */
    private Activity classWrongTab() throws Exception {
        // The default server is stopped and replaced, and the field is reassigned so that tearDown
        // stops the new one.
        server.shutdown();
        server = AppHost.startServer(getClass().getResource("/class_wrong_students").getPath());
        Activity screen = start(TeacherCuotiSelectActivity.class, new Intent().setType("c2"));
        // Opening the tab loads the student list, and the wait lets that response arrive.
        screen.findViewById(R.id.tab_first_layout).performClick();
        AppHost.settle(1000);
        return screen;
    }

    /** Lays the student list out on a phone-wide screen, so that its rows exist to be tapped. */
    private static void layOut(RecyclerView students) {
        // Without an explicit measure and layout the RecyclerView has no child views, so
        // getChildAt(0) would return null. Width is exactly 1080 px; height grows up to 1000 px.
        students.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        students.layout(0, 0, 1080, students.getMeasuredHeight());
    }

    // A chosen student that the teacher taps off is left out of the recommendation.
    @Test
    public void studentTappedOffIsLeftOutOfTheRecommendation() throws Exception {
        Activity screen = classWrongTab();
        RecyclerView students = screen.findViewById(R.id.fragment_class_wrong_students_recycler_view);
        layOut(students);
        // The first row is tapped off, and the assertion expects v1 to be missing from the
        // submitted body while v2 is still there.
        students.getChildAt(0).findViewById(R.id.recycler_student_wrong_repeat_select_layout).performClick();
        screen.findViewById(R.id.fragment_class_wrong_by_class_button).performClick();
        AppHost.settle(1000);
        String sent = body("xy/weChatMiniTeacher/ClassStudySituation/submitClassWrongRecommend");
        assertTrue(sent, sent.contains("\"vipId\":\"v2\"") && !sent.contains("\"vipId\":\"v1\""));
    }

    // A student who comes unchosen with questions already picked keeps them when the teacher chooses the student.
    @Test
    public void choosingAStudentKeepsTheQuestionsPickedForThem() throws Exception {
        server.shutdown();
        server = AppHost.startServer(getClass().getResource("/class_wrong_picks").getPath());
        Activity screen = start(TeacherCuotiSelectActivity.class, new Intent().setType("c2"));
        RecyclerView students = screen.findViewById(R.id.student_list);
        layOut(students);
        // Checking the first, unchosen student must send that student (v1) together with the
        // question q1 already picked for them.
        students.getChildAt(0).findViewById(R.id.checkbox_layout).performClick();
        screen.findViewById(R.id.submit_recommend_btn).performClick();
        AppHost.settle(1000);
        String sent = body("xy/weChatMiniTeacher/ClassStudySituation/submitClassWrongRecommend");
        assertTrue(sent, sent.contains("\"vipId\":\"v1\"") && sent.contains("\"questionId\":\"q1\""));
    }

    // The point picker opens with the points that the class list is drawn from already chosen.
    @Test
    public void pointPickerOpensWithTheChosenPoints() throws Exception {
        Activity screen = classWrongTab();
        screen.findViewById(R.id.fragment_class_wrong_edit_point_text).performClick();
        Activity picker = AppHost.follow(screen, 1);
        // The select-all control offering to cancel means every point is already chosen when the
        // picker opens.
        assertEquals(picker.getString(R.string.all_select_cancel), ((TextView) picker.findViewById(R.id.tv_all_select)).getText().toString());
    }

    // Leaving while a recommendation is on its way, which then fails, is no error of the app.
    @Test
    public void leavingWhileARecommendationIsSentEndsIt() throws Exception {
        server.shutdown();
        server = AppHost.startServer(getClass().getResource("/class_wrong_students").getPath());
        // An ActivityController is built directly, instead of going through AppHost.start, so that
        // the test can drive pause, stop and destroy itself.
        ActivityController<TeacherCuotiSelectActivity> screen = Robolectric.buildActivity(TeacherCuotiSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherCuotiSelectActivity.class).setType("c2")).setup();
        screen.get().findViewById(R.id.tab_first_layout).performClick();
        AppHost.settle(1000);
        List<Throwable> errors = new ArrayList<>();
        // RxJava errors that no subscriber handles go to this handler, so any that arise are
        // collected here rather than thrown.
        RxJavaPlugins.setErrorHandler(errors::add);
        // Port 0 picks a free loopback port, and the socket never accepts. A connection to it only
        // queues, with no reply.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The submit that follows sends its recommendation while the silent socket is open, so
            // the request is still pending when the screen is destroyed.
            System.setProperty(StandInServer.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            screen.get().findViewById(R.id.fragment_class_wrong_by_class_button).performClick();
            // The screen goes through pause, stop and destroy while the recommendation is still
            // pending.
            screen.pause().stop().destroy();
        } finally {
            // try-with-resources closes the socket before this finally block runs, so the pending
            // request fails during this wait. Resetting the handler afterwards keeps the next
            // tests on RxJava's default handling.
            AppHost.settle(1000);
            RxJavaPlugins.reset();
        }
        // Any undelivered error counts as a failure, and the list of errors is the message.
        assertEquals(errors.toString(), 0, errors.size());
    }

    @Test
    public void studyReportReopensTheStoredClass() throws Exception {
        // The stored class id c2 is set before the report starts, and the report must open on
        // Class 3-2.
        UserPrefs.setClassReportClassId("c2");
        List<String> texts = AppHost.visibleTexts(start(TeacherClassStudyReportActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("Class 3-2"));
    }

    // On a phone the report's tabs keep their place below the report page; the print tab opens the class's print list.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tabsShowBelowTheReportAndThePrintTabOpensTheClassesPrintList() throws Exception {
        UserPrefs.setClassReportClassId("c2");
        Activity report = start(TeacherClassStudyReportActivity.class, new Intent());
        View print = report.findViewById(R.id.tab_print);
        // The resource entry name is the failure message, so it names which tab fell outside the
        // window.
        for (int id : new int[]{R.id.tab_score, R.id.tab_trend, R.id.tab_print}) {
            assertTrue(report.getResources().getResourceEntryName(id), AppHost.inWindow(report.findViewById(id)));
        }

        print.performClick();
        AppHost.settle(500);

        assertTrue(report.findViewById(R.id.refresh_print_layout).isShown());
        // The print list is requested for the class the report holds.
        String sent = body("xy/V2/getPrintingList");
        assertTrue(sent, sent.contains("\"classId\":\"c2\""));
    }

    // On a phone a finger on the video name of a knowledge point in the class's report plays its video.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void videoNameOfAKnowledgePointPlaysItsVideo() throws Exception {
        UserPrefs.setClassReportClassId("c2");
        Activity report = start(TeacherClassStudyReportActivity.class, new Intent());

        // The video name is touched where it is drawn, rather than clicked by view id.
        Touches.touchText(report, "两位数乘法精讲");

        Intent next = shadowOf(report).getNextStartedActivity();
        // Comparing the component, or null, makes a missing launch fail here with a clear message,
        // before the extra is read on the next line.
        assertEquals(new ComponentName(report, MediaPlayActivity.class), next == null ? null : next.getComponent());
        // The extra under vedid_durction must carry the knowledge point's video bean with id CV1.
        assertEquals("CV1", ((WrongBookDataV1.videoLinkVoListBean) next.getSerializableExtra("vedid_durction")).getVideoId());
    }

    @Test
    public void paperDetailShowsItsTitle() throws Exception {
        // Gson builds the paper from JSON, and the paper goes to the screen as the print_pdf_data
        // extra.
        PrintWebData paper = new Gson().fromJson("{\"printingId\":\"57\",\"type\":1,\"originQuestionPdfUrl\":\"p/57.pdf\"}", PrintWebData.class);
        Activity detail = start(PrintNewDetailActivity.class, new Intent().putExtra("print_pdf_data", paper).putExtra("title", "Unit 3 paper"));
        assertTrue(AppHost.visibleTexts(detail).contains("Unit 3 paper"));
    }

    // Printing a paper whose file could not be downloaded leaves the paper's screen open.
    @Test
    public void printingAPaperThatFailedToDownloadKeepsTheScreen() throws Exception {
        PrintWebData paper = new Gson().fromJson("{\"printingId\":\"58\",\"type\":2,\"originQuestionPdfUrl\":\"p/58.pdf\"}", PrintWebData.class);
        server.shutdown();
        // The server is stopped before the screen starts, so downloading the paper's PDF fails.
        Activity detail = start(PrintNewDetailActivity.class, new Intent().putExtra("print_pdf_data", paper).putExtra("title", "Unit 4 paper"));
        detail.findViewById(R.id.btn_print).performClick();
        assertFalse(detail.isFinishing());
    }

    // The teacher deletes the only failed record of the print history: the history is then empty.
    @Test
    public void deletingTheOnlyFailedPrintLeavesTheHistoryEmpty() throws Exception {
        // A temporary data directory holds one response file per endpoint, at the request path
        // plus .json.
        File data = Files.createTempDirectory("printHistory").toFile();
        File list = new File(data, "xy/V2/getPrintingList.json");
        list.getParentFile().mkdirs();
        // One record with status 0, the failed print that the test deletes.
        Files.write(list.toPath(), ("{\"status\":\"success\",\"code\":\"999\",\"msg\":\"ok\",\"data\":{\"list\":[{\"printingId\":\"61\","
                + "\"fileName\":\"Unit 4 wrong questions\",\"createTime\":\"2026-12-01 10:00\",\"status\":0}]}}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data, "xy/V2/delPrinting.json").toPath(),
                "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"ok\",\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        server.shutdown();
        server = AppHost.startServer(data.getPath());
        // as the shell wrong-question check opens it
        Activity history = start(PrintListActivity.class, new Intent().putExtra("lastPage", "TeacherShellWrongCheckActivity").setType("v1"));
        RecyclerView rows = history.findViewById(R.id.idRecyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());

        // The list is emptied before the delete, so any reload after deleting finds no records,
        // just as the server would after deleting 61.
        Files.write(list.toPath(), "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"ok\",\"data\":{\"list\":[]}}".getBytes(StandardCharsets.UTF_8));
        // The failed row's control starts the delete of printing 61.
        rows.getChildAt(0).findViewById(R.id.idFalied).performClick();
        AppHost.settle(1000);

        assertTrue(body("xy/V2/delPrinting").contains("\"printingId\":\"61\""));
        assertEquals(0, rows.getAdapter().getItemCount());
        // With no rows left, the empty layout must be visible.
        assertEquals(View.VISIBLE, history.findViewById(R.id.idEmptyLayout).getVisibility());
    }

    @Test
    public void paperDetailWithoutDataCloses() throws Exception {
        // Android goes from a finish() in onCreate straight to onDestroy, so only create() runs here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintNewDetailActivity.class);
        // Without a print_pdf_data extra the screen finishes during create.
        assertTrue(Robolectric.buildActivity(PrintNewDetailActivity.class, intent).create().get().isFinishing());
    }
}
