/*
 * Robolectric tests of the master's screens, each started with the extras or type its caller
 * passes, against a local server whose answers come from a resource folder or from a per-test
 * folder made by serve. setUp stores a token and sets the current sub data to sub3, which
 * grade-scoped requests such as teacherList send as libId. start binds an intent to a screen
 * class, and body returns the last body sent to a path, or null. Some tests swap the server, or
 * rewrite an answer file partway through, so that a later load returns an empty list. Request
 * counts come from server.requests, and shown texts come from AppHost.visibleTexts.
 */
package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Master.Data.MasterSubData;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import host.AppHost;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The master's screens, each started as its caller starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MasterJobsTest {
    /**
     * Reassigned by serve and by the tests that switch folders; tearDown shuts whichever server is
     * current.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/master_jobs").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-m");
        // Screens that are scoped to the grade read this sub data, and the teacherList check
        // expects its id as libId.
        MasterSubData sub = new MasterSubData();
        sub.setSubId("sub3");
        SSApplication.setMasterSubData(sub);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * setClass replaces any component, so callers build an intent holding only extras or a type
     * and this binds it to the screen with the test application as context.
     */
    private Activity start(Class<?> screen, Intent intent) throws Exception {
        return AppHost.start(intent.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Returns null instead of throwing when nothing reached the path, so tests can assert that a
     * request was never made.
     */
    private String body(String path) {
        RecordedRequest request = server.lastRequest(path);
        return request == null ? null : request.getBody().readUtf8();
    }

    @Test
    public void teachersOfTheGradeAreListed() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(MasterTeacherActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("Wang Li") && texts.contains("Zhao Min"));
        assertTrue(body("xy/master/class/teacherList").contains("\"libId\":\"sub3\""));
    }

    // On a phone the add-teacher entry keeps its place below the grade's teachers, beside the letter bar, and opens the new teacher form.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void addTeacherShowsBelowTheTeachersAndOpensTheForm() throws Exception {
        Activity activity = start(MasterTeacherActivity.class, new Intent());
        // The adapter holds eight items for the server's answer, and with that many the add entry
        // and the letter bar must still lie in the window.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.master_teacherlist_recycler_view)).getAdapter().getItemCount());
        View add = activity.findViewById(R.id.teacher_list_add_layout);
        assertTrue(AppHost.inWindow(add) && AppHost.inWindow(activity.findViewById(R.id.sidrbar)));

        add.performClick();

        // The click only starts an intent, so the test checks the component that intent names.
        assertEquals(MasterCreateTeacherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // On a phone the older master home's teacher tab, once tapped, lists the grade's teachers.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void olderHomeTeacherTabListsTheTeachers() throws Exception {
        Activity home = start(MasterTeacherBusinessActivity.class, new Intent());
        // On this older home the work tab is the one that lists the teachers; the settle lets that
        // list load.
        home.findViewById(R.id.work_tab_layout).performClick();
        AppHost.settle(1000);

        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Wang Li") && texts.contains("Zhao Min"));
    }

    @Test
    public void studentsOfTheGradeAreListed() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(MasterStudentActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("Student count 2") && texts.contains("Han Mei"));
        // The first load asks for page 1.
        assertTrue(body("xy/master/student/schoolStudentList").contains("\"pageNo\":1"));
    }

    // A grade of more students than one page holds: scrolling to the end of the first page asks for the second.
    @Test
    public void scrollingToTheEndOfTheStudentsAsksForTheNextPage() throws Exception {
        server.shutdown();
        // This folder's student answer spans more than one page, so reaching the end of the list
        // triggers the next request.
        server = AppHost.startServer(getClass().getResource("/master_student_pages").getPath());
        Activity students = start(MasterStudentActivity.class, new Intent());
        assertTrue(body("xy/master/student/schoolStudentList").contains("\"pageNo\":1"));

        // The list is the RecyclerView inside the pull wrapper; a scroll of 100000 pixels stops at
        // its end, and reaching the end is what asks for more.
        RecyclerView list = ((PullLoadMoreRecyclerView) students.findViewById(R.id.list_view)).getRecyclerView();
        list.scrollBy(0, 100000);
        AppHost.settle(1000);

        assertTrue(body("xy/master/student/schoolStudentList").contains("\"pageNo\":2"));
    }

    // The master unbinds a class that is not the teacher's default one: confirming detaches the teacher from it.
    @Test
    public void confirmedUnbindDetachesTheTeacherFromTheClass() throws Exception {
        // The teacher's one class, c7, comes with isDefault 0, the case this test covers, and
        // detachTeacher answers success.
        serve("xy/master/class/findTeacherInfo", "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"\",\"data\":{\"teacherName\":\"Wang Li\","
                + "\"classInfoList\":[{\"classId\":\"c7\",\"className\":\"Class 3-7\",\"isDefault\":0}]}}",
                "xy/master/class/detachTeacher", "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"\"}");
        // as the class's teacher list starts it
        Activity detail = start(MasterTeacherDetailActivity.class, new Intent().putExtra("teacherId", "t5"));
        RecyclerView list = detail.findViewById(R.id.teacher_class_list);
        // The list is measured and laid out by hand at 1080 pixels wide, so findViewByPosition(0)
        // returns a bound row that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.unbind_one_class).performClick();
        // if_not_set_tv_left is the dialog's confirm button.
        AppHost.shownDialog().findViewById(R.id.if_not_set_tv_left).performClick();
        AppHost.settle(1000);

        String sent = body("xy/master/class/detachTeacher");
        assertTrue(String.valueOf(sent), sent != null && sent.contains("\"classId\":\"c7\"") && sent.contains("\"teacherId\":\"t5\""));
        // Unbinding must not send the request that adds a class to the teacher.
        assertNull(server.lastRequest("xy/master/class/insertClassToTeacher"));
    }

    // Past the ranking's last page, load-more asks no more and the list can still be pulled down to refresh.
    @Test
    public void rankingPastItsLastPageStopsLoadingMoreAndStillRefreshes() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Builds 20 rows with index 1 to 20 joined by commas; for example, i = 2 appends a comma
        // and then the row for Pupil 2. That many rows let a scroll to the end ask for page 2.
        for (int i = 1; i <= 20; i++) {
            rows.append(i > 1 ? "," : "").append("{\"index\":").append(i).append(",\"name\":\"Pupil ").append(i).append("\"}");
        }
        String path = "sz/api/curator/curator/V1/coreRanking";
        // serve returns the data folder, so this answer file can be rewritten below.
        File data = serve(path, "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"\",\"data\":{\"list\":[" + rows + "]}}");
        // as the master's profile starts it
        Activity rank = start(MasterZoneRankActivity.class, new Intent());
        PullLoadMoreRecyclerView pull = rank.findViewById(R.id.rank_pull_retresh_view);
        // Once page 1 is shown, the same file is rewritten to an empty list, so the page 2 answer
        // is empty.
        Files.write(new File(data, path + ".json").toPath(), "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"\",\"data\":{\"list\":[]}}".getBytes(StandardCharsets.UTF_8));

        pull.getRecyclerView().scrollBy(0, 100000);
        AppHost.settle(1000);
        assertTrue(body(path).contains("\"pageNo\":2"));
        // Scrolling back a little and then to the end again would fire load-more a third time if
        // it were still on.
        pull.getRecyclerView().scrollBy(0, -300);
        pull.getRecyclerView().scrollBy(0, 100000);
        AppHost.settle(1000);

        // Counts every request to the ranking path; 2 means page 1 and page 2, with no request
        // after the empty page.
        int asked = 0;
        for (RecordedRequest request : server.requests()) {
            asked += request.getPath().startsWith("/" + path) ? 1 : 0;
        }
        assertEquals(2, asked);
        // The pull view's first child stays enabled, which the test takes to mean that pull-down
        // refresh still works.
        assertTrue(pull.getChildAt(0).isEnabled());
    }

    /** Serves the given endpoint answers ("path", "json", ...) from a data folder of this test alone, and returns it. */
    private File serve(String... answers) throws Exception {
        // The current server is shut before the one that reads the new folder starts, so the
        // screen reaches only these answers.
        File data = AppHost.answerFolder(answers);
        server.shutdown();
        server = AppHost.startServer(data.getPath());
        return data;
    }

    // Back on the crop screen leaves the student's info open with nothing uploaded; a saved crop is uploaded
    // and its address is sent with the student's changes.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCancelledCropUploadsNothingAndASavedOneIsSentWithTheStudent() throws Exception {
        File picked = File.createTempFile("picked", ".png");
        // A 400 by 400 red PNG is written to a temp file, and the picker's result points at that
        // file.
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as the student's detail starts it from the student's picture
        StudentInfoData student = new StudentInfoData();
        student.setVipId("v1");
        student.setStudentName("Li Lei");
        student.setGrade("3");
        student.setSchoolName("North Primary");
        student.setSex("1");
        // The student travels as the childinfo extra with modify_info true, as the student's
        // detail screen sends it.
        Activity info = start(MasterClassStudentInfoActivity.class, new Intent().putExtra("modify_info", true).putExtra("childinfo", student));

        // The cancel pass runs first and the save pass second on the same info screen, so the
        // upload check in the second pass only sees that pass's upload.
        for (boolean save : new boolean[]{false, true}) {
            info.findViewById(R.id.set_head).performClick();
            // set_head opens a popup whose tv_pick entry starts the picker.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pick).performClick();
            // The picker's result is delivered by hand, carrying the temp file's URI.
            shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            // The info screen answers the pick by starting the crop screen, which is started here
            // from that intent.
            Intent crop = shadowOf(info).getNextStartedActivity();
            Activity cropScreen = AppHost.start(crop);
            if (save) {
                View cropWindow = cropScreen.getWindow().getDecorView();
                // The crop window is drawn once so the crop view has a laid-out frame before save
                // is pressed.
                cropWindow.draw(new Canvas(Bitmap.createBitmap(cropWindow.getWidth(), cropWindow.getHeight(), Bitmap.Config.ARGB_8888)));
                cropScreen.findViewById(R.id.rl_title_save).performClick();
            } else {
                cropScreen.findViewById(R.id.rl_title_back).performClick();
            }
            // Back and save both finish the crop screen.
            assertTrue(cropScreen.isFinishing());
            // The crop screen's own result code and intent go back to the info screen as the
            // result of its crop request.
            shadowOf(info).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
            AppHost.settle(3000);
            assertFalse(info.isFinishing());
            // A request for the head image at heads/head/v1.jpg appears only on the save pass.
            assertEquals(save, server.lastRequest("heads/head/v1.jpg") != null);
        }

        info.findViewById(R.id.tv_nav_submit).performClick();
        AppHost.settle(1000);
        String sent = body("xy/master/student/modifyStudentInfo");
        // Submitting sends the student together with the uploaded image's path as imgUrl.
        assertTrue(sent, sent.contains("\"vipId\":\"v1\"") && sent.contains("\"imgUrl\":\"/head/v1.jpg\""));
    }

    @Test
    public void approvingSendsTheAuditAndDropsTheRow() throws Exception {
        Activity audit = start(MasterAuditActivity.class, new Intent());
        // The row shows the name and the grade joined by a bar.
        assertTrue(AppHost.visibleTexts(audit).contains("Xiao Ming | Grade 2"));
        RecyclerView list = audit.findViewById(R.id.recycler);
        list.getChildAt(0).findViewById(R.id.approve).performClick();
        AppHost.settle(1000);
        String sent = body("sz/api/curator/curator/V1/bindLibAudit");
        // Approval sends type 1; a refusal sends type 2.
        assertTrue(sent, sent.contains("\"vipId\":\"v9\"") && sent.contains("\"type\":1"));
        // After the approved row is dropped, the list itself is GONE.
        assertEquals(View.GONE, list.getVisibility());
    }

    // The class screen opens on its students; on a phone the rank and report entries stay in the window below them.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void classScreenOpensOnItsStudents() throws Exception {
        Activity clazz = start(MasterTeacherClassBusinessActivity.class,
                new Intent().putExtra("class_id", "c1").putExtra("class_name", "Class 3-1"));
        List<String> texts = AppHost.visibleTexts(clazz);
        assertTrue(texts.toString(), texts.contains("Class 3-1") && texts.contains("Li Lei"));
        assertTrue(body("xy/master/student/classStudentList").contains("\"classId\":\"c1\""));
        assertTrue(AppHost.inWindow(clazz.findViewById(R.id.class_rank)));
        // At the phone size the rank and report entries must still lie in the window below the
        // students.
        assertTrue(AppHost.inWindow(clazz.findViewById(R.id.class_report)));
    }

    // The master's business home: on a phone its four tabs, the role switch and the avatar stay in the window
    // below the listed classes, and each tab's tap opens its own list.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void businessHomeKeepsTabsRoleSwitchAndAvatarInTheWindow() throws Exception {
        // as the role choice opens it for a master
        Activity home = start(MasterTeacherBusinessActivity.class, new Intent());
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("Class 3-1"));
        // Index i pairs tabs[i] with lists[i]; tapping the i-th tab shows the i-th list.
        int[] tabs = {R.id.home_tab_layout, R.id.minestudy_tab_layout, R.id.work_tab_layout, R.id.mine_tab_layout};
        int[] lists = {R.id.masterclass_listview, R.id.master_student_fragment_list, R.id.master_teacher_manage_list, R.id.audit_recyclerView};

        // Tabs are tapped from last to first, and before each tap all four tabs, the role switch
        // and the avatar must still be in the window.
        for (int i = tabs.length - 1; i >= 0; i--) {
            for (int id : new int[]{R.id.home_tab_layout, R.id.minestudy_tab_layout, R.id.work_tab_layout, R.id.mine_tab_layout,
                    R.id.role_switch, R.id.user_info_image}) {
                assertTrue(home.getResources().getResourceEntryName(id), AppHost.inWindow(home.findViewById(id)));
            }
            home.findViewById(tabs[i]).performClick();
            AppHost.settle(1000);
            for (int j = 0; j < lists.length; j++) {
                View list = home.findViewById(lists[j]);
                // Only the list paired with the tapped tab is shown. For example, at i = 2 the
                // work tab shows only master_teacher_manage_list, and a list missing from the view
                // tree counts as not shown.
                assertEquals(home.getResources().getResourceEntryName(lists[j]), i == j, list != null && list.isShown());
            }
        }
    }

    @Test
    public void cardAllotmentLoadsTheStockAndTheSchools() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(MasterCoinAlloctionActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("North Primary"));
        // The myInfo request carries the token as accessToken in its path.
        assertTrue(server.lastRequest("xy/master/class/myInfo").getPath().contains("accessToken=tok-m"));
    }

    @Test
    public void profileShowsTheInstitutionAndItsCounts() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(MasterUserInfoActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("Sunrise Study Club") && texts.contains("42"));
    }

    @Test
    public void schoolsOfTheLibraryAreListed() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(MasterSchoolListActivity.class, new Intent().putExtra("schoolId", "lib1")));
        assertTrue(texts.toString(), texts.contains("North Primary") && texts.contains("South Primary"));
    }

    @Test
    public void holidaysAreAskedForTheLibrary() throws Exception {
        start(MasterHolidaySetActivity.class, new Intent().putExtra("libId", "lib1"));
        // The libId extra goes out unchanged in the vacationList body.
        assertTrue(body("sz/api/curator/curator/V1/vacationList").contains("\"libId\":\"lib1\""));
    }

    // Leaving the holidays while their list is still on its way, whose load then fails, is no error of the app.
    @Test
    public void leavingTheHolidaysWhileTheyLoadEndsTheirLoad() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava would pass to its global handler are collected here instead.
        RxJavaPlugins.setErrorHandler(errors::add);
        // A loopback socket is bound with a backlog of 5 but never accepted, so a request to it
        // gets no answer and the holiday load is still pending when the screen goes away.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The app is pointed at that silent port through the server property.
            System.setProperty(StandInServer.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            // The whole lifecycle runs through destroy while the load is still waiting.
            Robolectric.buildActivity(MasterHolidaySetActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MasterHolidaySetActivity.class).putExtra("libId", "lib1")).setup().pause().stop().destroy();
        } finally {
            // The settle runs after the socket has closed, so the pending load fails now; the
            // reset then restores RxJava's default handler for later tests.
            AppHost.settle(1000);
            RxJavaPlugins.reset();
        }
        // Zero collected errors means the failure after destroy never reached RxJava's global
        // handler.
        assertEquals(errors.toString(), 0, errors.size());
    }

    @Test
    public void aHolidayPastItsSettingMonthsWarnsThroughItsFlag() throws Exception {
        // the spring holiday of this year can be set in January and February only; then its flag warns of nothing
        boolean past = Calendar.getInstance().get(Calendar.MONTH) + 1 > 2;
        Activity holidays = start(MasterHolidaySetActivity.class, new Intent().putExtra("libId", "lib1"));
        RecyclerView list = holidays.findViewById(R.id.rv_holiday_list);
        // Position 0 is the spring holiday's row.
        View spring = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(spring);

        View flag = spring.findViewById(R.id.layout_flag);
        // The flag must be shown, have height and carry a background, so the click lands on a
        // visible view.
        assertTrue(flag.isShown() && flag.getHeight() > 0 && flag.getBackground() != null);
        flag.performClick();

        // Up to February no toast is expected, so null; after that the limit warning string is
        // expected.
        assertEquals(past ? holidays.getString(R.string.text_mag_limit_set_warning) : null, ShadowToast.getTextOfLatestToast());
    }

    // Deleting a set holiday and confirming asks the server to cancel it.
    @Test
    public void deletingASetHolidayCancelsItOnTheServer() throws Exception {
        Activity holidays = start(MasterHolidaySetActivity.class, new Intent().putExtra("libId", "lib1"));
        RecyclerView list = holidays.findViewById(R.id.rv_holiday_list);
        // The list is laid out by hand so the row at position 2 is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The row at position 2 is the holiday whose cancel sends id h3.
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.iv_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        // Delete is chosen in the popup, then confirmed in the dialog.
        AppHost.shownDialog().findViewById(R.id.if_not_set_tv_left).performClick();
        AppHost.settle(1000);
        String sent = body("sz/api/curator/curator/V1/vacationSetSave");
        // Cancelling sends setState 1 for that holiday.
        assertTrue(String.valueOf(sent), sent != null && sent.contains("\"id\":\"h3\"") && sent.contains("\"setState\":1"));
    }

    // Coming back to the tasks when the server has none left shows the empty state, not the tasks seen before.
    @Test
    public void tasksReloadedEmptyShowTheEmptyState() throws Exception {
        // One day's task with empty inner lists; the answer file inside the returned folder is
        // kept so it can be rewritten later.
        File answer = new File(serve("xy/master/teacher/finishTaskList", "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"\",\"data\":{\"list\":[{\"date\":\"12-01\","
                + "\"week\":\"Tue\",\"teacherAdvice\":\"Well done\",\"parentalConcern\":[],\"subjectTaskList\":[]}]}}"), "xy/master/teacher/finishTaskList.json");
        // Built with a controller so the same instance can later be paused and resumed.
        ActivityController<OrganHomeworkActivity> tasks = Robolectric.buildActivity(OrganHomeworkActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrganHomeworkActivity.class).putExtra("vipId", "v1").putExtra("studentName", "Amy")).setup();
        AppHost.settle(1000);
        assertEquals(View.VISIBLE, tasks.get().findViewById(R.id.task_list).getVisibility());

        // The file now answers with an empty list, and pause followed by resume makes the screen
        // load again.
        Files.write(answer.toPath(), "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"\",\"data\":{\"list\":[]}}".getBytes(StandardCharsets.UTF_8));
        tasks.pause().resume();
        AppHost.settle(1000);
        assertEquals(View.VISIBLE, tasks.get().findViewById(R.id.task_empty_layout).getVisibility());
        // The earlier tasks must not stay visible: the task list is GONE.
        assertEquals(View.GONE, tasks.get().findViewById(R.id.task_list).getVisibility());
    }

    @Test
    public void evaluationsOfTheStudentAreListed() throws Exception {
        // The student id goes in as the intent's type and is sent as vipId to findPhaseTestList.
        List<String> texts = AppHost.visibleTexts(start(MasterStudentEvaluationActivity.class, new Intent().setType("v1")));
        assertTrue(texts.toString(), texts.contains("Unit 3 check"));
        assertTrue(body("findPhaseTestList").contains("\"vipId\":\"v1\""));
    }

    // The book picker opens on the term that the server names, 上册, and asks for that term's exercise books.
    @Test
    public void bookPickerAsksForTheBooksOfTheFirstVolume() throws Exception {
        Activity books = start(MasterBookSelectActivity.class, new Intent().putExtra("libId", "lib1").putExtra("schoolId", "s1")
                .putExtra("subject", "语文").putExtra("versionType", 1).putExtra("bookName", ""));
        assertEquals("上册", ((TextView) books.findViewById(R.id.semester_text)).getText().toString());
        String sent = body("xy/master/class/findSubjectExerciseList");
        // The request carries semester 1 for the term shown and the version as text.
        assertTrue(sent, sent.contains("\"semester\":1") && sent.contains("\"version\":\"人教版\""));
        assertTrue(AppHost.visibleTexts(books).toString(), AppHost.visibleTexts(books).contains("语文同步练习"));
    }

    @Test
    public void auditThatCannotReachTheServerKeepsTheRow() throws Exception {
        Activity audit = start(MasterAuditActivity.class, new Intent());
        // The server is shut after the list has loaded, so only the approve request fails to get
        // through.
        server.shutdown();
        RecyclerView list = audit.findViewById(R.id.recycler);
        list.getChildAt(0).findViewById(R.id.approve).performClick();
        AppHost.settle(1000);
        // The list stays visible and no audit request was recorded.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertNull(server.lastRequest("sz/api/curator/curator/V1/bindLibAudit"));
    }

    // On a phone each audit row offers Refuse and Agree in words; a refusal is sent once confirmed.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rowShowsRefuseAndAgreeAndARefusalIsSentOnceConfirmed() throws Exception {
        Activity audit = start(MasterAuditActivity.class, new Intent());
        View row = ((RecyclerView) audit.findViewById(R.id.recycler)).getChildAt(0);
        TextView refuse = row.findViewById(R.id.refuse);
        TextView approve = row.findViewById(R.id.approve);
        assertEquals(audit.getString(R.string.refuse), refuse.getText().toString());
        assertEquals(audit.getString(R.string.agree), approve.getText().toString());
        // At the phone size both worded buttons must lie in the window.
        assertTrue(AppHost.inWindow(refuse) && AppHost.inWindow(approve));

        refuse.performClick();
        // Refusing only opens this dialog; the null check below shows nothing is sent before
        // Confirm.
        Dialog confirm = AppHost.shownDialog();
        assertNotNull(confirm);
        assertEquals("Cancel", ((TextView) confirm.findViewById(R.id.if_not_set_tv_cancel)).getText().toString());
        assertEquals("Confirm", ((TextView) confirm.findViewById(R.id.if_not_set_tv_left)).getText().toString());
        assertNull(body("sz/api/curator/curator/V1/bindLibAudit"));
        confirm.findViewById(R.id.if_not_set_tv_left).performClick();
        AppHost.settle(1000);
        String sent = body("sz/api/curator/curator/V1/bindLibAudit");
        // A refusal sends type 2 for the same row.
        assertTrue(sent, sent.contains("\"vipId\":\"v9\"") && sent.contains("\"type\":2"));
    }

    // On the older master home: the audit tab's refusal dialog offers Cancel, which only closes it, and Refuse,
    // which sends the refusal.
    @Test
    public void olderHomeAuditTabRefusesWithItsRefuseButtonOnly() throws Exception {
        Activity home = start(MasterTeacherBusinessActivity.class, new Intent());
        // On this older home, mine_tab_layout is the tab holding the audit list.
        home.findViewById(R.id.mine_tab_layout).performClick();
        AppHost.settle(1000);
        RecyclerView list = home.findViewById(R.id.audit_recyclerView);

        list.getChildAt(0).findViewById(R.id.refuse).performClick();
        Dialog dialog = AppHost.shownDialog();
        TextView keep = dialog.findViewById(R.id.if_not_set_tv_cancel);
        assertEquals("Cancel", keep.getText().toString());
        assertEquals("Refuse", ((TextView) dialog.findViewById(R.id.if_not_set_tv_left)).getText().toString());
        // Cancel closes the dialog without sending anything.
        keep.performClick();
        AppHost.settle(500);
        assertNull(AppHost.shownDialog());
        assertNull(body("sz/api/curator/curator/V1/bindLibAudit"));

        // The row is still there after the cancel, so a second refusal can be confirmed with the
        // left button.
        list.getChildAt(0).findViewById(R.id.refuse).performClick();
        AppHost.shownDialog().findViewById(R.id.if_not_set_tv_left).performClick();
        AppHost.settle(1000);
        String sent = body("sz/api/curator/curator/V1/bindLibAudit");
        assertTrue(sent, sent.contains("\"vipId\":\"v9\"") && sent.contains("\"type\":2"));
    }

    // A class's monthly report with Chinese and math only shows its weekly trend and its question count.
    @Test
    public void classMonthlyReportOfTwoSubjectsIsShown() throws Exception {
        Activity report = start(TeacherClassYbHisDetailActivity.class,
                new Intent().putExtra("year", "2024").putExtra("month", "5").putExtra("classId", "c1"));

        assertTrue(body("classReport/monthlyReport").contains("\"classId\":\"c1\""));
        assertTrue(report.findViewById(R.id.contentLayout).isShown());
        assertTrue(report.findViewById(R.id.trendChart).isShown());
        // The question total from the report's answer is shown as plain text.
        assertEquals("12", ((TextView) report.findViewById(R.id.questionTotalText)).getText().toString());
    }

    // Students without a class are offered for adding with their grade alone.
    @Test
    public void studentsWithoutAClassAreOfferedWithTheirGrade() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(MasterClassAddStudentActivity.class,
                new Intent().putExtra("class_id", "c1").putExtra("class_name", "Class 3-1")));
        // A student without a class shows the grade 3 on its own.
        assertTrue(texts.toString(), texts.contains("Li Lei") && texts.contains("3"));
    }

    // Clearing the search box after a full first page goes on with the class list's second page.
    @Test
    public void clearedSearchAsksForTheNextPageOfTheClass() throws Exception {
        Activity add = start(MasterClassAddStudentActivity.class,
                new Intent().putExtra("class_id", "c1").putExtra("class_name", "Class 3-1"));
        TextView search = add.findViewById(R.id.search_edit);
        // Typing and then clearing the box, with a settle after each, lets each change take
        // effect.
        search.setText("Li");
        AppHost.settle(500);
        search.setText("");
        AppHost.settle(500);

        String sent = body("xy/master/student/classStudentList");
        // After the box is cleared, page 2 of the class list is asked for without any searchKey.
        assertTrue(sent, sent.contains("\"pageNo\":2") && !sent.contains("searchKey"));
    }
}
