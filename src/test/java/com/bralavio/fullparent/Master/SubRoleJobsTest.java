/*
 * Robolectric tests that start each teacher sub-role screen (house, organisation, online) with the
 * intent its caller would use, against a StandInServer that answers from the /subrole_jobs
 * resource folder. Each test then checks what the screen shows, which screen it starts next, or
 * the JSON body of the requests it sent. setUp must run in its order: server first, then
 * preferences initialised, cleared and given the token, then the app's components set up, so every
 * screen finds its server and token in place. The sent helper ties each request check to the
 * token, and serve replaces the server for tests that need answers of their own.
 */
package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Parent.Activity.NoServiceActivity;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.util.List;

import host.AppHost;
import host.Touches;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The teacher sub-role screens (house, organisation, online), each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class SubRoleJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, so each request a screen makes during start is answered
        // from this folder.
        server = AppHost.startServer(getClass().getResource("/subrole_jobs").getPath());
        // the app's preference holder is static and outlives one test's process
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        // Cleared after init and before the token is put: clearing later would drop the token, and
        // values left by an earlier test (such as a stored header picture path) would change what
        // screens show.
        UserPrefs.clear();
        // The same token that sent expects as accessToken in every request's path.
        UserPrefs.putString("token", "tok-r");
        // The user has agreed to the terms: the app then sets up its local store and the other components.
        ((SSApplication) RuntimeEnvironment.getApplication()).initThirdPartyComponents();
    }

    @After
    public void tearDown() throws Exception {
        // Shuts the server the field holds now, which may be the one serve or a test started in
        // place of the first.
        server.shutdown();
    }

    /**
     * The component is set on the caller's own intent, so the type and extras a test added to it
     * travel with it to the screen.
     */
    private Activity start(Class<?> screen, Intent intent) throws Exception {
        return AppHost.start(intent.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    /** The body of the last request to the path, which must have been sent with the user's token. */
    private String sent(String path) {
        // A null request means the screen never called that path; the assertion message names the
        // path so a failure says which call is missing.
        RecordedRequest request = server.lastRequest(path);
        assertNotNull(path + " not requested", request);
        // Every checked request must carry the user's token in its query, so a screen that forgot
        // the token fails here, not just one that skipped the call.
        assertTrue(request.getPath().contains("accessToken=tok-r"));
        // readUtf8 consumes the recorded Okio buffer, so each test reads a given request's body
        // once through this helper.
        return request.getBody().readUtf8();
    }

    /** Scrolls the screen to the view, as a user's swipe would, and tells whether it is then whole in the window. */
    @Test
    public void workbenchShowsTheTeacherAndHerRoles() throws Exception {
        // The workbench starts with a plain intent; the texts gathered right after start must
        // already hold the served teacher name, so the info answer has been applied by then.
        List<String> texts = AppHost.visibleTexts(start(TeacherBusinessActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("Chen Jing"));
        // The return value is unused: sent's own assertions check that the info request went out
        // with the token.
        sent("teacherapp/V2/correctTeacherInfo");
    }

    @Test
    public void profileShowsTheTeachingRolesTheServerLists() throws Exception {
        // The profile asks the server which teaching roles the teacher holds and shows one label
        // per role.
        Activity profile = start(SelfTeacherInfoActivity.class, new Intent());
        sent("teacherapp/V2/orgMyInfo");
        assertTrue(AppHost.visibleTexts(profile).contains("Chen Jing"));
        // With the default answers, roles 5 and 3 are shown and role 4 is hidden; the folder's
        // role list decides this, not the layout.
        assertEquals(android.view.View.VISIBLE, profile.findViewById(com.bralavio.fullparent.R.id.role_name5).getVisibility());
        assertEquals(android.view.View.VISIBLE, profile.findViewById(com.bralavio.fullparent.R.id.role_name3).getVisibility());
        assertEquals(android.view.View.GONE, profile.findViewById(com.bralavio.fullparent.R.id.role_name4).getVisibility());
    }

    @Test
    public void schoolTeacherAsksForItsAuditState() throws Exception {
        // Only the start is needed: the audit state request is made while the screen opens.
        start(SchoolTeacherInfoActivity.class, new Intent());
        sent("teacherapp/V2/findLibTeacherAuditInfo");
    }

    /** Serves the given endpoint answers ("path", "json", ...) from a data folder of this test alone. */
    private void serve(String... answers) throws Exception {
        // The running server is shut before its replacement starts, so no request from a later
        // screen can reach the old answers.
        server.shutdown();
        // Answers come in pairs, an endpoint path followed by its JSON, so the argument count is
        // even.
        server = AppHost.startServer(AppHost.answerFolder(answers).getPath());
    }

    // A school teacher whose submitted details the server refuses stays on the form with them.
    @Test
    public void refusedSchoolTeacherDetailsStayOnTheForm() throws Exception {
        // The audit answer gives status 1 and school l1, and perfectInfo answers with an error and
        // a message, so the screen has a school to submit and a refusal to handle.
        serve("teacherapp/V2/findLibTeacherAuditInfo", "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"\",\"data\":{\"teacherName\":\"Chen Jing\","
                + "\"libName\":\"North School\",\"libId\":\"l1\",\"status\":1,\"subjectList\":[\"x\"],\"typeList\":[15]}}",
                "teacherapp/V2/perfectInfo", "{\"status\":\"error\",\"code\":\"500\",\"msg\":\"school is full\"}");
        // as the role choice opens it for a teacher still to fill in her details
        Activity form = start(SchoolTeacherInfoActivity.class, new Intent().putExtra("teacher_status", 1));
        // Submitting sends perfectInfo; settle gives the refused answer time to return before the
        // screen's state is checked.
        form.findViewById(R.id.btn_submit).performClick();
        AppHost.settle(1000);

        // The libId in the body comes from the audit answer, which shows that the form was filled
        // from the server before it was sent.
        assertTrue(sent("teacherapp/V2/perfectInfo").contains("\"libId\":\"l1\""));
        // After the refusal the form neither finishes nor starts another screen, and the school
        // name is still on it.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(AppHost.visibleTexts(form).contains("North School"));
    }

    // A teacher with only the master role picks the house role; her library teacher audit has passed, so the
    // role is changed once.
    @Test
    public void passedLibraryAuditChangesTheRole() throws Exception {
        // getRoleNew lists only role 6, and the audit answer carries status 4, which this test
        // treats as a passed audit.
        serve("teacherapp/V2/getRoleNew", "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"\",\"data\":{\"roleTypeList\":[\"6\"]}}",
                "teacherapp/V2/findLibTeacherAuditInfo", "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"\",\"data\":{\"teacherName\":\"Chen Jing\",\"status\":4}}");
        Activity roles = start(RoleSelectActivity.class, new Intent());
        // Tapping the second role row must send changeRoleNew with roleType 2.
        roles.findViewById(R.id.role_two_ll).performClick();
        AppHost.settle(1500);

        assertTrue(sent("teacherapp/V2/changeRoleNew").contains("\"roleType\":\"2\""));
        // Recorded paths begin with a slash and carry the query, so the count matches by prefix;
        // exactly one audit request shows the role change did not ask for the audit again.
        long audits = server.requests().stream().filter(r -> r.getPath().startsWith("/teacherapp/V2/findLibTeacherAuditInfo")).count();
        assertEquals(1, audits);
    }

    @Test
    public void onlineTeacherProfileAsksForTheOnlineRole() throws Exception {
        // The online profile uses the same myInfo endpoint as other roles and tells the online
        // role apart by type 2 in the body.
        start(LineTeacherInfoActivity.class, new Intent());
        assertTrue(sent("teacherapp/V2/myInfo").contains("\"type\":2"));
    }

    @Test
    public void onlineWorkbenchShowsTheOnlineStateAndTheFirstChineseHomeworkPage() throws Exception {
        // The online state label and the first homework page both load while the workbench starts.
        Activity workbench = start(LineBusinessActivity.class, new Intent());
        assertTrue(AppHost.visibleTexts(workbench).contains("Online mode"));
        // the page's row went into the list, so the empty view is gone
        assertEquals(android.view.View.GONE, workbench.findViewById(com.bralavio.fullparent.R.id.empty_layout).getVisibility());
        // The first page of Chinese homework is requested, page 1 and subject 语文, with no tap
        // needed.
        String body = sent("teacherapp/V2/platform/homeworkList");
        assertTrue(body, body.contains("\"pageNo\":1") && body.contains("\"subject\":\"语文\""));
    }

    @Test
    public void errorWarningsOpenTheWrongRemindList() throws Exception {
        // The error warning row opens a second screen; follow returns that screen so its list can
        // be read.
        Activity messages = start(LineMessageActivity.class, new Intent());
        messages.findViewById(com.bralavio.fullparent.R.id.rl_error_warn).performClick();
        // The list shows the served title and student name, and its request asks for page 1.
        List<String> texts = AppHost.visibleTexts(AppHost.follow(messages, 1));
        assertTrue(texts.toString(), texts.contains("Title418 1") && texts.contains("Li Lei"));
        assertTrue(sent("teacherapp/V2/errorWarnNoticeList").contains("\"pageNo\":1"));
    }

    @Test
    public void houseHomeShowsTheTaskTabsAndAsksForItsClasses() throws Exception {
        // The house home shows its task tabs and asks for its classes with type 2 in the body.
        List<String> texts = AppHost.visibleTexts(start(HouseBusinessActivity.class, new Intent()));
        assertTrue(texts.toString(), texts.contains("Tab Ongoing"));
        assertTrue(sent("xy/master/class/classList").contains("\"type\":2"));
    }

    @Test
    public void theMathLineOfAStudentsTaskOpensItsMathWork() throws Exception {
        // The task list holds the students' own tasks and then homework rows; row 4 is the one
        // with the math line.
        Activity house = start(HouseBusinessActivity.class, new Intent());
        RecyclerView tasks = house.findViewById(com.bralavio.fullparent.R.id.taskRecyclerView);
        // the second homework row follows the three students' own tasks
        tasks.scrollToPosition(4);
        AppHost.settle(500);
        View row = tasks.getLayoutManager().findViewByPosition(4);
        assertNotNull(row);
        TextView math = row.findViewById(com.bralavio.fullparent.R.id.tv_chi_math_house_edit);
        String subject = house.getString(com.bralavio.fullparent.R.string.mathmatics_txt);
        // The math status text must be shown and start with the localised mathematics label
        // followed by a colon, for example "Math:" if that is the label.
        assertTrue(math.getText().toString(), math.isShown() && math.getText().toString().startsWith(subject + ":"));

        // a finger on the math status reaches the line that holds it
        View line = math;
        // Walks up from the status text to the nearest ancestor with a click listener, where a
        // real tap would be handled; if none has one, getParent eventually yields a non-View
        // parent or null and the test fails with an exception instead of looping.
        while (!line.hasOnClickListeners()) {
            line = (View) line.getParent();
        }
        line.performClick();

        // The work screen gets the subject label as its type and the student v2 as studentid, and
        // the task list request named class c1.
        Intent next = shadowOf(house).getNextStartedActivity();
        assertEquals(HouseWorkDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(subject, next.getType());
        assertEquals("v2", next.getStringExtra("studentid"));
        assertTrue(sent("library/V2/noFinishTaskList").contains("\"classId\":\"c1\""));
    }

    // A corrected homework shows its related knowledge under the knowledge title.
    @Test
    public void correctedWorkShowsItsRelatedKnowledge() throws Exception {
        // The correction detail is served with status 1, empty homework and wrong-item lists, and
        // one related knowledge module with one detail.
        serve("xy/master/student/correctDetail", "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"\",\"data\":{\"correctionStatus\":1,"
                + "\"homeworkList\":[],\"unfinishedList\":[],\"wrongItemList\":[],\"relateKnowledgeList\":[{\"module\":\"Fractions\",\"details\":[\"Halves\"]}]}}");
        // as the math line of a student's task opens it
        Activity work = start(HouseWorkDetailActivity.class, new Intent().setType("math").putExtra("studentid", "v2"));

        // The knowledge title shows only because the module list is not empty, and the module name
        // appears among the texts.
        assertEquals(View.VISIBLE, work.findViewById(R.id.knowledge_list_title).getVisibility());
        assertTrue(AppHost.visibleTexts(work).toString(), AppHost.visibleTexts(work).contains("Fractions"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheStudentTabStaysBelowTheTaskListAndOpensTheStudentSearch() throws Exception {
        // On a 360x640 dp screen the task list holds five rows from the default answers.
        Activity house = start(HouseBusinessActivity.class, new Intent());
        assertEquals(5, ((RecyclerView) house.findViewById(R.id.taskRecyclerView)).getAdapter().getItemCount());

        View studentTab = house.findViewById(R.id.classes_manager_tab);
        // Both bottom tabs must fit the window before the tap, so a long task list cannot push
        // them below the screen.
        assertTrue(AppHost.inWindow(house.findViewById(R.id.photo_manager_tab)) && AppHost.inWindow(studentTab));
        // Tapping the student tab selects its label, hides the task list and asks for all
        // students, and the tab still sits in the window afterwards.
        studentTab.performClick();
        AppHost.settle(1500);

        assertTrue(house.findViewById(R.id.classes_manager_tv).isSelected());
        assertFalse(house.findViewById(R.id.taskRecyclerView).isShown());
        sent("library/V2/allStudentList");
        assertTrue(AppHost.inWindow(studentTab));
    }

    // On a phone the gallery shows the device's five pictures three to a row with their marks, the short row's
    // empty slot shows neither picture nor mark, and a picture ticked by a finger goes to the preview.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeworkUploadsGalleryShowsThreePicturesToARowAndSendsTheTickedOne() throws Exception {
        // Camera permission and one camera with a single 640x480 output size let the upload page
        // open its camera view first without failing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // the device's camera, which the page shows first
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
        // The camera is registered as id 0 on the shadow CameraManager, which is where the page
        // finds it.
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);
        Activity upload = start(HouseHomeworkUploadActivity.class, new Intent());
        assertTrue(AppHost.visibleTexts(upload).contains("Gallery"));
        // the device's five pictures
        for (int i = 0; i < 5; i++) {
            ContentValues picture = new ContentValues();
            // Each picture gets its own name p0 to p4 so the one sent to the preview can be told
            // apart by name.
            picture.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
            picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Opening and closing an output stream on each new media row creates its file, so each
            // entry has a real path on disk.
            upload.getContentResolver().openOutputStream(upload.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture)).close();
        }
        Touches.touch(upload.findViewById(R.id.ll_gallery));

        PullLoadMoreRecyclerView rows = upload.findViewById(R.id.pull_recyclerview);
        // Five pictures at three to a row give a full first row and a second row of two, so the
        // second row's third slot is the empty one.
        View full = rows.getRecyclerView().getChildAt(0), last = rows.getRecyclerView().getChildAt(1);
        View third = full.findViewById(R.id.select_three);
        assertTrue(AppHost.inWindow(full.findViewById(R.id.select_one)) && AppHost.inWindow(third));
        // The empty slot must show neither its index mark nor its select box.
        assertFalse(last.findViewById(R.id.index_three).isShown() || last.findViewById(R.id.select_three).isShown());
        // Ticking the first row's third picture and then the right-hand button starts the preview
        // with the ticked list.
        Touches.touch(third);
        Touches.touch(upload.findViewById(R.id.tv_right));
        Intent preview = shadowOf(upload).getNextStartedActivity();
        assertEquals(HouseHomeworkPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // newest first: the first row holds p4, p3 and p2
        List<?> sent = (List<?>) preview.getSerializableExtra("list");
        // Pictures are listed newest first, so the first row holds p4, p3, p2, and its third slot
        // is p2; the list must hold that one path only.
        assertTrue(sent.toString(), sent.size() == 1 && new File((String) sent.get(0)).getName().startsWith("p2"));
    }

    @Test
    public void rollCallListsTheClassStudents() throws Exception {
        // The roll call gets its class from the classId extra and sends it in the student list
        // request.
        List<String> texts = AppHost.visibleTexts(start(HouseSignActivity.class, new Intent().putExtra("classId", "c1")));
        assertTrue(texts.toString(), texts.contains("Li Lei"));
        assertTrue(sent("library/V2/signStudentList").contains("\"classId\":\"c1\""));
    }

    @Test
    public void studentHubAsksForItsHistoryAndServices() throws Exception {
        // The student hub takes the student's vipId as the intent type and sends it to both the
        // history and the service requests.
        start(HouseHistoryTaskActivity.class, new Intent().setType("v1"));
        assertTrue(sent("homeworkHistory").contains("\"vipId\":\"v1\""));
        assertTrue(sent("sz/api/common/common/getChildService").contains("\"vipId\":\"v1\""));
    }

    @Test
    public void stageEvaluationsOfTheStudentAreAskedFor() throws Exception {
        // The stage evaluations screen also takes the vipId as the intent type.
        start(HouseStageEvaluationActivity.class, new Intent().setType("v1"));
        assertTrue(sent("library/V2/getPhaseTestPrintingList").contains("\"vipId\":\"v1\""));
    }

    @Test
    public void studyMaterialsOfTheStudentAreAskedFor() throws Exception {
        // The study materials screen takes the vipId from the student_vipId extra rather than the
        // type.
        start(HouseExcellentActivity.class, new Intent().putExtra("student_vipId", "v1"));
        assertTrue(sent("childBookList").contains("\"vipId\":\"v1\""));
    }

    @Test
    public void semesterReviewsOfTheStudentAreAskedFor() throws Exception {
        // The semester review history takes the vipId as the intent type.
        start(HousewrongHistoryActivity.class, new Intent().setType("v1"));
        assertTrue(sent("library/V2/semesterReview/getPrintingList").contains("\"vipId\":\"v1\""));
    }

    @Test
    public void aSemesterRowAsksForItsGradeAndTermAndShowsTheServedModules() throws Exception {
        // as the review history opens it once the versions are chosen
        Activity semesters = start(HouseSelectSemesterActivity.class, new Intent().setType("v1")
                .putExtra("chineseVersion", 3).putExtra("chineseVersionName", "人教版"));
        // Each pass taps row term minus one, so row 0 asks for semester 1 and row 1 for semester
        // 2.
        RecyclerView rows = semesters.findViewById(R.id.semester_list);
        for (int term = 1; term <= 2; term++) {
            rows.getLayoutManager().findViewByPosition(term - 1).findViewById(R.id.semester_item_root).performClick();
            // The intent the row produced is started so the knowledge point screen actually runs
            // and sends its request.
            Activity points = AppHost.start(shadowOf(semesters).getNextStartedActivity());
            String body = sent("library/V2/semesterReviewKnowledgeListV2");
            // Grade 一年级 is sent for both rows; only the semester number changes between the
            // passes.
            assertTrue(body, body.contains("\"grade\":\"一年级\"") && body.contains("\"semester\":" + term));
            List<String> texts = AppHost.visibleTexts(points);
            assertTrue(texts.toString(), texts.contains("数与代数") && texts.contains("认识钟表"));
            ((RecyclerView) points.findViewById(R.id.point_list)).smoothScrollToPosition(1);
            AppHost.settle(500);
            assertTrue(AppHost.visibleTexts(points).contains("图形与几何"));
        }
    }

    @Test
    public void listeningUnitsStartAtTheFirstPage() throws Exception {
        // The listening units ask for page 1 as soon as the screen starts.
        start(HouseListenUnitActivity.class, new Intent());
        assertTrue(sent("getCourseAudioList").contains("\"pageNo\":1"));
    }

    @Test
    public void offlineTheListenedAudioDoesNotShowAsPlayingWhenPlayIsPressed() throws Exception {
        Activity history = start(HouseListenHistoryActivity.class, new Intent());
        ConnectivityManager connectivity = (ConnectivityManager) history.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the audio is tapped, so the player finds neither a network
        // nor, in this setup, a cached copy.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Touches.touchText(history, "听写词语");
        AppHost.settle(500);
        // The pause button doubles as the play button; its drawable tells which state the player
        // shows.
        ImageView play = history.findViewById(R.id.button_pause);
        play.performClick();
        AppHost.settle(500);
        // with no cached copy and no network nothing can play, so the button still offers play
        assertEquals(R.mipmap.ic_player_normal, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void organisationHomeAsksForTheTeacherAndItsClasses() throws Exception {
        // The organisation home asks for the teacher's info and its class list while it starts.
        start(OrganBusinessActivity.class, new Intent());
        sent("organization/V2/getMyInfo");
        sent("organization/V2/newClassList");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheOrganisationTabsAvatarAndClassPickerStayInTheWindowAndWork() throws Exception {
        Activity home = start(OrganBusinessActivity.class, new Intent());
        // Checked once before and once after the taps, so switching tabs or dismissing the picker
        // cannot push any control out of the window.
        int[] controls = {R.id.avatar, R.id.class_picker, R.id.student_tab_layout, R.id.class_info_layout,
                R.id.homework_tab_layout, R.id.problem_tab_layout, R.id.storage};
        for (int id : controls) {
            assertTrue(home.getResources().getResourceEntryName(id), AppHost.inWindow(home.findViewById(id)));
        }

        home.findViewById(R.id.class_picker).performClick();
        // the picker offers the two classes of the list, on a sheet of its own over the home's words
        RecyclerView classes = AppHost.shownDialog().findViewById(R.id.hl_item_list);
        assertEquals(2, classes.getAdapter().getItemCount());
        // An opaque sheet behind the list keeps the home's words from showing through the picker.
        assertEquals(PixelFormat.OPAQUE, ((View) classes.getParent()).getBackground().getOpacity());
        // The dialog is dismissed first, otherwise the tab taps below would act behind it.
        AppHost.shownDialog().dismiss();
        home.findViewById(R.id.problem_tab_layout).performClick();
        AppHost.settle(1500);
        assertTrue(home.findViewById(R.id.problem_tab).isSelected());
        // The problem tab asks for its pictures with class c1, the first class of the list.
        assertTrue(sent("organization/V2/problemPictureList").contains("\"classId\":\"c1\""));
        home.findViewById(R.id.homework_tab_layout).performClick();
        AppHost.settle(1500);
        assertTrue(home.findViewById(R.id.homework_tab).isSelected());
        home.findViewById(R.id.avatar).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the screen
        // its own tap started.
        assertEquals(OrganMyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.storage).performClick();
        assertEquals(RoleSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        for (int id : controls) {
            assertTrue(home.getResources().getResourceEntryName(id), AppHost.inWindow(home.findViewById(id)));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheAvatarKeepsItsSizeWhenTheStoredPictureDoesNotLoadAndOpensMyPage() throws Exception {
        // a header picture stored by an earlier run whose file is gone
        UserPrefs.setHeaderImageUrl(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png").getPath());
        Activity home = start(OrganBusinessActivity.class, new Intent());
        View avatar = home.findViewById(R.id.avatar);
        // The avatar must still have a positive height and sit in the window; the failure message
        // gives its size.
        assertTrue(avatar.getWidth() + "x" + avatar.getHeight(), AppHost.inWindow(avatar) && avatar.getHeight() > 0);
        avatar.performClick();
        assertEquals(OrganMyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studentServicesShowTheStudent() throws Exception {
        // The vipId comes in as the type and the name from the studentName extra; both show up or
        // are sent.
        Activity services = start(OrganStudentServiceActivity.class, new Intent().setType("v1").putExtra("studentName", "Li Lei"));
        assertTrue(AppHost.visibleTexts(services).contains("Li Lei"));
        assertTrue(sent("sz/api/common/common/getChildService").contains("\"vipId\":\"v1\""));
    }

    // The study-report entry opens its choice of reports; a report picked for a student without service opens the
    // no-service screen.
    @Test
    public void studyReportEntryOpensTheReportPickedFromItsChoice() throws Exception {
        Activity services = start(OrganStudentServiceActivity.class, new Intent().setType("v1").putExtra("studentName", "Li Lei"));
        // The study-report entry starts nothing itself; it shows a dialog listing the reports
        // instead.
        services.findViewById(R.id.xueqing_layout).performClick();
        assertNull(shadowOf(services).getNextStartedActivity());

        RecyclerView reports = AppHost.shownDialog().findViewById(R.id.hl_item_list);
        // Settling lets the dialog's list lay out its rows before the first one is tapped.
        AppHost.settle(300);
        reports.getChildAt(0).findViewById(R.id.name_tv).performClick();

        // The student has no service in the served answer, so picking a report opens the
        // no-service screen.
        Intent next = shadowOf(services).getNextStartedActivity();
        assertEquals(NoServiceActivity.class.getName(), next.getComponent().getClassName());
    }

    // A month's report of a student who learns Chinese and math only shows both subjects; its English tab opens with
    // no training shown.
    @Test
    public void monthlyReportWithoutEnglishShowsItsSubjectsAndAnEmptyEnglishTab() throws Exception {
        // This test needs its own answer folder, so it swaps the server itself instead of calling
        // serve.
        server.shutdown();
        server = AppHost.startServer(getClass().getResource("/organisation_monthly_report").getPath());
        // As a month of the student's report history (YueBaoListAdapter) starts it.
        Activity report = start(OrganYbDetailActivity.class, new Intent().putExtra("year", "2024").putExtra("month", "5")
                .putExtra("vipId", "v1").putExtra("isOld", true));
        // The report is asked for with the vipId extra, and its content panel shows.
        assertTrue(sent("organization/V2/monthlyReportV2").contains("\"vipId\":\"v1\""));
        assertEquals(View.VISIBLE, report.findViewById(R.id.content_panel).getVisibility());

        // With no English in the served report, the English tab opens with its training panel
        // hidden.
        report.findViewById(R.id.english_tab).performClick();
        AppHost.settle(300);
        assertEquals(View.GONE, report.findViewById(R.id.training_panel).getVisibility());
    }

    @Test
    public void wrongQuestionsOpenOnThePrintList() throws Exception {
        Activity wrong = start(CuoTiNewActivity.class, new Intent().setType("v1").putExtra("studentName", "Li Lei"));
        // The wrong-question screen puts its print list fragment into the container as it starts.
        assertNotNull(((androidx.fragment.app.FragmentActivity) wrong).getSupportFragmentManager().findFragmentById(com.bralavio.fullparent.R.id.container));
    }

    // The problem questions start at the first page, each row showing the subject of its question.
    @Test
    public void problemQuestionsStartAtTheFirstPageWithTheirSubjects() throws Exception {
        Activity problems = start(OrganNantiListActivity.class, new Intent());
        // The problem list starts at page 1, and its first two rows show the subjects of their
        // served questions.
        assertTrue(sent("organization/V2/problemPictureList").contains("\"pageNo\":1"));
        RecyclerView list = ((PullLoadMoreRecyclerView) problems.findViewById(R.id.recyclerView)).getRecyclerView();
        assertEquals("英语", subjectOfRow(list, 0));
        assertEquals("数学", subjectOfRow(list, 1));
    }

    private static String subjectOfRow(RecyclerView list, int position) {
        // The list is measured at an exact 1080 px width and up to 8000 px tall, then laid out, so
        // its rows are bound and findViewByPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.subject_txt)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeworkStatisticsAskForTheClassSubjects() throws Exception {
        // The statistics screen reads its class from the clssid extra, and that class is what the
        // subject request sends.
        MasterHomeTest.drawFirstFrame(start(OrganStudentHomeworkActivity.class, new Intent().setType("v1").putExtra("clssid", "c1")));
        assertTrue(sent("organization/V2/subjectList").contains("\"classId\":\"c1\""));
    }

    // The weekly report of a student, opened from the student hub, fills its day tabs from the served week of
    // 周一..周日 and opens on the day with answers, listing its knowledge points.
    @Test
    public void weeklyReportOfAStudentFillsTheDaysOfTheWeek() throws Exception {
        // The null studentImageUrl is cast to String so that putExtra resolves to its String
        // overload, since a bare null matches more than one overload.
        Activity report = start(OrganStudyReportProActivity.class, new Intent().setType("v1").putExtra("type", 1)
                .putExtra("studentName", "Li Lei").putExtra("studentImageUrl", (String) null));

        assertTrue(sent("xy/learningsituation/weekly/growthReport").contains("\"vipId\":\"v1\""));
        // Day tabs 1, 3 and 7 carry the labels of the served week, from 周一 to 周日.
        assertEquals("周一", ((TextView) report.findViewById(R.id.day1_label)).getText().toString());
        assertEquals("周三", ((TextView) report.findViewById(R.id.day3_label)).getText().toString());
        assertEquals("周日", ((TextView) report.findViewById(R.id.day7_label)).getText().toString());
        RecyclerView knowledge = report.findViewById(R.id.chapter_recycler);
        // Measured and laid out the same way as in subjectOfRow, so the first knowledge row is
        // bound before its name is read.
        knowledge.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        knowledge.layout(0, 0, 1080, knowledge.getMeasuredHeight());
        assertEquals("一般现在时", ((TextView) knowledge.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvProgressKnowledgeName)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneAProblemScrollsToItsSimilarQuestionsAndTheTeachersPhotosAndVoices() throws Exception {
        // as a problem of the organisation's problem list opens it
        Activity answer = start(OrganProblemAnswerActivity.class, new Intent()
                .putExtra("problemPictureId", "pp1").putExtra("imagepath", "pics/pp1.png"));
        // The detail request names the problem picture passed as the problemPictureId extra.
        assertTrue(sent("findProblemPictureDetail").contains("\"problemPictureId\":\"pp1\""));

        RecyclerView similar = answer.findViewById(R.id.similar_question_recycler);
        RecyclerView voices = answer.findViewById(R.id.voice_recycler);
        android.widget.GridView photos = answer.findViewById(R.id.image_grid);
        // Two similar questions, two voices and three grid cells: the teacher's two photos plus
        // the add-photo entry.
        assertEquals(2, similar.getChildCount());
        assertEquals(2, voices.getChildCount());
        // the teacher's two photos and the add-photo entry
        assertEquals(3, photos.getChildCount());
        // The add-photo entry is left out; each listed part must be scrolled into the window, and
        // the message gives its index if one cannot be.
        View[] parts = {similar.getChildAt(0), similar.getChildAt(1), photos.getChildAt(0), photos.getChildAt(1),
                voices.getChildAt(0), voices.getChildAt(1)};
        for (int i = 0; i < parts.length; i++) {
            assertTrue("part " + i, AppHost.scrolledIntoWindow(parts[i]));
        }
    }
}
