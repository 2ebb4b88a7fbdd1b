/*
 * Tests the capture screen for a class's students. The tests cover the student listing, opening
 * the image picker, blocking photos for non-members, the class choice, and the missing-answer flow
 * on the image screen. open starts the screen with the intent type ClassConditionFragment, and row
 * forces layout so that a button in a given row can be clicked. Most tests use one server folder,
 * while one swaps in a folder where the teacher has two subjects, which changes the subject sent.
 */
package com.bralavio.fullparent.Teacher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppHost;
import stubserver.StandInServer;

/** Capture wrong questions: the class's students, each with a photo and a pick-image entry. */
@RunWith(RobolectricTestRunner.class)
public class TeacherShellFishActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/teacher_shellfish").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t04");
        // No class is held in SSApplication, so the screen picks its class from the server's list.
        SSApplication.setClassData(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Activity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherShellFishActivity.class);
        // The type names the entry point, and the next screen is expected to receive the same
        // type.
        intent.setType("ClassConditionFragment");
        return AppHost.start(intent);
    }

    private View row(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.studentRecycler);
        // A tall layout binds every row, so positions 0 and 1 both have view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void studentsOfTheFirstClassAreListedAndPickingImagesOpensTheImageScreen() throws Exception {
        Activity activity = open();

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Class 3-1") && texts.contains("Li Ming"));
        String body = server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo").getBody().readUtf8();
        // With the one-subject fixture, the subject sent is the subject_shuxue string.
        assertTrue(body, body.contains("\"classId\":\"c31\"") && body.contains("\"subject\":\"" + activity.getString(R.string.subject_shuxue) + "\""));

        row(activity, 0, R.id.selectImageBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherSelectShellImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ClassConditionFragment", next.getType());
        // Picking images for row 0 leaves that student's id stored as the vip id.
        assertEquals("s1", UserPrefs.getVipId());
    }

    // A question whose answer the server has not written yet is asked for once, and the teacher is told so.
    @Test
    public void missingAnswerIsAskedForOnceAndReported() throws Exception {
        Activity activity = open();
        row(activity, 0, R.id.selectImageBtn).performClick();
        // AppHost.follow returns the image screen started from this one.
        Activity images = AppHost.follow(activity, 1);
        RecyclerView questions = ((PullLoadMoreRecyclerView) images.findViewById(R.id.cuoti_select_listview)).getRecyclerView();
        questions.measure(0, 0);
        questions.layout(0, 0, 1080, 4000);

        // Taps the answer-and-analysis area of the first question.
        questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_cuoti_answer_analys).performClick();
        AppHost.settle(1500);

        // Every recorded request to the answer path is counted, so a repeated or retried request
        // fails the test.
        int asked = 0;
        for (okhttp3.mockwebserver.RecordedRequest request : server.requests()) {
            if (request.getPath().contains("getWrongQuestionAnswerV2")) {
                asked++;
            }
        }
        assertEquals(1, asked);
        // After that single request, the toast shows the anslying_seelatter string.
        assertEquals(images.getString(R.string.anslying_seelatter), ShadowToast.getTextOfLatestToast());
    }

    // A first open with no class chosen earlier, by a teacher of two subjects.
    @Test
    public void teacherOfTwoSubjectsSeesTheFirstClassStudentsOnFirstOpen() throws Exception {
        // The default server is stopped before the replacement starts, and tearDown later stops
        // the replacement.
        server.shutdown();
        server = AppHost.startServer(getClass().getResource("/teacher_shellfish_two_subjects").getPath());
        Activity activity = open();

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Class 3-1") && texts.contains("Li Ming"));
        String body = server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo").getBody().readUtf8();
        // With two subjects, subject_yuwen is sent in place of subject_shuxue.
        assertTrue(body, body.contains("\"subject\":\"" + activity.getString(R.string.subject_yuwen) + "\""));
    }

    @Test
    public void aStudentWithoutMembershipCannotBePhotographed() throws Exception {
        Activity activity = open();

        // Row 1 is the student without membership in this fixture.
        row(activity, 1, R.id.takePhotoBtn).performClick();

        assertEquals(activity.getString(R.string.not_vip_tip), ShadowToast.getTextOfLatestToast());
        // No activity is started, so the photo screen is blocked, not merely warned about.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // On a phone the class picker keeps its place below the whole class's students and opens the class choice.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void classPickerShowsBelowTheStudentsAndOpensTheClassChoice() throws Exception {
        Activity activity = open();
        // The fixture has eight students, and the picker must stay inside the window even with all
        // of them listed.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.studentRecycler)).getAdapter().getItemCount());
        View picker = activity.findViewById(R.id.classSelectLayout);
        assertTrue(AppHost.inWindow(picker));

        picker.performClick();

        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choice != null && choice.isShowing());
        // The choice grid offers the teacher's two classes.
        assertEquals(2, ((GridView) choice.getContentView().findViewById(R.id.classGrid)).getAdapter().getCount());
    }
}
