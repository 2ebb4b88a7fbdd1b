package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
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

/** R01-R19: the teacher sub-role screens (house, organisation, online), each started as its caller starts it. */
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

    /** Scrolls the screen to the view, as a user's swipe would, and tells whether it is then whole in the window. */
    private static boolean scrolledIntoWindow(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppHost.settle(50);
        return AppHost.inWindow(view);
    }

    @Test
    public void r01WorkbenchShowsTheTeacherAndHerRoles() throws Exception {
        List<String> texts = AppHost.visibleTexts(start(TeacherBusinessActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("Chen Jing"));
        sent("teacherapp/V2/correctTeacherInfo");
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
    @Config(qualifiers = "w360dp-h640dp")
    public void r06OnAPhoneTheStudentTabStaysBelowTheTaskListAndOpensTheStudentSearch() throws Exception {
        Activity house = start(HouseBusinessActivity.class, new Intent());
        assertEquals(3, ((RecyclerView) house.findViewById(R.id.taskRecyclerView)).getAdapter().getItemCount());

        View studentTab = house.findViewById(R.id.classes_manager_tab);
        assertTrue(AppHost.inWindow(house.findViewById(R.id.photo_manager_tab)) && AppHost.inWindow(studentTab));
        studentTab.performClick();
        AppHost.settle(1500);

        assertTrue(house.findViewById(R.id.classes_manager_tv).isSelected());
        assertFalse(house.findViewById(R.id.taskRecyclerView).isShown());
        sent("library/V2/allStudentList");
        assertTrue(AppHost.inWindow(studentTab));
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
    @Config(qualifiers = "w360dp-h640dp")
    public void r14OnAPhoneTheOrganisationTabsAvatarAndClassPickerStayInTheWindowAndWork() throws Exception {
        Activity home = start(OrganBusinessActivity.class, new Intent());
        int[] controls = {R.id.avatar, R.id.class_picker, R.id.student_tab_layout, R.id.class_info_layout,
                R.id.homework_tab_layout, R.id.problem_tab_layout, R.id.storage};
        for (int id : controls) {
            assertTrue(home.getResources().getResourceEntryName(id), AppHost.inWindow(home.findViewById(id)));
        }

        home.findViewById(R.id.class_picker).performClick();
        // the picker offers the two classes of the list
        assertEquals(2, ((RecyclerView) AppHost.shownDialog().findViewById(R.id.hl_item_list)).getAdapter().getItemCount());
        AppHost.shownDialog().dismiss();
        home.findViewById(R.id.problem_tab_layout).performClick();
        AppHost.settle(1500);
        assertTrue(home.findViewById(R.id.problem_tab).isSelected());
        assertTrue(sent("organization/V2/problemPictureList").contains("\"classId\":\"c1\""));
        home.findViewById(R.id.homework_tab_layout).performClick();
        AppHost.settle(1500);
        assertTrue(home.findViewById(R.id.homework_tab).isSelected());
        home.findViewById(R.id.avatar).performClick();
        assertEquals(OrganMyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.storage).performClick();
        assertEquals(RoleSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        for (int id : controls) {
            assertTrue(home.getResources().getResourceEntryName(id), AppHost.inWindow(home.findViewById(id)));
        }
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

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void r19OnAPhoneAProblemScrollsToItsSimilarQuestionsAndTheTeachersPhotosAndVoices() throws Exception {
        // as a problem of the organisation's problem list opens it
        Activity answer = start(OrganProblemAnswerActivity.class, new Intent()
                .putExtra("problemPictureId", "pp1").putExtra("imagepath", "pics/pp1.png"));
        assertTrue(sent("findProblemPictureDetail").contains("\"problemPictureId\":\"pp1\""));

        RecyclerView similar = answer.findViewById(R.id.similar_question_recycler);
        RecyclerView voices = answer.findViewById(R.id.voice_recycler);
        android.widget.GridView photos = answer.findViewById(R.id.image_grid);
        assertEquals(2, similar.getChildCount());
        assertEquals(2, voices.getChildCount());
        // the teacher's two photos and the add-photo entry
        assertEquals(3, photos.getChildCount());
        View[] parts = {similar.getChildAt(0), similar.getChildAt(1), photos.getChildAt(0), photos.getChildAt(1),
                voices.getChildAt(0), voices.getChildAt(1)};
        for (int i = 0; i < parts.length; i++) {
            assertTrue("part " + i, scrolledIntoWindow(parts[i]));
        }
    }
}
