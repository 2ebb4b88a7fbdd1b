package app.student.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import app.model.BaseEvent;
import com.bralavio.fullparent.Teacher.Activity.TeacherHomeActivity;
import com.bralavio.fullparent.Teacher.Activity.TeacherStudentActivity;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The student and homework tabs of the teacher home, joined as TeacherHomeActivity adds them. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTabsTest {
    private StandInServer server;

    private Activity startHome(String data) throws Exception {
        server = AppHost.startServer(getClass().getResource("/" + data).getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t");
        // the user has accepted the agreement: the app starts its components as MainActivity asks it to
        EventBus.getDefault().post(new BaseEvent("third-party components_init"));
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A tap on a tab of the home's bottom bar (the layout names doClick as its handler). */
    private static void tapTab(Activity home, int id) throws Exception {
        home.getClass().getMethod("doClick", View.class).invoke(home, home.findViewById(id));
        AppHost.settle(1000);
    }

    private static View row(Activity home, int recyclerId, int position) {
        RecyclerView list = home.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    // The student tab lists the students of the teacher's class, without the empty hint; a VIP student's weekly report opens.
    @Test
    public void studentTabListsTheClassAndOpensAVipStudentsReport() throws Exception {
        Activity home = startHome("student_condition");

        tapTab(home, R.id.rl3);

        RecordedRequest classInfo = server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo");
        assertTrue(classInfo.getBody().readUtf8().contains("\"classId\":\"c31\""));
        View first = row(home, R.id.student_recycle, 0);
        assertEquals("Li Ming", ((TextView) first.findViewById(R.id.student_name)).getText().toString());
        View tab = (View) home.findViewById(R.id.student_recycle).getParent();
        assertFalse(tab.findViewById(R.id.empty_text).isShown());
        first.findViewById(R.id.tv_chapterReport).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.bralavio.fullparent.Teacher.Activity.TeacherReportActivity", next.getComponent().getClassName());
        assertEquals("zhoubao", next.getType());
        assertEquals("s1", UserPrefs.getVipId());
    }

    // A teacher of 语文 and 数学 sees the tabs of both subjects; the students load for the tab tapped.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void teacherOfTwoSubjectsSwitchesBetweenTheirTabs() throws Exception {
        Activity home = startHome("student_condition");
        home.findViewById(R.id.rl3).performClick();
        AppHost.settle(1000);
        // on a phone the subject tabs stay in the window below the listed students
        assertTrue(AppHost.inWindow(home.findViewById(R.id.subject_container)));

        assertTrue(home.findViewById(R.id.subject_chinese).isShown());
        assertTrue(home.findViewById(R.id.subject_math).isShown());
        assertFalse(home.findViewById(R.id.subject_english).isShown());
        assertTrue(server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo").getBody().readUtf8().contains("\"subject\":\"语文\""));

        home.findViewById(R.id.subject_math).performClick();
        AppHost.settle(1000);
        assertTrue(server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo").getBody().readUtf8().contains("\"subject\":\"数学\""));
        home.findViewById(R.id.subject_chinese).performClick();
        AppHost.settle(1000);
        assertTrue(server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo").getBody().readUtf8().contains("\"subject\":\"语文\""));
        assertEquals(View.VISIBLE, home.findViewById(R.id.subject_chinese_img).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.subject_math_img).getVisibility());
    }

    // Rule: a report of a student without VIP is refused with a toast and opens nothing.
    @Test
    public void reportOfAStudentWithoutVipIsRefused() throws Exception {
        Activity home = startHome("student_condition");
        tapTab(home, R.id.rl3);
        shadowOf(home).clearNextStartedActivities();

        row(home, R.id.student_recycle, 1).findViewById(R.id.tv_testReport).performClick();

        assertEquals(home.getString(R.string.tw_open_pd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // The homework tab lists each student's corrected/submitted count; a VIP student's day opens for editing.
    @Test
    public void homeworkTabListsStudentsAndOpensAVipStudentsDay() throws Exception {
        Activity home = startHome("teacher_homework");

        tapTab(home, R.id.rl2);

        RecordedRequest request = server.lastRequest("xy/master/teacher/getStudentHomeworkData");
        assertTrue(request.getBody().readUtf8().contains("\"classId\":\"c31\""));
        View first = row(home, R.id.student_recycler, 0);
        assertEquals("Li Ming", ((TextView) first.findViewById(R.id.teacher_home_workname)).getText().toString());
        assertEquals("2/3", ((TextView) first.findViewById(R.id.teacher_homework_number)).getText().toString());
        first.findViewById(R.id.teacher_edit_home_work).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.bralavio.fullparent.Master.HouseEditActivity", next.getComponent().getClassName());
        assertEquals("s1", next.getType());
        assertEquals("h9", next.getStringExtra("homeworkid"));
    }

    // Rule: the day of a student without VIP can't be edited; a toast says so.
    @Test
    public void editingAStudentWithoutVipIsRefused() throws Exception {
        Activity home = startHome("teacher_homework");
        tapTab(home, R.id.rl2);
        shadowOf(home).clearNextStartedActivities();

        row(home, R.id.student_recycler, 1).findViewById(R.id.teacher_edit_home_work).performClick();

        assertEquals(home.getString(R.string.teacher_homework_fragment_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // Turning the phone recreates the class's student screen: it keeps the one homework list that Android restores.
    @Test
    public void recreatedClassStudentScreenHoldsOneHomeworkList() throws Exception {
        Activity home = startHome("teacher_homework");
        home.findViewById(R.id.class_condition_student_fl).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ActivityController<TeacherStudentActivity> controller = Robolectric.buildActivity(TeacherStudentActivity.class, next).setup();
        AppHost.settle(1000);

        controller.recreate();
        AppHost.settle(1000);

        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
