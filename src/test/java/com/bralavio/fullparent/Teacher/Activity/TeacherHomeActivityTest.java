package com.bralavio.fullparent.Teacher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bralavio.fullparent.Parent.View.MonthViewEx;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import host.AppHost;
import host.Touches;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The teacher home opens on the class overview of the teacher's first class. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/teacher_home").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-t01");
        // No class is preset, so the screen has to pick the first class from the teacher's list on
        // its own.
        SSApplication.setClassData(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void homeShowsTheTeacherItsFirstClassAndItsStudentCounts() throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class));

        List<String> texts = AppHost.visibleTexts(home);
        // The teacher's name from the server and the your_all_class string share a single text
        // view.
        assertTrue(texts.toString(), texts.contains("Ms Wang" + home.getString(R.string.your_all_class)));
        assertTrue(texts.toString(), texts.contains("Class 3-1"));
        // The student count is matched only by its "/30" part, since the part before the slash is
        // drawn separately.
        assertTrue(texts.toString(), texts.contains("/30"));
        // The overview asks for the situation of the first class of the teacher's list.
        RecordedRequest classInfo = server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo");
        // The token travels in the query string, while the class id travels in the JSON body.
        assertTrue(classInfo.getPath().contains("accessToken=tok-t01"));
        assertTrue(classInfo.getBody().readUtf8().contains("\"classId\":\"c31\""));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceInARow() throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class));
        // The same ACTION_DOWN event serves both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home.getString(2131755779), ShadowToast.getTextOfLatestToast());
        // The first press only shows a toast and leaves the activity open.
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A second press in a row finishes the activity.
        assertTrue(home.isFinishing());
    }

    // On a phone the three tabs stay in the window under the class overview.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tabsLieInsideTheWindowUnderTheClassOverview() throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class));
        // Each tab's resource entry name is the assertion message, so a failure names the tab that
        // fell outside the window.
        for (int tab : new int[] {R.id.rl1, R.id.rl2, R.id.rl3}) {
            assertTrue(home.getResources().getResourceEntryName(tab), AppHost.inWindow(home.findViewById(tab)));
        }
        Rect overview = new Rect();
        // getGlobalVisibleRect returns false when the view is clipped away entirely, and a height
        // above zero rules out an overview collapsed to nothing.
        assertTrue(home.findViewById(R.id.fragment_container_inner).getGlobalVisibleRect(overview) && overview.height() > 0);
    }

    // The date bar's calendar opens on this month; two touched days make the range that reloads the overview.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void calendarOpensOnThisMonthAndTwoTouchedDaysReloadTheOverview() throws Exception {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1 to match the one-based month on screen.
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
        View dateBar = home.findViewById(R.id.class_condition_date_select_layout);
        // The date bar is brought into the window first, so the touch lands on it.
        assertTrue(AppHost.scrolledIntoWindow(dateBar));
        Touches.touch(dateBar);

        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("" + year, ((TextView) popup.findViewById(R.id.date_select_year_text)).getText().toString());
        assertEquals("" + month, ((TextView) popup.findViewById(R.id.date_select_month_text)).getText().toString());
        // The format pads its fields, so month 3 becomes "03" in the year-month key that both the
        // track request and the range use.
        String shown = String.format("%04d-%02d", year, month);
        // Opening the popup requests the calendar track for the month on show.
        assertTrue(server.lastRequest("xy/wrongBook/wrongBookCalendarTrack").getBody().readUtf8().contains("\"date\":\"" + shown + "\""));
        MonthViewEx days = popup.findViewById(R.id.date_select_date_choose_monthview);
        // Day 1 is touched first and today second: the first touch sets the range start and the
        // second sets its end.
        Touches.touchDay(days, 1);
        Touches.touchDay(days, day);
        Touches.touch(popup.findViewById(R.id.date_select_confirm_tv));

        String body = server.lastRequest("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo").getBody().readUtf8();
        // The start must be the first of the month and the end today with a two-digit day, so day
        // 5 is expected as "-05".
        assertTrue(body, body.contains("\"startTime\":\"" + shown + "-01\"") && body.contains(String.format("\"endTime\":\"%s-%02d\"", shown, day)));
    }
}
