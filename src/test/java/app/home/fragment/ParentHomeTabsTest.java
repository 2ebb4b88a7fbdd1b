package app.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;

import com.bralavio.fullparent.Parent.Activity.HomePageActivity;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Activity.PUnitReportActivity;
import com.bralavio.fullparent.Parent.Activity.ZhouBaoVideoListActivity;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppHost;
import host.Touches;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The tabs of the parent home, as HomePageActivity adds them. */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeTabsTest {
    private StandInServer server;
    /** The child stored from an earlier run. */
    private String vipId = "V7";
    /** Whether the parent has passed the multiplication check before. */
    private boolean verifyPassed = true;

    /** A signed-in parent with one child who has accepted the agreement, the multiplication check passed. */
    /** The parent taps a tab of the home's bottom bar. */
    private static void tapTab(Activity home, int id) {
        home.findViewById(id).performClick();
        AppHost.settle(1000);
    }

    /** In the study-report tab the parent picks a report type in its popup and confirms. */
    private static void chooseReportType(Activity home, int typeName) {
        home.findViewById(R.id.type_select_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = popup.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (home.getString(typeName).equals(((TextView) item).getText().toString())) {
                item.performClick();
            }
        }
        popup.findViewById(R.id.confirm_btn).performClick();
        AppHost.settle(1000);
    }

    /** The shown view of that id, where the screen holds several views of the same id. */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Activity startHome(String data, Intent intent) throws Exception {
        server = AppHost.startServer(getClass().getResource("/" + data).getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-p");
        UserPrefs.setVipId(vipId);
        UserPrefs.setVerifyPassed(verifyPassed);
        SSApplication.setChildInfo(null);
        EventBus.getDefault().post(new BaseEvent("third-party components_init"));
        return AppHost.start(intent.setClass(RuntimeEnvironment.getApplication(), HomePageActivity.class));
    }

    /** The row at the position of a list, laid out as the screen would lay it out. */
    static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // The home tab shows the child's summary from the server, counts of 1000 and more as "k".
    @Test
    public void homeTabShowsTheChildsSummary() throws Exception {
        Activity home = startHome("parent_home", new Intent());

        RecordedRequest info = server.lastRequest("xy/home/getHomePageInfo");
        assertTrue(info.getBody().readUtf8().contains("\"vipId\":\"V7\""));
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Xiao Ming"));
        assertTrue(texts.toString(), texts.contains("Exams on Friday"));
        assertTrue(texts.toString(), texts.contains("1.2k"));
        assertTrue(texts.toString(), texts.contains("999"));
        View task = row(home, R.id.taskTodayRecyclerView, 0);
        assertEquals("Upload homework", ((TextView) task.findViewById(R.id.task_center_iv)).getText().toString());
        assertEquals("+2", ((TextView) task.findViewById(R.id.task_center_x)).getText().toString());
    }

    // On a phone the four tabs stay in the window below the child's summary and each tap opens its tab.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tabsStayInTheWindowAndEachTapOpensItsTab() throws Exception {
        Activity home = startHome("parent_home", new Intent());
        int[] tabs = {R.id.ll_homepage_main, R.id.ll_homepage_study_report, R.id.ll_homepage_exercise, R.id.ll_homepage_myinfo};
        int[] contents = {R.id.taskTodayRecyclerView, R.id.type_select_layout, R.id.exercise_tv_station, R.id.study_day_text};

        for (int i = tabs.length - 1; i >= 0; i--) {
            for (int tab : tabs) {
                assertTrue(home.getResources().getResourceEntryName(tab), AppHost.inWindow(home.findViewById(tab)));
            }
            tapTab(home, tabs[i]);
            for (int j = 0; j < contents.length; j++) {
                View content = home.findViewById(contents[j]);
                assertEquals(home.getResources().getResourceEntryName(contents[j]), i == j, content != null && content.isShown());
            }
        }
    }

    // Each tab of the bottom bar shows its own label and no other word.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachTabShowsOnlyItsOwnLabel() throws Exception {
        Activity home = startHome("parent_home", new Intent());
        int[][] tabs = {{R.id.ll_homepage_main, R.id.tv_homepage_main}, {R.id.ll_homepage_study_report, R.id.tv_homepage_study_report},
                {R.id.ll_homepage_exercise, R.id.tv_homepage_exercise}, {R.id.ll_homepage_myinfo, R.id.tv_homepage_myinfo}};

        for (int[] tab : tabs) {
            ViewGroup group = home.findViewById(tab[0]);
            assertTrue(AppHost.inWindow(group.findViewById(tab[1])));
            for (int k = 0; k < group.getChildCount(); k++) {
                View word = group.getChildAt(k);
                if (word instanceof TextView && AppHost.inWindow(word)) {
                    assertEquals(((TextView) word).getText().toString(), tab[1], word.getId());
                }
            }
        }
    }

    // Until the parent passes the multiplication check, the check covers the home tab's words with its own background;
    // its error line shows only after a wrong key.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theMultiplicationCheckDrawsOverTheHomeTab() throws Exception {
        verifyPassed = false;
        startHome("parent_home", new Intent());

        PopupWindow check = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(check.isShowing());
        assertTrue(AppHost.inWindow(check.getContentView().findViewById(R.id.tv_arithmetic_express)));
        assertEquals(PixelFormat.OPAQUE, check.getContentView().getBackground().getOpacity());
        View error = check.getContentView().findViewById(R.id.tv_answer_error);
        assertFalse(error.isShown());
        // No product of two digits from one to nine begins with 0.
        Touches.touch(check.getContentView().findViewById(R.id.tv_arithmetic_0));
        assertTrue(AppHost.inWindow(error));
    }

    // Rule: with no child bound the home tab offers the starter tasks and asks for no child summary.
    @Test
    public void withoutChildTheHomeTabShowsStarterTasks() throws Exception {
        vipId = "";
        Activity home = startHome("parent_home_no_child", new Intent());
        home.findViewById(R.id.ll_homepage_main).performClick();
        AppHost.settle(500);

        assertNull(server.lastRequest("xy/home/getHomePageInfo"));
        View task = row(home, R.id.taskTodayRecyclerView, 0);
        assertEquals(home.getString(R.string.homepage_main_fragment_text_13), ((TextView) task.findViewById(R.id.task_center_iv)).getText().toString());
    }

    // The my-info tab shows the stored child of the parent's children with its school and study days.
    @Test
    public void myInfoTabShowsTheStoredChild() throws Exception {
        vipId = "V8";
        Activity home = startHome("my_info", new Intent());
        tapTab(home, R.id.ll_homepage_myinfo);

        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("小红"));
        assertTrue(texts.toString(), texts.contains("Oak School"));
        assertTrue(texts.toString(), texts.contains("40"));
        assertEquals("V8", SSApplication.getChildInfo().getVipId());
    }

    // Error path: a refused profile clears the stored sign-in; the guide flag stays.
    @Test
    public void refusedProfileClearsTheSignIn() throws Exception {
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setHasUseGuide(true);
        Activity home = startHome("my_info_refused", new Intent());
        tapTab(home, R.id.ll_homepage_myinfo);

        assertEquals("", UserPrefs.getToken());
        assertTrue(UserPrefs.getHasUseGuide());
    }

    // The exercise tab shows the child's station and which subjects are open and have exercises.
    @Test
    public void exerciseTabShowsStationAndOpenSubjects() throws Exception {
        Activity home = startHome("exercise_tab", new Intent());

        tapTab(home, R.id.ll_homepage_exercise);

        assertTrue(server.lastRequest("xy/exercise/homeV3").getBody().readUtf8().contains("\"vipId\":\"V7\""));
        assertEquals(String.format(home.getString(R.string.exercise_station_format_message), "3"),
                ((TextView) home.findViewById(R.id.exercise_tv_station)).getText().toString());
        assertEquals("GO", ((TextView) home.findViewById(R.id.exercise_tv_daybook_chinese_action)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.exercise_iv_math_lock).getVisibility());
    }

    // The study-report tab opens on the weekly report of the child, per subject, from the server; its day tabs
    // hold the served week, and the first day with answers opens with its knowledge points.
    @Test
    public void studyReportTabShowsTheWeeklyReport() throws Exception {
        Activity home = startHome("weekly_report", new Intent());

        tapTab(home, R.id.ll_homepage_study_report);

        assertTrue(server.lastRequest("xy/learningsituation/weekly/growthReport").getBody().readUtf8().contains("\"vipId\":\"V7\""));
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("42"));
        assertEquals("周一", ((TextView) home.findViewById(R.id.day1_label)).getText().toString());
        assertEquals("12.07", ((TextView) home.findViewById(R.id.day1_date_text)).getText().toString());
        assertEquals("周日", ((TextView) home.findViewById(R.id.day7_label)).getText().toString());
        assertEquals("12.13", ((TextView) home.findViewById(R.id.day7_date_text)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.day3_dot).getVisibility());
        assertEquals("小数乘法", ((TextView) row(home, R.id.chapter_recycler, 0).findViewById(R.id.tvProgressKnowledgeName)).getText().toString());
    }

    // On a phone a finger on the video name of a wrong knowledge point plays its one video, and on the video
    // name of a mastered point opens the list of its two videos.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void videoNamesOfTheKnowledgeRowsOpenTheirVideos() throws Exception {
        Activity home = startHome("weekly_report", new Intent());
        tapTab(home, R.id.ll_homepage_study_report);

        Touches.touchText(home, "小数乘法精讲");
        Intent played = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName(home, MediaPlayActivity.class), played == null ? null : played.getComponent());
        assertEquals("WV1", ((WrongBookDataV1.videoLinkVoListBean) played.getSerializableExtra("vedid_durction")).getVideoId());

        Touches.touchText(home, "分数加减精讲");
        Intent listed = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName(home, ZhouBaoVideoListActivity.class), listed == null ? null : listed.getComponent());
        assertTrue(listed.getStringExtra("knowledgeSortListBean").contains("WV3"));
    }

    // Rule (VIP gate): without VIP service the weekly report shows its sample and asks the server for no report.
    @Test
    public void withoutVipTheWeeklyReportIsNotRequested() throws Exception {
        Activity home = startHome("parent_home", new Intent());

        tapTab(home, R.id.ll_homepage_study_report);

        assertNotNull(server.lastRequest("xy/vip/verifyVip"));
        assertNull(server.lastRequest("xy/learningsituation/weekly/growthReport"));
    }

    // The weekly report's third subject card shows the served 英语 report.
    @Test
    public void weeklyReportsEnglishCardShowsTheEnglishReport() throws Exception {
        Activity home = startHome("weekly_report", new Intent());
        tapTab(home, R.id.ll_homepage_study_report);
        assertTrue(AppHost.visibleTexts(home).contains("42"));

        View englishCard = shown(home.getWindow().getDecorView(), R.id.card_layout3);
        assertNotNull("no 英语 card", englishCard);
        englishCard.performClick();
        AppHost.settle(500);

        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("58") && !texts.contains("42"));
    }

    // The subject situation report, picked in the study-report tab, shows the grade and term of the subject.
    @Test
    public void subjectReportShowsTheSubjectsTerm() throws Exception {
        Activity home = startHome("subject_report", new Intent());
        tapTab(home, R.id.ll_homepage_study_report);

        chooseReportType(home, R.string.txt_xueqingbaodan);

        assertTrue(server.lastRequest("xy/learningsituation/learningSituationDetail").getBody().readUtf8().contains("\"vipId\":\"V7\""));
        assertEquals("五年级" + home.getString(R.string.study_semester1), ((TextView) home.findViewById(R.id.tv_choose_grade)).getText().toString());
    }

    // The unit report, picked in the study-report tab, shows the report panel of the child's unit tests.
    @Test
    public void unitReportShowsTheReportPanel() throws Exception {
        Activity home = startHome("unit_report", new Intent());
        tapTab(home, R.id.ll_homepage_study_report);

        chooseReportType(home, R.string.txt_unitbaodan);

        assertTrue(server.lastRequest("xy/learningsituation/unit/unitReport").getBody().readUtf8().contains("\"vipId\":\"V7\""));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_exesis).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_notexesis).getVisibility());
    }

    // A unit report that the server did not answer has no link to share and says so.
    @Test
    public void unitReportWithoutAnAnswerSharesNothing() throws Exception {
        Activity home = startHome("unit_report", new Intent());
        // As a row of the unit list opens it.
        Activity report = AppHost.start(new Intent(home, PUnitReportActivity.class).putExtra("knowHowDetailsSortId", "K1")
                .putExtra("unitName", "第一单元 识字").putExtra("subject", "语文"));

        report.findViewById(R.id.log_report_share).performClick();

        assertEquals(report.getString(R.string.report_error), ShadowToast.getTextOfLatestToast());
    }

    // The unit report's list opens on the served subjects as tabs, 语文 first with its units, and 数学 shows its own.
    @Test
    public void unitListShowsTheUnitsOfEachServedSubject() throws Exception {
        Activity home = startHome("unit_report", new Intent());
        tapTab(home, R.id.ll_homepage_study_report);
        chooseReportType(home, R.string.txt_unitbaodan);

        home.findViewById(R.id.rl_unit_report).performClick();
        Activity units = AppHost.follow(home, 1);

        assertEquals(View.VISIBLE, units.findViewById(R.id.id_first_subject_layout).getVisibility());
        assertEquals(View.VISIBLE, units.findViewById(R.id.id_second_subject_layout).getVisibility());
        assertEquals(View.GONE, units.findViewById(R.id.id_third_subject_layout).getVisibility());
        assertEquals(View.VISIBLE, units.findViewById(R.id.id_first_arrows_icon).getVisibility());
        List<String> texts = AppHost.visibleTexts(units);
        assertTrue(texts.toString(), texts.contains("第一单元 识字") && !texts.contains("第二单元 表内除法"));

        units.findViewById(R.id.id_second_subject_layout).performClick();
        AppHost.settle(500);

        assertEquals(View.VISIBLE, units.findViewById(R.id.id_second_arrows_icon).getVisibility());
        texts = AppHost.visibleTexts(units);
        assertTrue(texts.toString(), texts.contains("第二单元 表内除法") && !texts.contains("第一单元 识字"));
    }

    // A unit list whose subjects match none of the three tabs shows the empty panel, asked for once.
    @Test
    public void unitListOfOtherSubjectsShowsTheEmptyPanel() throws Exception {
        Activity home = startHome("unit_report_other_subject", new Intent());
        tapTab(home, R.id.ll_homepage_study_report);
        chooseReportType(home, R.string.txt_unitbaodan);

        home.findViewById(R.id.rl_unit_report).performClick();
        Activity units = AppHost.follow(home, 1);

        assertEquals(1, server.requests().stream().filter(r -> r.getPath().contains("unit/unitList")).count());
        assertEquals(View.VISIBLE, units.findViewById(R.id.id_no_data_layout).getVisibility());
    }

    // Error path: when the server has no unit report the tab shows its empty panel instead of a report.
    @Test
    public void refusedUnitReportShowsTheEmptyPanel() throws Exception {
        Activity home = startHome("unit_report_refused", new Intent());
        tapTab(home, R.id.ll_homepage_study_report);

        chooseReportType(home, R.string.txt_unitbaodan);

        assertEquals(View.GONE, home.findViewById(R.id.layout_exesis).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_notexesis).getVisibility());
    }
}
