package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralavio.fullparent.SSApplication;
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
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** R01-R18: the teacher sub-role screens (house, organisation, online), each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class SubRoleJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/subrole_jobs").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-r");
        // The user has agreed to the terms: the app then sets up its local store and the other components.
        ((SSApplication) RuntimeEnvironment.getApplication()).initThirdPartyComponents();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Activity start(Class<?> screen, Intent intent) throws Exception {
        return AppHost.start(intent.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    /** The body of the last request to the path, which must have been sent with the user's token. */
    private String sent(String path) {
        RecordedRequest request = server.lastRequest(path);
        assertNotNull(path + " not requested", request);
        assertTrue(request.getPath().contains("accessToken=tok-r"));
        return request.getBody().readUtf8();
    }

    @Test
    public void r01WorkbenchShowsTheTeacherAndHerRoles() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(TeacherBusinessActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("Chen Jing"));
        sent("teacherapp/V2/correctTeacherInfo");
    }

    @Test
    public void r01ProfileShowsTheTeachingRolesTheServerLists() throws Exception {
        Activity profile = start(SelfTeacherInfoActivity.class, new Intent());
        sent("teacherapp/V2/orgMyInfo");
        assertTrue(AppHost.visibleTexts(profile).contains("Chen Jing"));
        assertEquals(android.view.View.VISIBLE, profile.findViewById(com.bralavio.fullparent.R.id.role_name5).getVisibility());
        assertEquals(android.view.View.VISIBLE, profile.findViewById(com.bralavio.fullparent.R.id.role_name3).getVisibility());
        assertEquals(android.view.View.GONE, profile.findViewById(com.bralavio.fullparent.R.id.role_name4).getVisibility());
    }

    @Test
    public void r02SchoolTeacherAsksForItsAuditState() throws Exception {
        start(SchoolTeacherInfoActivity.class, new Intent());
        sent("teacherapp/V2/findLibTeacherAuditInfo");
    }

    @Test
    public void r03OnlineTeacherProfileAsksForTheOnlineRole() throws Exception {
        start(LineTeacherInfoActivity.class, new Intent());
        assertTrue(sent("teacherapp/V2/myInfo").contains("\"type\":2"));
    }

    @Test
    public void r04OnlineWorkbenchShowsTheOnlineStateAndTheFirstChineseHomeworkPage() throws Exception {
        Activity workbench = start(LineBusinessActivity.class, new Intent());
        assertTrue(AppHost.visibleTexts(workbench).contains("Online mode"));
        // the page's row went into the list, so the empty view is gone
        assertEquals(android.view.View.GONE, workbench.findViewById(com.bralavio.fullparent.R.id.empty_layout).getVisibility());
        String body = sent("teacherapp/V2/platform/homeworkList");
        assertTrue(body, body.contains("\"pageNo\":1") && body.contains("\"subject\":\"语文\""));
    }

    @Test
    public void r05ErrorWarningsOpenTheWrongRemindList() throws Exception {
        Activity messages = start(LineMessageActivity.class, new Intent());
        messages.findViewById(com.bralavio.fullparent.R.id.rl_error_warn).performClick();
        List<String> texts = AppHost.visibleTexts(AppHost.follow(messages, 1));
        assertTrue(texts.toString(), texts.contains("Title418 1") && texts.contains("Li Lei"));
        assertTrue(sent("teacherapp/V2/errorWarnNoticeList").contains("\"pageNo\":1"));
    }

    @Test
    public void r06HouseHomeShowsTheTaskTabsAndAsksForItsClasses() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(HouseBusinessActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("Tab Ongoing"));
        assertTrue(sent("xy/master/class/classList").contains("\"type\":2"));
    }

    @Test
    public void r07HomeworkUploadOpensOnTheGallery() throws Exception {
        Activity upload = start(HouseHomeworkUploadActivity.class, new Intent());
        assertTrue(AppHost.visibleTexts(upload).contains("Gallery"));
    }

    @Test
    public void r08RollCallListsTheClassStudents() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(HouseSignActivity.class, new Intent().putExtra("classId", "c1")));
        assertTrue(texts.toString(), texts.contains("Li Lei"));
        assertTrue(sent("library/V2/signStudentList").contains("\"classId\":\"c1\""));
    }

    @Test
    public void r09StudentHubAsksForItsHistoryAndServices() throws Exception {
        start(HouseHistoryTaskActivity.class, new Intent().setType("v1"));
        assertTrue(sent("homeworkHistory").contains("\"vipId\":\"v1\""));
        assertTrue(sent("sz/api/common/common/getChildService").contains("\"vipId\":\"v1\""));
    }

    @Test
    public void r10StageEvaluationsOfTheStudentAreAskedFor() throws Exception {
        start(HouseStageEvaluationActivity.class, new Intent().setType("v1"));
        assertTrue(sent("library/V2/getPhaseTestPrintingList").contains("\"vipId\":\"v1\""));
    }

    @Test
    public void r11StudyMaterialsOfTheStudentAreAskedFor() throws Exception {
        start(HouseExcellentActivity.class, new Intent().putExtra("student_vipId", "v1"));
        assertTrue(sent("childBookList").contains("\"vipId\":\"v1\""));
    }

    @Test
    public void r12SemesterReviewsOfTheStudentAreAskedFor() throws Exception {
        start(HousewrongHistoryActivity.class, new Intent().setType("v1"));
        assertTrue(sent("library/V2/semesterReview/getPrintingList").contains("\"vipId\":\"v1\""));
    }

    @Test
    public void r13ListeningUnitsStartAtTheFirstPage() throws Exception {
        start(HouseListenUnitActivity.class, new Intent());
        assertTrue(sent("getCourseAudioList").contains("\"pageNo\":1"));
    }

    @Test
    public void r14OrganisationHomeAsksForTheTeacherAndItsClasses() throws Exception {
        start(OrganBusinessActivity.class, new Intent());
        sent("organization/V2/getMyInfo");
        sent("organization/V2/newClassList");
    }

    @Test
    public void r15StudentServicesShowTheStudent() throws Exception {
        Activity services = start(OrganStudentServiceActivity.class, new Intent().setType("v1").putExtra("studentName", "Li Lei"));
        assertTrue(AppHost.visibleTexts(services).contains("Li Lei"));
        assertTrue(sent("sz/api/common/common/getChildService").contains("\"vipId\":\"v1\""));
    }

    @Test
    public void r16WrongQuestionsOpenOnThePrintList() throws Exception {
        Activity wrong = start(CuoTiNewActivity.class, new Intent().setType("v1").putExtra("studentName", "Li Lei"));
        assertNotNull(((androidx.fragment.app.FragmentActivity) wrong).getSupportFragmentManager().findFragmentById(com.bralavio.fullparent.R.id.container));
    }

    @Test
    public void r17ProblemQuestionsStartAtTheFirstPage() throws Exception {
        start(OrganNantiListActivity.class, new Intent());
        assertTrue(sent("organization/V2/problemPictureList").contains("\"pageNo\":1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void r18HomeworkStatisticsAskForTheClassSubjects() throws Exception {
        MasterHomeTest.drawFirstFrame(start(OrganStudentHomeworkActivity.class, new Intent().setType("v1").putExtra("clssid", "c1")));
        assertTrue(sent("organization/V2/subjectList").contains("\"classId\":\"c1\""));
    }
}
