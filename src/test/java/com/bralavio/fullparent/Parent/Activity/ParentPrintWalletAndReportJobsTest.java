package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PSettingsChildInfo;
import com.bralavio.fullparent.Parent.Data.ServiceDetail;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.WheelView;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.IntFunction;

import app.report2.SubjectReportFragment;
import host.AppHost;
import host.Touches;
import okhttp3.mockwebserver.RecordedRequest;
import stubprinter.StandInPrinter;
import stubserver.StandInServer;

/**
 * Parent jobs of the monthly history, wrong-question print, sync exercise, practice preview, printer, print
 * preview, settings, difficult questions, device scan, study report, wallet and one-to-one lessons, each from
 * its first screen with the stand-in server answering from this test's own data; then the
 * service, licence and payment rules that these jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentPrintWalletAndReportJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private File data;
    private Application app;
    private final List<String> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        data = folder.newFolder("server");
        server = AppHost.startServer(data.getPath());
        app = RuntimeEnvironment.getApplication();
        UserPrefs.initPreferences(app);
        UserPrefs.setToken("T0KEN");
        UserPrefs.setVipId("V1");
        SSApplication.setChildInfo(null);
        // SSApplication's CrashHandler kills the process on a worker thread's crash, as on a
        // device; here the host keeps the test JVM alive and keeps the crash to report it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(thread.getName() + ": " + error));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        if (!crashes.isEmpty()) {
            System.out.println("worker threads that crashed: " + crashes);
        }
    }

    /** The stand-in server answers the endpoint path with {status, code, msg, data}. */
    private void answer(String path, String code, String dataJson) throws Exception {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        String body = "{\"status\":\"success\",\"code\":\"" + code + "\",\"msg\":\"ok\",\"data\":" + dataJson + "}";
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private Activity start(Class<? extends Activity> type, Intent intent) throws Exception {
        return AppHost.start(intent.setClass(app, type));
    }

    private String body(String path) {
        RecordedRequest request = server.lastRequest(path);
        assertNotNull("no request to " + path, request);
        return request.getBody().clone().readUtf8();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The monthly report history lists each month the server returns.
    @Test
    public void monthlyHistoryListsTheMonths() throws Exception {
        answer("monthlyReportHistory", "999", "{\"historyList\":[{\"year\":\"2024\",\"month\":\"5\",\"learningScore\":80},"
                + "{\"year\":\"2024\",\"month\":\"4\",\"learningScore\":70}]}");

        Activity activity = start(PYbHistoryListActivity.class, new Intent());

        assertTrue(body("monthlyReportHistory").contains("\"vipId\":\"V1\""));
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.yuebao_title, "2024", "5")));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.yuebao_title, "2024", "4")));
    }

    // A monthly report that holds only Chinese shows its content, not the empty page.
    @Test
    public void monthlyReportOfOneSubjectShowsItsContent() throws Exception {
        answer("learningGrowthReportV2", "999", "{\"lastMonth\":\"5\",\"learningScore\":80,\"subjectKnowledgeInfoList\":[{\"subject\":\""
                + app.getString(R.string.chinese) + "\",\"weeklyReportList\":[{\"period\":\"5.1-5.7\",\"score\":80}]}]}");

        Activity activity = start(PYbDetailActivity.class, new Intent().putExtra("vipId", "V1").putExtra("year", "2024")
                .putExtra("month", "5").putExtra("isOld", false));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    // Error path: a refused history request shows the server's message and the empty state.
    @Test
    public void monthlyHistoryRefusedShowsTheEmptyState() throws Exception {
        Activity activity = start(PYbHistoryListActivity.class, new Intent());

        assertEquals("no data for /monthlyReportHistory", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview).getVisibility());
    }

    // The wrong-question print screen asks for the child's wrong questions of all subjects.
    @Test
    public void wrongQuestionPrintAsksForAllSubjects() throws Exception {
        answer("xy/wrongBook/getSubjectWrongQuestionList", "999", "{\"questionType\":1,\"list\":[],\"questionList\":[]}");

        start(PrintWrongQuestionOfKnowdgeActivity.class, new Intent().putExtra("fromPrint", true).putExtra("isAll", true));

        String sent = body("xy/wrongBook/getSubjectWrongQuestionList");
        assertTrue(sent, sent.contains("\"subjectName\":\"" + app.getString(R.string.All_subject) + "\""));
        assertTrue(sent, sent.contains("\"pageNo\":1"));
    }

    // A subject of the wrong-question book opens its paper, which the server builds from the book's questions.
    @Test
    public void wrongBookSubjectOpensThePaperOfItsQuestions() throws Exception {
        String math = app.getString(R.string.subject_math);

        // as the wrong-question detail's maths row opens it
        Activity paper = start(PPrintNewDetailActivity.class, new Intent().putExtra("from_wrong_book", true)
                .putExtra("subject", math).putExtra("wrongQuestionList", (java.io.Serializable) new ArrayList<>(Arrays.asList("q1", "q2")))
                .putExtra("type", "0"));

        assertFalse(paper.isFinishing());
        String sent = body("xy/V2/generateWrongQuestionPdf");
        assertTrue(sent, sent.contains("\"subject\":\"" + math + "\"") && sent.contains("\"q1\",\"q2\""));
    }

    // The weekly sync exercise asks for the paper of the subject it was opened with.
    @Test
    public void syncExerciseAsksForThePaperOfTheSubject() throws Exception {
        answer("xy/V2/trainRecommendQuestionListV6", "999", "{\"ifOldVersion\":false,\"pdfUrl\":\"\"}");
        String math = app.getString(R.string.subject_math);

        start(PSyncExerciseActivity.class, new Intent().setType(math).putExtra("have_math", true)
                .putExtra("begin_date", "2024.05.06").putExtra("end_date", "2024.05.12"));

        String sent = body("xy/V2/trainRecommendQuestionListV6");
        assertTrue(sent, sent.contains("\"subject\":\"" + math + "\""));
        assertTrue(sent, sent.contains("\"beginTime\":\"2024.05.06\""));
        assertTrue(sent, sent.contains("\"containAnswer\":0"));
    }

    // Printing the exercise before the child's info is loaded still reports the task done for the stored child.
    @Test
    public void syncExercisePrintWithoutChildInfoReportsTheTask() throws Exception {
        answer("xy/V2/trainRecommendQuestionListV6", "999", "{\"ifOldVersion\":false,\"pdfUrl\":\"\"}");
        Activity activity = start(PSyncExerciseActivity.class, new Intent().setType(app.getString(R.string.subject_math)).putExtra("have_math", true));

        activity.findViewById(R.id.tv_print_button).performClick();
        activity.findViewById(R.id.ll_strengthen_option).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_target_origin).performClick();
        AppHost.settle(500);

        assertTrue(body("xy/goldTask/completeTaskV2").contains("\"vipId\":\"V1\""));
    }

    // With the subject in the child's service, preview practice asks its version status and,
    // with no version set yet, opens the version list.
    @Test
    public void previewPractiseOpensTheVersionChoice() throws Exception {
        String first = app.getString(R.string.subject_first);
        PChildInfo child = new PChildInfo();
        child.setServerList(Arrays.asList(new ServiceDetail(first, 1)));
        SSApplication.setChildInfo(child);
        answer("xy/previewPractice/getVersionStatus", "999", "{\"list\":{\"versionType\":0}}");
        answer("xy/previewPractice/getVersion", "999", "{\"list\":[{\"subject\":\"" + first + "\",\"gradeInfoList\":"
                + "[{\"grade\":\"G1\",\"versionList\":[{\"version\":3,\"versionStr\":\"People's edition\"}]}]}]}");

        start(PreviewPractiseActivity.class, new Intent());

        assertTrue(body("xy/previewPractice/getVersionStatus").contains("\"subject\":\"" + app.getString(R.string.subject_tab_first) + "\""));
        assertNotNull(server.lastRequest("xy/previewPractice/getVersion"));
        assertNull(server.lastRequest("xy/previewPractice/prevUnitExercise"));
    }

    // With a version set, preview practice lists the served units by term: the 上学期 units under the first
    // term, the 下学期 ones under the second.
    @Test
    public void previewPractiseListsTheUnitsOfEachTerm() throws Exception {
        PChildInfo child = new PChildInfo();
        child.setServerList(Arrays.asList(new ServiceDetail(app.getString(R.string.subject_first), 1)));
        SSApplication.setChildInfo(child);
        answer("xy/previewPractice/getVersionStatus", "999", "{\"list\":{\"versionType\":1}}");
        answer("xy/previewPractice/prevUnitExercise", "999", "{\"list\":{\"grade\":\"G3\",\"version\":3,\"versionStr\":\"People's edition\","
                + "\"exerciseList\":[" + unit("u1", "Unit 1", "上学期") + "," + unit("u2", "Unit 2", "上学期") + ","
                + unit("u5", "Unit 5", "下学期") + "," + unit("u6", "Unit 6", "下学期") + "]}}");

        Activity activity = start(PreviewPractiseActivity.class, new Intent());

        assertEquals(Arrays.asList("Unit 1", "Unit 2"), unitNames(activity.findViewById(R.id.recycler_exercises_firstterm)));
        assertEquals(Arrays.asList("Unit 5", "Unit 6"), unitNames(activity.findViewById(R.id.recycler_exercises_secondterm)));
    }

    private static String unit(String id, String name, String semester) {
        return "{\"unitId\":\"" + id + "\",\"unitName\":\"" + name + "\",\"unitStatus\":0,\"semester\":\"" + semester
                + "\",\"videoLinkList\":[]}";
    }

    private static List<String> unitNames(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_unitname)).getText().toString());
        }
        return names;
    }

    // Submitting the marks of a preview print while the server says the subject's exercise now uses
    // another version shows the version popup with that version on the subject's row alone; on a
    // phone the submit button stays in the window below the marks.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void previewRecycleSubmitShowsTheSubjectsNewVersion() throws Exception {
        String math = app.getString(R.string.subject_tab_second);
        answer("xy/sumRev/getVersionStatus", "999", "{\"list\":{\"versionType\":1,\"version\":3,\"versionStr\":\"People's edition\"}}");
        answer("xy/sumRev/recyclingAnswers", "999", "{\"list\":[" + bigQuestion("q1", "1") + "," + bigQuestion("q2", "2") + "]}");

        Activity activity = start(PreviewPractiseRecycleActivity.class, new Intent().putExtra("subject", math).putExtra("printId", "P7"));
        assertTrue(body("xy/sumRev/getVersionStatus").contains("\"subject\":\"" + math + "\""));
        assertTrue(body("xy/sumRev/recyclingAnswers").contains("\"printId\":\"P7\""));
        assertTrue(AppHost.inWindow(activity.findViewById(R.id.preview_submit_btn)));
        activity.findViewById(R.id.preview_submit_btn).performClick();

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View shown = popup.getContentView();
        assertEquals("People's edition", ((TextView) shown.findViewById(R.id.pre_version_calc_version)).getText().toString());
        assertTrue(shown.findViewById(R.id.pre_version_calc_version_layout).isShown());
        assertEquals(View.GONE, shown.findViewById(R.id.pre_version_new_version_layout).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.pre_version_eng_version_layout).getVisibility());
        assertNull(server.lastRequest("xy/submitCorrection"));
    }

    // A mark on the first of two answers of a blank is what the preview print's correction sends for that blank.
    @Test
    public void previewRecycleSendsTheMarkOfTheFirstAnswerOfABlank() throws Exception {
        answer("xy/sumRev/getVersionStatus", "999", "{\"list\":{\"versionType\":0}}");
        answer("xy/sumRev/recyclingAnswers", "999", "{\"list\":[{\"bigQuestionIndex\":\"1\",\"knowledgeName\":\"Unit 1\",\"questionId\":\"q1\","
                + "\"questionList\":[{\"questionId\":\"q1-1\",\"smallQuestionIndex\":\"1\",\"answerJsonV1\":[{\"index\":0,\"selectedType\":0,"
                + "\"type\":\"1\",\"value\":\"A\",\"list\":[{\"type\":\"1\",\"value\":\"A1\"},{\"type\":\"1\",\"value\":\"A2\"}]}]}]}]}");

        Activity activity = start(PreviewPractiseRecycleActivity.class, new Intent().putExtra("subject", app.getString(R.string.subject_tab_second)).putExtra("printId", "P7"));
        RecyclerView answers = activity.findViewById(R.id.tss_json_item_recycler);
        assertEquals("A1", text(activity, R.id.tss_type_item_value));
        answers.getChildAt(0).findViewById(R.id.tss_json_value_item_root_layout).performClick();
        activity.findViewById(R.id.preview_submit_btn).performClick();
        AppHost.settle(500);

        String sent = body("xy/submitCorrection");
        assertTrue(sent, sent.contains("\"answerJsonV1\":[{\"index\":0,\"selectedType\":2}]"));
    }

    private static String bigQuestion(String id, String index) {
        return "{\"bigQuestionIndex\":\"" + index + "\",\"knowledgeName\":\"Unit " + index + "\",\"questionId\":\"" + id + "\","
                + "\"questionList\":[{\"questionId\":\"" + id + "-1\",\"smallQuestionIndex\":\"1\",\"answerJsonV1\":[{\"index\":0,"
                + "\"selectedType\":0,\"type\":\"1\",\"value\":\"A\",\"list\":[{\"type\":\"1\",\"value\":\"A" + index + "\"}]}]}]}";
    }

    // The printer home shows the saved printer; connecting asks the printer, whose licence
    // check refuses the app's placeholder key, so the screen offers to connect again.
    @Test
    public void printerHomeConnectsThroughTheLicenceCheck() throws Exception {
        try (StandInPrinter printer = new StandInPrinter()) {
            // the agreement accepted, as MainActivity records it; the app then starts the printer library
            UserPrefs.setUserAgreeProtocol(true);
            org.greenrobot.eventbus.EventBus.getDefault().post(new app.model.BaseEvent("third-party components_init"));
            UserPrefs.setPrintPractiseDeviceInfo("FT800-STANDIN," + StandInPrinter.HOST + ",AA:BB");
            Activity activity = start(PrintExerciseHomeActivity.class, new Intent());
            assertEquals("FT800-STANDIN", text(activity, R.id.tv_device_name));

            activity.findViewById(R.id.tv_device_connect_status).performClick();
            AppHost.settle(3000);

            assertEquals(app.getString(R.string.connect), text(activity, R.id.tv_device_connect_status));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                    .startsWith(app.getString(R.string.print_device_connect_fail)));
        }
    }

    // The print preview reads the PDF's pages before it renders them.
    @Test
    public void printPreviewReadsThePdf() throws Exception {
        File pdf = folder.newFile("paper.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("page 1"));
        document.newPage();
        document.add(new Paragraph("page 2"));
        document.close();

        Activity activity = start(PrintPreviewActivity.class, new Intent().putExtra("path", pdf.getPath()));

        // both pages were read; rendering them needs pdfium's native library, which the JVM host lacks
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingLayout).getVisibility());
    }

    // Settings show an available update and offer to set a password when none is set.
    @Test
    public void settingsShowUpdateAndPasswordState() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.3.0";
        answer("xy/home/version", "999", "{\"version\":\"99.0.0\"}");
        answer("xy/password/hasPassword", "999", "{\"hasPassword\":false}");

        Activity activity = start(PSettingsActivity.class, new Intent());

        assertTrue(body("xy/home/version").contains("\"type\":13"));
        assertEquals(app.getString(R.string.version_update) + "V99.0.0", text(activity, R.id.tv_version));
        assertEquals(app.getString(R.string.p_password_set), text(activity, R.id.tv_password_status));
    }

    // The difficult-question page loads the child's first page of questions.
    @Test
    public void difficultQuestionsLoadTheFirstPage() throws Exception {
        answer("sz/api/curator/curator/V1/problemList", "999", "{\"list\":[]}");

        Activity activity = start(PNantiBindActivity.class, new Intent());

        String sent = body("sz/api/curator/curator/V1/problemList");
        assertTrue(sent, sent.contains("\"pageSize\":10"));
        assertTrue(sent, sent.contains("\"vipId\":\"V1\""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listContainer).getVisibility());
    }

    // In the answered questions the parent turns the month wheels, and Confirm asks for the months shown.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void answeredQuestionsFollowThePickedMonths() throws Exception {
        UserPrefs.setZybService(1);
        answer("answeredProblemList", "999", "{\"list\":[{\"problemId\":\"Q1\",\"content\":\"3+4\",\"courseName\":\"数学\"},"
                + "{\"problemId\":\"Q2\",\"content\":\"5+6\",\"courseName\":\"数学\"}]}");
        Activity activity = start(PNantiListActivity.class, new Intent());
        Touches.touch(activity.findViewById(R.id.layout_tab_nosolute));
        Touches.touch(activity.findViewById(R.id.date_container));

        View dialog = AppHost.shownDialog().getWindow().getDecorView();
        IntFunction<String> middle = id -> ((WheelView) dialog.findViewById(id)).getCurentItemStr().replace(app.getString(R.string.month), "");
        String year = middle.apply(R.id.wheelview_year_1);
        // One row down on the start year: the year before.
        Touches.drag(dialog.findViewById(R.id.wheelview_year_1), 0, 40 * app.getResources().getDisplayMetrics().density);
        assertEquals(Integer.parseInt(year) - 1, Integer.parseInt(middle.apply(R.id.wheelview_year_1)));
        assertTrue(AppHost.inWindow(dialog.findViewById(R.id.tv_cancel)));
        Touches.touch(dialog.findViewById(R.id.tv_confirm));

        String sent = body("answeredProblemList");
        assertTrue(sent, sent.contains("\"startTime\":\"" + middle.apply(R.id.wheelview_year_1) + "-" + middle.apply(R.id.wheelview_month_1) + "\""));
        assertTrue(sent, sent.contains("\"endTime\":\"" + middle.apply(R.id.wheelview_year_2) + "-" + middle.apply(R.id.wheelview_month_2) + "\""));
        assertNull(AppHost.shownDialog());
    }

    // Scanning the device code binds the device found for it and returns to the home page.
    @Test
    public void scanBindsTheDevice() throws Exception {
        answer("getMyChildInfo", "999", "{}");
        answer("xy/V2/newSwipeQrCode", "999", "{\"derver\":\"D-42\"}");
        answer("xy/V2/bindConch", "999", "{}");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PSettingsChildInfo child = new PSettingsChildInfo();
        child.setVipId("V1");
        child.setChildName("Xiao Ming");

        Activity activity = start(PShellActivity.class, new Intent().putExtra("childinfo", child));
        assertEquals("Xiao Ming", text(activity, R.id.p_wellFare_name));
        activity.findViewById(R.id.p_shell_bind).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("intent_qrscan__info", "QR-1"));
        AppHost.settle(1500);

        assertTrue(body("xy/V2/newSwipeQrCode").contains("\"qrCode\":\"QR-1\""));
        assertTrue(body("xy/V2/bindConch").contains("\"derver\":\"D-42\""));
        assertEquals(HomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // The legacy report screen opens the semester report for that notice type.
    @Test
    public void studyReportOpensTheSemesterReport() throws Exception {
        Activity activity = start(PStudyReportProActivity.class, new Intent().setType("SEMESTER_GROWTH_REPORT_NOTICE"));

        assertEquals(app.getString(R.string.learn_part), text(activity, org.litepal.R.id.title));
    }

    // Recreated, as on a rotation, the study report holds one semester report, not a second one over it.
    @Test
    public void studyReportRecreatedHoldsOneSemesterReport() throws Exception {
        ActivityController<PStudyReportProActivity> controller = Robolectric.buildActivity(PStudyReportProActivity.class,
                new Intent(app, PStudyReportProActivity.class).setType("SEMESTER_GROWTH_REPORT_NOTICE")).setup();

        controller.recreate();
        AppHost.settle(500);

        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SubjectReportFragment).count());
    }

    // The calendar: at the first tap on a day with homework and its report, the homework entry opens the
    // report's feedback screen for that day.
    @Test
    public void calendarDayWithAReportOpensTheReportFeedback() throws Exception {
        Calendar today = Calendar.getInstance();
        String day = String.format(Locale.ROOT, "%1$tY-%1$tm-%1$td", today);
        answer("calendarTrack", "999", "{\"list\":[{\"thatDay\":\"" + day + "\",\"hasHomeWork\":1,\"hasReport\":1}]}");
        // As the legacy parent home's calendar entry starts it.
        Activity calendar = start(PCalendarActivity.class, new Intent().putExtra("ismain", true));

        View month = calendar.findViewById(R.id.monthDateView);
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + today.get(Calendar.DAY_OF_MONTH) - 1;
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
        float y = 40 * month.getResources().getDisplayMetrics().density * (cell / 7 + 1.5f);
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle(500);
        calendar.findViewById(R.id.p_calendar_homework_feedback_layout).performClick();

        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(PHwFeedbackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(day, next.getStringExtra("date"));
    }

    // A day's report that names the state of one subject only shows that state without an error.
    @Test
    public void reportWithOneSubjectsStateShowsItWithoutAnError() throws Exception {
        String chinese = app.getString(R.string.chinese);
        answer("xy/V2/homeworkReportV5", "999", "{\"subjectTaskList\":[{\"subject\":\"" + chinese + "\",\"status\":1}],\"correctList\":[]}");
        ShadowToast.reset();

        Activity activity = start(PHwFeedbackActivity.class, new Intent().putExtra("date", "2026-12-10").putExtra("vipId", "V1"));

        assertEquals(app.getString(R.string.hw_finished), text(activity, R.id.chineseTaskStatus));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static final String FOUR_MODULES = "\"moduleList\":["
            + "{\"module\":\"数与代数\",\"type\":1,\"knowledgePointMasteryList\":[{\"knowledgeName\":\"两位数乘法\",\"status\":3,\"statusText\":\"掌握\"}]},"
            + "{\"module\":\"图形与几何\",\"type\":2,\"knowledgePointMasteryList\":[{\"knowledgeName\":\"长方形面积\",\"status\":1,\"statusText\":\"薄弱\",\"wrongCount\":2}]},"
            + "{\"module\":\"统计与概率\",\"type\":1,\"knowledgePointMasteryList\":[{\"knowledgeName\":\"条形统计图\",\"status\":3,\"statusText\":\"掌握\"}]},"
            + "{\"module\":\"综合与实践\",\"type\":2,\"knowledgePointMasteryList\":[{\"knowledgeName\":\"数字编码\",\"status\":1,\"statusText\":\"薄弱\",\"wrongCount\":1}]}]";

    /** Each of the list's rows can be scrolled into a phone's window. */
    private static void assertEachRowScrollsIntoWindow(RecyclerView list, int rows) {
        assertEquals(rows, list.getAdapter().getItemCount());
        for (int i = 0; i < rows; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertTrue("row " + i, row != null && AppHost.scrolledIntoWindow(row));
        }
    }

    // The weekly report detail of a subject lists its knowledge modules, each with its knowledge points;
    // on a phone the page scrolls to each of the four.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void weeklyReportDetailListsTheModules() throws Exception {
        answer("xy/learningsituation/weekly/growthReport", "999", "{\"subjectList\":[{\"subjectName\":\"数学\",\"childName\":\"小明\","
                + "\"learningScore\":85.5,\"totalKnowledgeNum\":4," + FOUR_MODULES + "}]}");

        Activity activity = start(WeeklyReportDetailActivity.class, new Intent().putExtra("have_math", true)
                .putExtra("beginTime", "2026.12.07").putExtra("endTime", "2026.12.13"));

        assertTrue(body("xy/learningsituation/weekly/growthReport").contains("\"beginTime\":\"2026.12.07\""));
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("数与代数-" + app.getString(R.string.progress_training_progress)));
        assertTrue(texts.toString(), texts.contains("图形与几何") && texts.contains("两位数乘法") && texts.contains("长方形面积"));
        assertTrue(texts.toString(), texts.contains("综合与实践") && texts.contains("数字编码"));
        assertEachRowScrollsIntoWindow(activity.findViewById(R.id.list_modules), 4);
    }

    // Sharing a weekly report to a friend while no report of the subject came back tells that there is
    // nothing to share.
    @Test
    public void weeklyReportWithoutAReportToShareTellsSo() throws Exception {
        answer("xy/learningsituation/weekly/growthReport", "999", "{\"subjectList\":[]}");
        Activity activity = start(WeeklyReportDetailActivity.class, new Intent().putExtra("have_math", true)
                .putExtra("beginTime", "2026.12.07").putExtra("endTime", "2026.12.13"));

        activity.findViewById(R.id.iv_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_wechat).performClick();

        assertEquals(app.getString(R.string.share_weixin_tip), ShadowToast.getTextOfLatestToast());
    }

    // The study report that a report message opens lists each served module, question type and group of
    // knowledge to consolidate; on a phone the page scrolls to each, and its summary takes the page to the modules.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void studyReportFromAMessageListsEachModule() throws Exception {
        String names = "\"knowledgeList\":[{\"name\":\"两位数乘法\"},{\"name\":\"长方形面积\"},{\"name\":\"条形统计图\"},{\"name\":\"数字编码\"}]}";
        answer("learningGrowthReportV2", "999", "{\"learningScore\":85,\"totalKnowledgeNum\":4," + FOUR_MODULES
                + ",\"questionTypeMasteryList\":[{\"questionType\":\"选择题\",\"status\":3,\"statusText\":\"掌握\"},"
                + "{\"questionType\":\"填空题\",\"status\":2,\"statusText\":\"一般\"},{\"questionType\":\"应用题\",\"status\":1,\"statusText\":\"薄弱\"}],"
                + "\"progressiveKnowledgeList\":[{\"masteryText\":\"已掌握\"," + names + ",{\"masteryText\":\"未掌握\"," + names
                + ",{\"masteryText\":\"未掌握\"," + names + "]}");
        long created = System.currentTimeMillis();

        // as a report message of the message list opens it
        Activity activity = start(PZbDetailActivity.class, new Intent()
                .putExtra("zyb_subject", app.getString(R.string.jxys_course_express)).putExtra("vipId", "V1")
                .putExtra("beginTime", DateUtils.formatDate(created - 3600 * 1000 * 24 * 7))
                .putExtra("endTime", DateUtils.formatDate(created - 3600 * 1000 * 24)));

        assertTrue(AppHost.visibleTexts(activity).contains("综合与实践"));
        View page = activity.findViewById(R.id.scroll_view);
        activity.findViewById(R.id.txt_summary).performClick();
        AppHost.settle(50);
        assertTrue("page at " + page.getScrollY(), page.getScrollY() > 0);
        assertEachRowScrollsIntoWindow(activity.findViewById(R.id.module_recycler), 4);
        assertEachRowScrollsIntoWindow(activity.findViewById(R.id.questiontype_recycler), 3);
        assertEachRowScrollsIntoWindow(activity.findViewById(R.id.progressive_recycler), 3);
    }

    // The calendar's last seven days fill each subject's row from the served report: 数学, 科学 and 综合 show
    // their counts and accuracy, and the 科学 wrong questions open that subject's history.
    @Test
    public void calendarWeekFillsEachSubjectsRow() throws Exception {
        answer("recentV2", "999", "{\"reportList\":["
                + "{\"courseName\":\"数学\",\"homeworkCount\":3,\"problemCount\":1,\"wrongQuestionCount\":2,\"totalCount\":90},"
                + "{\"courseName\":\"科学\",\"homeworkCount\":4,\"problemCount\":0,\"wrongQuestionCount\":5,\"totalCount\":80},"
                + "{\"courseName\":\"综合\",\"homeworkCount\":2,\"problemCount\":6,\"wrongQuestionCount\":1,\"totalCount\":70}]}");

        Activity calendar = start(PCalendarActivity.class, new Intent().putExtra("ismain", true));

        assertEquals("4", text(calendar, R.id.bz_task_default));
        assertEquals("5", text(calendar, R.id.bz_cuoti_default));
        assertEquals("科学80%", text(calendar, R.id.data_two_text));
        assertEquals("2", text(calendar, R.id.hx_task_default));
        assertEquals("6", text(calendar, R.id.hx_test_task_default));
        assertEquals("综合70%", text(calendar, R.id.data_three_text));
        calendar.findViewById(R.id.bz_cuoti_title_layout).performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(PCuotiHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("科学", next.getType());
    }

    // The wallet shows the balance that the server reports.
    @Test
    public void walletShowsTheBalance() throws Exception {
        answer("walletInfo", "999", "{\"money\":12.5,\"isPaypswd\":1}");

        Activity activity = start(PWalletActivity.class, new Intent());

        assertEquals(app.getString(R.string.balance_display, "12.5"), text(activity, R.id.tv_balance));
    }

    // An amount of only a decimal point shows no withdrawal fee.
    @Test
    public void withdrawAmountOfOnlyAPointShowsNoFee() throws Exception {
        answer("walletInfo", "999", "{\"money\":12.5,\"isPaypswd\":1}");
        answer("walletBankList", "999", "{\"list\":[{\"id\":\"B1\",\"bankName\":\"Bank A\",\"cardNumber\":\"1234\",\"rate\":0.01}]}");
        Activity activity = start(PWithDrawActivity.class, new Intent());

        ((TextView) activity.findViewById(R.id.addAticv3_sx_edt)).setText(".");

        assertEquals("0", text(activity, R.id.tv_fee));
    }

    // With the lesson service, the one-to-one page shows the child's card; the class card's lesson change refuses
    // a past time and sends a time ahead as its wheels show it in their middle.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void oneToOneShowsTheChildCardAndMovesALessonToTheTimeShown() throws Exception {
        UserPrefs.setLessonService(1);
        answer("lessonServiceManager", "999", "{\"list\":[{\"bizType\":1,\"childName\":\"Xiao Ming\",\"teacherType\":\"1\"},"
                + "{\"bizType\":4,\"planStatus\":4,\"studyPlanCount\":8,\"courseId\":\"C1\",\"attendClassTime\":\"2026-01-05 09:00:00\"}]}");
        answer("courseTimeTable", "999", "{\"list\":[{\"date\":\"" + DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                + "\",\"type\":1,\"courses\":[{\"courseId\":\"C1\",\"startTime\":\"09:00\",\"endTime\":\"11:00\",\"status\":1}]}]}");

        Activity activity = start(POne2OneActivity.class, new Intent());

        assertTrue(body("lessonServiceManager").contains("\"vipId\":\"V1\""));
        assertTrue(AppHost.visibleTexts(activity).contains("Xiao Ming"));
        Touches.touchText(activity, "Change class");
        Activity change = AppHost.follow(activity, 1);
        Touches.touchText(change, "09:00-11:00");
        View dialog = AppHost.shownDialog().getWindow().getDecorView();
        // two touches on the year wheel bring 2000 to its middle: after next year the wheel starts again
        Touches.touch(dialog.findViewById(R.id.wv_year));
        Touches.touch(dialog.findViewById(R.id.wv_year));
        assertEquals("2000", middleOf(dialog.findViewById(R.id.wv_year)));
        Touches.touch(dialog.findViewById(R.id.tv_confirm_dialog));
        assertEquals(app.getString(R.string.last_time), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("applyCourseTime"));
        // a touch on the year wheel of a new dialog brings next year to its middle
        Touches.touch(dialog.findViewById(R.id.tv_cancel_dialog));
        Touches.touchText(change, "09:00-11:00");
        dialog = AppHost.shownDialog().getWindow().getDecorView();
        Touches.touch(dialog.findViewById(R.id.wv_year));
        String shown = middleOf(dialog.findViewById(R.id.wv_year)) + "-" + middleOf(dialog.findViewById(R.id.wv_moth)) + "-"
                + middleOf(dialog.findViewById(R.id.wv_day)) + " " + middleOf(dialog.findViewById(R.id.wv_fromTimes)) + ":00";
        assertTrue(shown, shown.startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-"));
        Touches.touch(dialog.findViewById(R.id.tv_confirm_dialog));

        String sent = body("applyCourseTime");
        assertTrue(sent, sent.contains("\"currentPlanTime\":\"" + shown + "\"") && sent.contains("\"courseId\":\"C1\""));
    }

    /** The text that a wheel draws nearest to its middle, as a person reads it there. */
    private static String middleOf(View wheel) {
        String[] middle = {null};
        float[] distance = {Float.MAX_VALUE};
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                float from = Math.abs(y + (paint.ascent() + paint.descent()) / 2 - wheel.getHeight() / 2f);
                if (from < distance[0]) {
                    distance[0] = from;
                    middle[0] = text;
                }
            }
        });
        return middle[0];
    }

    // Rule: without the lesson service nothing is asked and the no-permission message shows.
    @Test
    public void oneToOneWithoutLessonServiceAsksNothing() throws Exception {
        UserPrefs.setLessonService(0);

        Activity activity = start(POne2OneActivity.class, new Intent());

        assertNull(server.lastRequest("lessonServiceManager"));
        assertEquals(app.getString(R.string.message_noPower), text(activity, R.id.tv_tipsEmpty_emptyMsg));
    }

    // Rule: preview practice asks nothing for a subject outside the child's service.
    @Test
    public void previewPractiseWithoutServiceAsksNothing() throws Exception {
        start(PreviewPractiseActivity.class, new Intent());

        assertNull(server.lastRequest("xy/previewPractice/getVersionStatus"));
    }

    // Rule: a wallet without a payment password asks to set one before any wallet action.
    @Test
    public void walletWithoutPayPasswordAsksForOne() throws Exception {
        answer("walletInfo", "999", "{\"money\":3,\"isPaypswd\":0}");
        Activity activity = start(PWalletActivity.class, new Intent());

        activity.findViewById(R.id.tv_recharge).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(AppHost.visibleTexts(activity).contains(app.getString(R.string.no_came_password)));
    }
    // Rule: a renewal paid through Alipay counts only when Alipay reports it paid; its stand-in
    // answers unpaid, so the renewal is not recorded.
    @Test
    public void renewalThroughAlipayStaysUnpaid() throws Exception {
        answer("xy/home/getMyInfoV2", "999", "{\"childList\":[{\"vipId\":\"V1\",\"childType\":0,\"isMain\":1}]}");
        answer("service/payVIP", "999", "{\"orderString\":\"order-1\"}");
        UserPrefs.setRenewVip("");
        Activity activity = start(PRenewActivity.class, new Intent());

        activity.findViewById(R.id.radio1Layout).performClick();
        activity.findViewById(R.id.selectText).performClick();
        AppHost.settle(1500);

        assertTrue(body("service/payVIP").contains("\"payType\":1"));
        assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("", UserPrefs.getRenewVip());
        assertFalse(activity.isFinishing());
    }

    // A page of the bank choice that holds a single bank shows that bank.
    @Test
    public void bankChoiceShowsASingleBank() throws Exception {
        answer("supportBankList", "999", "{\"list\":[{\"bankId\":\"K1\",\"bankName\":\"Bank A\"}]}");

        Activity activity = start(PSelectBankActivity.class, new Intent());

        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("Bank A"));
    }

    // On a phone the confirm, select-all and cancel controls keep their height inside the window below the listed questions.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void confirmSelectAllAndCancelShowBelowTheList() throws Exception {
        answer("xy/wrongBook/getSubjectWrongQuestionList", "999", "{\"questionType\":2,\"list\":[],\"questionList\":["
                + "{\"questionId\":\"q1\",\"question\":\"1+1=?\",\"questionJson\":[{\"type\":1,\"value\":\"1+1=?\"}],\"childQuestionList\":[]}]}");

        // as the wrong-question book's "print all" opens it
        Activity activity = start(PrintWrongQuestionOfKnowdgeActivity.class, new Intent()
                .putExtra("isAll", true).putExtra("subject", app.getString(R.string.subject_math)));

        for (int id : new int[]{R.id.tv_confirm, R.id.ll_select_all, R.id.tv_select_cancel}) {
            assertTrue(activity.getResources().getResourceEntryName(id), AppHost.inWindow(activity.findViewById(id)));
        }
    }

    // Selecting all of an uploaded homework with three pictures hands all three pictures to the print screen.
    @Test
    public void wrongQuestionPrintSelectsEveryPictureOfAHomework() throws Exception {
        answer("xy/wrongBook/getSubjectWrongQuestionList", "999", "{\"questionType\":1,\"questionList\":[],\"list\":[{\"homeworkId\":\"h1\","
                + "\"createTime\":\"2024-05-06\",\"week\":\"Mon\",\"pictureList\":[{\"homeworkPictureId\":\"p1\",\"pictureUrl\":\"pics/p1.png\"},"
                + "{\"homeworkPictureId\":\"p2\",\"pictureUrl\":\"pics/p2.png\"},{\"homeworkPictureId\":\"p3\",\"pictureUrl\":\"pics/p3.png\"}]}]}");

        // as the wrong-question book's "print all" opens it
        Activity activity = start(PrintWrongQuestionOfKnowdgeActivity.class, new Intent().putExtra("fromPrint", true).putExtra("isAll", true));
        activity.findViewById(R.id.tv_confirm).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_find_teachers).performClick();

        java.util.Set<String> pictures = new java.util.TreeSet<>();
        for (com.bralavio.fullparent.Parent.Data.SelectImageData picked : SSApplication.getInstance().getSelectedImages()) {
            pictures.add(picked.getFilekey());
        }
        assertEquals("[pics/p1.png, pics/p2.png, pics/p3.png]", pictures.toString());
    }
}
