package com.bralavio.fullparent.Teacher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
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
import host.Touches;
import stubserver.StandInServer;

/** The class's custom practice, per student, for the stored subject. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCustomActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/teacher_custom").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t06");
        // No class is held in SSApplication at start, so only the tests that set one see a stored
        // subject.
        SSApplication.setClassData(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Class 3-1 as the overview hands it on, with its date range. */
    static TeacherInfo.ClassData classThreeOne() {
        // The fields the screens read from the extra; subject stays unset so that each test
        // decides whether to add one.
        TeacherInfo.ClassData classData = new TeacherInfo.ClassData();
        classData.setClassId("c31");
        classData.setClassName("Class 3-1");
        classData.setGrade("3");
        // The range's start and end; the calendar test expects the popup to open on the end's
        // month with the start already chosen.
        classData.setStartTime("2026-11-15");
        classData.setEndTime("2026-12-14");
        return classData;
    }

    @Test
    public void practiceOfTheStoredSubjectIsListedWithMembersCountsOnly() throws Exception {
        TeacherInfo.ClassData classData = classThreeOne();
        // The subject comes from the string resource, so the assertion below compares against the
        // same localized text rather than a literal.
        classData.setSubject(RuntimeEnvironment.getApplication().getString(R.string.subject_math));
        // Stored in SSApplication as well as passed in the intent, which mimics the state after a
        // subject was chosen.
        SSApplication.setClassData(classData);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCustomActivity.class);
        intent.putExtra("current_class", classData);
        Activity activity = AppHost.start(intent);

        String body = server.lastRequest("xy/weChatMiniTeacher/CustomExercises/getRecentlyCustomExercises").getBody().readUtf8();
        assertTrue(body, body.contains("\"classInfo\":\"c31\"") && body.contains("\"subject\":\"" + classData.getSubject() + "\""));
        // Room for every row, as on a taller screen.
        RecyclerView list = activity.findViewById(R.id.custom_recycler_view);
        // measure(0, 0) followed by a tall layout makes RecyclerView bind every row, so students
        // that would sit off-screen also appear in visibleTexts.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Li Ming") && texts.contains("Chen Hui"));
        // A member shows the member label and the count; the other student the plain label and no count.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.vip_user)) && texts.contains("3"));
        // The check that "0" is absent means the non-member row shows no count view at all, not a
        // count of zero.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.normal_user_vip)) && !texts.contains("0"));
        // The practice date and title are joined into one text on the row.
        assertTrue(texts.toString(), texts.contains("2026-12-01 Fractions"));
    }

    // Before any subject was chosen, the class's practice is listed as soon as the screen opens.
    @Test
    public void practiceIsListedOnOpeningBeforeASubjectWasChosen() throws Exception {
        TeacherInfo.ClassData classData = classThreeOne();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCustomActivity.class);
        intent.putExtra("current_class", classData);
        // Neither a class in SSApplication nor a subject is set, and the screen must still send
        // its request as it opens.
        Activity activity = AppHost.start(intent);

        assertTrue(server.lastRequest("xy/weChatMiniTeacher/CustomExercises/getRecentlyCustomExercises").getBody().readUtf8().contains("\"classInfo\":\"c31\""));
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("Li Ming"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theEmptyMessageIsHiddenAndTheCalendarOpensOnTheHandedOnRange() throws Exception {
        TeacherInfo.ClassData classData = classThreeOne();
        classData.setSubject(RuntimeEnvironment.getApplication().getString(R.string.subject_math));
        SSApplication.setClassData(classData);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCustomActivity.class);
        intent.putExtra("current_class", classData);
        Activity activity = AppHost.start(intent);

        // Once practice rows are returned, the list itself is shown.
        assertTrue(activity.findViewById(R.id.custom_recycler_view).isShown());
        // The empty message belongs to the empty layout, which the list replaces.
        assertFalse(activity.findViewById(R.id.empty_message_text).isShown());
        // The calendar opens on the month of the range's end, with its start chosen.
        Touches.touch(activity.findViewById(R.id.time_month_btn));
        // The popup is read from the application shadow as the most recently shown popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Year, month and start date are compared as one string, so a failure shows all three
        // values at once.
        assertEquals("2026/12 2026-11-15", ((TextView) popup.findViewById(R.id.current_year_text)).getText() + "/"
                + ((TextView) popup.findViewById(R.id.current_month_text)).getText() + " " + ((TextView) popup.findViewById(R.id.start_date_text)).getText());
    }
}
