package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Master.Data.ExpandPointDetailData;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import host.AppHost;
import stubserver.StandInServer;

/** Business screens whose layouts lacked what their code reads: each opens as its caller starts it and shows its state. */
@RunWith(RobolectricTestRunner.class)
public class MasterLayoutTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/layouts").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-m");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        SSApplication.setChildInfo(null);
    }

    // Opens a student's detail as a row of the student list (StudentListAdapter) starts it.
    private static Activity openStudentDetail() throws Exception {
        StudentInfoData student = new StudentInfoData();
        student.setVipId("v3001");
        student.setStudentName("Lili Wang");
        PChildInfo child = new PChildInfo();
        child.setVipId("v3001");
        SSApplication.setChildInfo(child);
        UserPrefs.setVipId("v3001");
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterStudentDetailActivity.class)
                .putExtra("student_data", student));
    }

    // A business teacher opens a student's detail and its menu, and picks the student's class from it.
    @Test
    public void theMenuOpensTheClassChoice() throws Exception {
        Activity activity = openStudentDetail();

        activity.findViewById(R.id.btn_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(activity.getString(R.string.txt_select_class),
                ((TextView) menu.getContentView().findViewById(R.id.text_edit_class)).getText().toString());

        menu.getContentView().findViewById(R.id.layout_edit_class).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MasterSelectClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v3001", next.getType());
    }

    // A student served in English only: the empty math slot does nothing and the English one opens its homework.
    @Test
    public void anEmptySubjectSlotDoesNothingAndTheServedOneOpensItsHomework() throws Exception {
        server.shutdown();
        server = AppHost.startServer(getClass().getResource("/student_detail_english_only").getPath());
        Activity activity = openStudentDetail();

        activity.findViewById(R.id.first_subject_layout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.second_subject_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseWorkDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("英语", next.getType());
    }

    // Organisation registration opens and shows a rejected application with the applicant's name.
    @Test
    public void showsTheRejectedStatus() throws Exception {
        // As OrganMyActivity starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrganRegisterActivity.class));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_reject_layout).getVisibility());
        assertEquals(String.format(activity.getString(R.string.expert_reject_hint), "Zhang Wei"),
                ((TextView) activity.findViewById(R.id.reject_name_tv)).getText().toString());
        assertFalse(activity.findViewById(R.id.user_name_layout).isShown());

        // Checking again puts the form in place of the status.
        activity.findViewById(R.id.reset_check_tv).performClick();
        assertTrue(activity.findViewById(R.id.user_name_layout).isShown());
        assertFalse(activity.findViewById(R.id.reject_name_tv).isShown());
    }

    // A new applicant picks a sex from its popup; submitting with no name asks for the name.
    @Test
    public void aSexIsPickedAndAnEmptyNameIsAskedFor() throws Exception {
        server.shutdown();
        server = AppHost.startServer(getClass().getResource("/organisation_registration").getPath());
        // As OrganMyActivity starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrganRegisterActivity.class));

        activity.findViewById(R.id.user_sex_layout).performClick();
        PopupWindow sexes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sexes.isShowing());
        sexes.getContentView().findViewById(R.id.btn_sex_girl).performClick();
        assertFalse(sexes.isShowing());
        assertEquals(activity.getString(R.string.girl), ((TextView) activity.findViewById(R.id.user_sex_tv)).getText().toString());

        // The certificate's upload row offers the camera and the album, and closes on cancel.
        activity.findViewById(R.id.tip_layout3).performClick();
        PopupWindow photos = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(photos.isShowing() && photos.getContentView().findViewById(R.id.btn_take_photo).isShown());
        photos.getContentView().findViewById(R.id.btn_select_photo_cancel).performClick();
        assertFalse(photos.isShowing());

        activity.findViewById(R.id.register_submimt).performClick();
        assertTrue(AppHost.visibleTexts(activity).contains(activity.getString(R.string.please_enter) + activity.getString(R.string.name)));
    }

    // Adding a student, the sex is picked in its popup and shown on the form.
    @Test
    public void theSexIsPickedInItsPopup() throws Exception {
        // As MasterStudentActivity starts it to add a student.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterClassStudentInfoActivity.class));

        activity.findViewById(R.id.set_sex).performClick();
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sex.isShowing());
        sex.getContentView().findViewById(R.id.girl).performClick();

        assertFalse(sex.isShowing());
        assertEquals(activity.getString(R.string.girl), ((TextView) activity.findViewById(R.id.item_sex)).getText().toString());
    }

    // The class statistics' date popup asks for a start date while none is chosen.
    @Test
    public void anUnchosenStartDateIsAskedFor() throws Exception {
        // As PrintListFragment3 starts it for a class.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherExpandSelectActivity.class).setType("c12"));

        activity.findViewById(R.id.time).performClick();
        PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dates.isShowing());
        dates.getContentView().findViewById(R.id.statistical_datetime_btn_confirm).performClick();

        assertEquals(activity.getString(R.string.start_time_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dates.isShowing());
    }

    // A teacher opens a knowledge point of the extension training: with its questions listed, the
    // select-all box shows unticked in the window before any question is picked.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSelectAllBoxShowsUntickedBeforeAPick() throws Exception {
        // As a point row of ExpandPointFragment starts it.
        ExpandPointDetailData point = new ExpandPointDetailData();
        point.setDetailName("Fractions");
        point.setQuestionIds(Arrays.asList("q1", "q2"));
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherExpandKnowListActivity.class)
                .putExtra("expand_know", point));

        assertTrue(server.lastRequest("expandTrain/questionList").getBody().clone().readUtf8().contains("\"q2\""));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.question_rv)).getAdapter().getItemCount());
        ImageView box = activity.findViewById(R.id.select_all_icon);
        assertTrue(AppHost.inWindow(box));
        assertEquals(R.mipmap.check_default, shadowOf(box.getDrawable()).getCreatedFromResId());
    }
}
