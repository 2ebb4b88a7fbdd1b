/*
 * Runs LineCorrectionActivity and the comment screen PCompCommentActivity under Robolectric on a
 * 360x800 dp screen. Each test uses a server started from the line_correction resources and a
 * stored parent token. Most tests put today's homework into the static
 * SSApplication.currentHomework and then start the screen without extras, as the home page's
 * correction link does. Assertions search the server's recorded requests, cloning each body before
 * reading so that the same body can be read again. Private helpers find answer requests, send
 * single touches, confirm page-state dialogs, collect texts and find the enclosing ScrollView; the
 * last two tests build comment rows for the comment screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralavio.fullparent.Parent.Data.CompositionData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The parent opens today's homework from the home's correction link; the page is recognised and its answers asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LineCorrectionActivityTest {
    /**
     * Created per test in setUp and shut in tearDown; requests() keeps what it received in arrival
     * order, which answersAskedFor and stateSentBy rely on.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/line_correction").getPath());
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** As HomepageMainFragment does on its correction link: today's homework (as the server sent it to the home) into SSApplication, then the screen without extras. */
    private Activity openTodaysHomework() throws Exception {
        // Must be set before AppHost.start, because the screen opened without extras takes its
        // homework from this static field.
        SSApplication.currentHomework = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/line_correction/homework.json"), StandardCharsets.UTF_8), ZuoyeData.class);
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LineCorrectionActivity.class));
    }

    /**
     * Returns the body of the first answerList request whose pageIndexs array is exactly [page],
     * or null if there is none. The match is on text: for page 12 it looks for "pageIndexs":[12],
     * so a request for [12,13] would not count.
     */
    private String answersAskedFor(int page) {
        for (RecordedRequest request : server.requests()) {
            // Reading a clone leaves the recorded body unread, so later searches and lastRequest
            // callers can still read it.
            String body = request.getBody().clone().readUtf8();
            if (request.getPath().contains("xy/homework/answerList") && body.contains("\"pageIndexs\":[" + page + "]")) {
                return body;
            }
        }
        return null;
    }

    @Test
    public void theRecognisedPageOfTodaysHomeworkIsOpenedWithItsAnswers() throws Exception {
        Activity screen = openTodaysHomework();

        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Lily"));
        assertTrue(texts.toString(), texts.contains("数学"));
        // Recognition is asked for without a subject; the body must name the homework's first
        // picture, P1.
        RecordedRequest recognise = server.lastRequest("xy/homework/homeworkIdentificationNoSubject");
        assertNotNull(recognise);
        String picture = recognise.getBody().clone().readUtf8();
        assertTrue(picture, picture.contains("\"homeworkPictureId\":\"P1\""));
        // The recognised book page (12 of book B1) is what the answers are asked for.
        String answers = answersAskedFor(12);
        // String.valueOf keeps the message printable when answers is null, which the condition
        // also rejects.
        assertTrue(String.valueOf(answers), answers != null && answers.contains("B1"));
    }

    @Test
    public void homeworkWithoutPicturesClosesTheScreen() throws Exception {
        // A homework with an empty picture list gives the screen nothing to recognise.
        SSApplication.currentHomework = new Gson().fromJson("{\"childName\":\"Lily\",\"courseName\":\"数学\",\"list\":[]}", ZuoyeData.class);
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LineCorrectionActivity.class));

        assertTrue(screen.isFinishing());
        // The screen must close before making any recognition call, so none may have been
        // recorded.
        assertNull(server.lastRequest("xy/homework/homeworkIdentificationNoSubject"));
    }

    @Test
    public void theServedAnswersShowAndBackClosesTheScreen() throws Exception {
        Activity screen = openTodaysHomework();

        List<String> texts = AppHost.visibleTexts(screen);
        // All three answer texts must be on screen together, which shows that the served answer
        // list for the recognised page was drawn.
        assertTrue(texts.toString(), texts.contains("42") && texts.contains("3/4") && texts.contains("right angle"));

        screen.findViewById(R.id.correction_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDrawingToolsRespond() throws Exception {
        Activity screen = openTodaysHomework();
        // Each tool has a clickable view_N area and a separate icon whose selected state shows the
        // choice; clicks go to the areas and the checks read the icons, named here as they stand.
        View tick = screen.findViewById(R.id.iv_draw_direction_auto);
        View cross = screen.findViewById(R.id.iv_draw_crossline);
        View eraser = screen.findViewById(R.id.iv_draw_circle);

        screen.findViewById(R.id.line_correction_activity_view_18).performClick();
        assertTrue(tick.isSelected());
        // Choosing the cross must clear the tick, so only one of these icons is selected at a
        // time; the cross also shows the right drag handle.
        screen.findViewById(R.id.line_correction_activity_view_10).performClick();
        assertTrue(cross.isSelected());
        assertFalse(tick.isSelected());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_drag_handle_right).getVisibility());
        screen.findViewById(R.id.line_correction_activity_view_8).performClick();
        assertTrue(eraser.isSelected());
        assertFalse(cross.isSelected());
        // Tapping the chosen eraser again puts it down; rotating keeps the screen open.
        screen.findViewById(R.id.line_correction_activity_view_9).performClick();
        assertFalse(eraser.isSelected());
        // After view_14, choosing the tick must still work, and view_19 must clear it without
        // closing the screen.
        screen.findViewById(R.id.line_correction_activity_view_14).performClick();
        screen.findViewById(R.id.line_correction_activity_view_18).performClick();
        assertTrue(tick.isSelected());
        screen.findViewById(R.id.line_correction_activity_view_19).performClick();
        assertFalse(tick.isSelected());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theBookFilterAndTheSubjectPopupRespond() throws Exception {
        Activity screen = openTodaysHomework();

        // With no book chosen yet, the book filter asks for one.
        screen.findViewById(R.id.line_correction_activity_view_25).performClick();
        // The expected toast joins two string resources, so changing either one changes the
        // expected text.
        assertEquals(screen.getString(R.string.line_correction_activity_toast_5) + screen.getString(R.string.book),
                ShadowToast.getTextOfLatestToast());

        // Opening the subject popup must first call findVipBook; Robolectric's shadow application
        // keeps the latest popup window shown.
        screen.findViewById(R.id.line_correction_activity_view_32).performClick();
        AppHost.settle(500);
        assertNotNull(server.lastRequest("xy/homework/findVipBook"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.mrl_top).performClick();
        AppHost.settle(300);
        // A PopupWindow has its own view tree, so the texts helper walks its content view instead
        // of the activity's visible texts.
        List<String> books = texts(popup.getContentView().findViewById(R.id.rs));
        assertTrue(books.toString(), books.contains("Math Workbook 3") && !books.contains("Chinese Reader 3"));
        // Each of mrl_top and mrl_bottom must swap the list to one served book and drop the other;
        // both directions are checked.
        popup.getContentView().findViewById(R.id.mrl_bottom).performClick();
        AppHost.settle(300);
        books = texts(popup.getContentView().findViewById(R.id.rs));
        assertTrue(books.toString(), books.contains("Chinese Reader 3") && !books.contains("Math Workbook 3"));
    }

    @Test
    public void theAnswerStripDragsAndThePagerMovesToTheNextPage() throws Exception {
        Activity screen = openTodaysHomework();
        View strip = screen.findViewById(R.id.ll_drag_list);
        // The height before dragging; the move below shifts the finger by before minus 100 px.
        int before = strip.getHeight();

        // Dragging the strip's handle down leaves the strip 100 px high.
        View handle = screen.findViewById(R.id.ll_indicator);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, move and up at 10 + before - 100. For a 300 px strip, the finger ends 200
        // px lower and the strip must end at 100 px.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + before - 100, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 10 + before - 100, 0));
        AppHost.settle(200);
        assertEquals(100, strip.getHeight());
        // A tap on the answer panel goes through its gesture detector.
        View panel = screen.findViewById(R.id.rl_marker);
        // Down and up at one point, 20 ms apart, make a tap for the panel's gesture detector;
        // nothing about its result is asserted.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 5, 5, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 5, 5, 0));

        // The recognised page has a next page (13); its answers are asked for and its tab moves the pager there.
        assertNotNull(answersAskedFor(13));
        ViewPager pager = screen.findViewById(R.id.vp_send_list);
        // The pager must start on item 1, and the tab for the next page, tv_question_two, must be
        // visible and move it to item 2.
        assertEquals(1, pager.getCurrentItem());
        View next = screen.findViewById(R.id.tv_question_two);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /** Blurred (photograph again), incomplete and not to be corrected: each, once confirmed, sends the page's new state by its code. */
    @Test
    public void eachPageStateChoiceSendsItsCodeOnceConfirmed() throws Exception {
        Activity screen = openTodaysHomework();

        // The three run one after another on the same screen, so the screen must stay usable after
        // each confirmed choice; stateSentBy only counts requests made after its own click.
        assertEquals(0, stateSentBy(screen, R.id.correct_mohu));
        assertEquals(1, stateSentBy(screen, R.id.correct_incomplete));
        assertEquals(10, stateSentBy(screen, R.id.correct_no_correct));
    }

    /** Reset, confirmed, takes the page back to its photograph: a second reset finds no correction left to undo. */
    @Test
    public void resetTakesACorrectedPageBackToItsPhotograph() throws Exception {
        // A single picture with both an original and a corrected URL, so the first reset has a
        // correction to undo.
        SSApplication.currentHomework = new Gson().fromJson("{\"childName\":\"Lily\",\"courseName\":\"数学\",\"list\":[{\"homeworkPictureId\":\"P1\","
                + "\"homeworkPictureUrl\":\"/pics/p1.png\",\"correctedPictureUrl\":\"/pics/p1-corrected.png\",\"status\":0}]}", ZuoyeData.class);
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LineCorrectionActivity.class));

        screen.findViewById(R.id.line_correction_activity_view_4).performClick();
        // if_not_set_tv_left is the dialog button that confirms the reset in this flow; without
        // the click, nothing is undone.
        AppHost.shownDialog().findViewById(R.id.if_not_set_tv_left).performClick();
        AppHost.settle(300);

        screen.findViewById(R.id.line_correction_activity_view_4).performClick();
        // The message is read from the shown texts, so no_correction_data must appear on the
        // screen itself, not only as a toast.
        assertTrue(AppHost.visibleTexts(screen).contains(screen.getString(R.string.no_correction_data)));
    }

    /** From the recognition screen: an empty page is refused; marked answers and a framed region are uploaded, the page is saved and, the last page done, the screen closes. */
    @Test
    public void submitSavesTheMarkedPageWithItsFramedRegion() throws Exception {
        // As DiscernActivity does once the page is recognised.
        SSApplication.currentHomework = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/line_correction/homework.json"), StandardCharsets.UTF_8), ZuoyeData.class);
        FileStorage.saveHomeworkPictureId("P1");
        // Extras shaped like those from the recognition screen; the picture id matches the one
        // saved to FileStorage just above.
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LineCorrectionActivity.class)
                .putExtra("position", 0).putExtra("zuoye_page_type", 1).putExtra("homeworkPictureId", "P1")
                .putExtra("guide", false).putExtra("subject", "数学").putExtra("fromDiscern", true));
        // The page photo must have been fetched by its homeworkPictureUrl path before any drawing.
        assertNotNull(server.lastRequest("pics/p1.png"));
        View submit = screen.findViewById(R.id.line_correction_activity_view_30);

        submit.performClick();
        AppHost.settle(500);
        // An empty drawing must be refused with this toast and must request no upload token, so no
        // upload can start.
        assertEquals(screen.getString(R.string.doodle_contains_no_elements), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/parents/xy/common/getOssfsTokenFileExt"));

        // Mark the answers, tick once and frame a wrong answer on the page, then submit.
        screen.findViewById(R.id.line_correction_activity_view_31).performClick();
        // Touches go straight to the first child of fpv_search_color, the drawn page.
        View page = ((ViewGroup) screen.findViewById(R.id.fpv_search_color)).getChildAt(0);
        screen.findViewById(R.id.line_correction_activity_view_18).performClick();
        // Tick: down and up at (40,40) leave one mark. Cross: down at (100,100), move to (200,180)
        // and up frame a 100 by 80 px region.
        touch(page, MotionEvent.ACTION_DOWN, 40, 40);
        touch(page, MotionEvent.ACTION_UP, 40, 40);
        screen.findViewById(R.id.line_correction_activity_view_10).performClick();
        touch(page, MotionEvent.ACTION_DOWN, 100, 100);
        touch(page, MotionEvent.ACTION_MOVE, 200, 180);
        touch(page, MotionEvent.ACTION_UP, 200, 180);
        submit.performClick();
        // 3000 ms covers the uploads, the save and the follow-up requests, all of which are
        // checked below.
        AppHost.settle(3000);

        // Collects PUT request paths in arrival order; exactly two are expected, both to the same
        // object path.
        List<String> uploads = new ArrayList<>();
        for (RecordedRequest request : server.requests()) {
            if ("PUT".equals(request.getMethod())) {
                uploads.add(request.getPath());
            }
        }
        assertEquals("[/homework/corrected/p1.jpg, /homework/corrected/p1.jpg]", uploads.toString());
        RecordedRequest saved = server.lastRequest("xy/homework/submitCorrectHomework");
        assertNotNull(saved);
        // The save nests everything under corrects; the stored paths are the upload path without
        // its /homework prefix.
        JsonObject corrects = JsonParser.parseString(saved.getBody().clone().readUtf8()).getAsJsonObject().getAsJsonObject("corrects");
        assertEquals("P1", corrects.get("homeworkPictureId").getAsString());
        assertEquals("/corrected/p1.jpg", corrects.get("homeworkPictureEditPath").getAsString());
        assertEquals("/corrected/p1.jpg", corrects.getAsJsonArray("wrongPictureList").get(0).getAsJsonObject().get("imageUrl").getAsString());
        // The answer entry is matched as JSON text, so key order counts: questionId before spaces,
        // and index before type.
        assertTrue(corrects.toString(), corrects.getAsJsonArray("answerList").toString().contains("{\"questionId\":\"Q1\",\"spaces\":[{\"index\":0,\"type\":2}]}"));

        // The save is taken: the day's picture is asked for, the coin task is checked, and with the last page done the screen closes.
        assertNotNull(server.lastRequest("xy/learnToPunch/getPictureUrl"));
        RecordedRequest coins = server.lastRequest("xy/goldTask/allowShow");
        assertNotNull(coins);
        assertEquals(2, JsonParser.parseString(coins.getBody().clone().readUtf8()).getAsJsonObject().get("taskType").getAsInt());
        assertTrue(screen.isFinishing());
    }

    /**
     * Down time and event time are both the current uptime, with no meta state; the event goes
     * straight to the view without passing through the window.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Clicks a page-state choice, confirms its dialog and returns the type of the latest
     * sendVagueImgRemind request. before is the request count ahead of the click, so requiring the
     * request's index to be at least that proves this click sent it. The body must also name
     * picture P1.
     */
    private int stateSentBy(Activity screen, int choice) {
        int before = server.requests().size();
        screen.findViewById(choice).performClick();
        AppHost.shownDialog().findViewById(R.id.if_not_set_tv_left).performClick();
        AppHost.settle(300);
        RecordedRequest sent = server.lastRequest("sendVagueImgRemind");
        assertTrue(sent != null && server.requests().indexOf(sent) >= before);
        JsonObject body = JsonParser.parseString(sent.getBody().clone().readUtf8()).getAsJsonObject();
        assertEquals("P1", body.get("homeworkPictureId").getAsString());
        return body.get("type").getAsInt();
    }

    /**
     * Depth-first, in child order, it collects the text of every TextView under the view, hidden
     * ones included; any other leaf view adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    // On a phone each tool, submit, mark-all, back and page-state button scrolls into the window, above the answer strip.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachControlScrollsIntoTheWindowAboveTheAnswerStrip() throws Exception {
        // This test overrides the class's 800 dp height with 640 dp, so some controls can only be
        // reached by scrolling.
        Activity screen = openTodaysHomework();
        View page = screen.findViewById(R.id.fpv_search_color);
        // The page must stay at least 200 dp tall; density turns dp into px, so at density 2 it
        // needs 400 px.
        assertTrue(page.getHeight() >= screen.getResources().getDisplayMetrics().density * 200);
        View strip = screen.findViewById(R.id.ll_drag_list);
        Rect stripRect = new Rect();
        // The strip's rectangle is read once, before any scrolling, and each control's bottom is
        // compared with its top.
        strip.getGlobalVisibleRect(stripRect);

        int[] controls = {R.id.line_correction_activity_view_18, R.id.line_correction_activity_view_10,
                R.id.line_correction_activity_view_8, R.id.line_correction_activity_view_14,
                R.id.line_correction_activity_view_30, R.id.line_correction_activity_view_31, R.id.correction_back,
                R.id.correct_mohu, R.id.correct_incomplete, R.id.correct_no_correct, R.id.correct_sumbit,
                R.id.line_correction_activity_view_43};
        for (int id : controls) {
            View control = screen.findViewById(id);
            ScrollView scroll = scrollOf(control);
            // Sums getTop from the control up to, but not including, its ScrollView to get its
            // offset in the scroll content; for example, 30 inside a row at 500 gives 530.
            int top = 0;
            for (View v = control; v != scroll; v = (View) v.getParent()) {
                top += v.getTop();
            }
            scroll.scrollTo(0, top);
            AppHost.settle(50);
            Rect rect = new Rect();
            String name = screen.getResources().getResourceEntryName(id);
            control.getGlobalVisibleRect(rect);
            assertTrue(name + " " + rect, AppHost.inWindow(control));
            // The control must end at or above the strip's top edge, so the strip never covers any
            // part of it.
            assertTrue(name + " " + rect + " above " + stripRect, rect.bottom <= stripRect.top);
        }
    }

    /**
     * Walks up through parents until one is a ScrollView; the walk ends at the first parent that
     * is not a View, such as the view root, and then fails naming the control.
     */
    private static ScrollView scrollOf(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView) {
                return (ScrollView) p;
            }
        }
        throw new AssertionError("not in a scrolling part: " + view);
    }

    /** A comment row as the comment screen hands it back: its type, the type's name and the module. */
    private static CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean commentRow(int type, String typeName, String module) {
        CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean row = new CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean();
        row.setType(type);
        row.setTypeName(typeName);
        row.setCompositionCommentModule(module);
        return row;
    }

    // The comment screen, opened again with the rows chosen before, shows a module's comment levels once it is ticked.
    @Test
    public void theReopenedCommentScreenShowsATickedModulesLevels() throws Exception {
        // One row of type 1; the ArrayList goes into the intent through the Serializable putExtra
        // overload under mBackCompsDataList.
        CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean row = commentRow(1, "Content", "Structure");
        ArrayList<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> rows = new ArrayList<>();
        rows.add(row);
        // as the correction screen's comment button opens it once comments were chosen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCompCommentActivity.class)
                .putExtra("grade", "三年级").putExtra("subject", "语文").putExtra("homeworkPictureId", "hp-1")
                .putExtra("mBackCompsDataList", rows);
        Activity screen = AppHost.start(intent);

        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Ticks the first row's module chooser; the comment levels must then appear within 1000
        // ms, comment_good among them.
        list.getChildAt(0).findViewById(R.id.ll_composition_comment_module_choose).performClick();
        AppHost.settle(1000);

        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.comment_good)));
    }

    // With more than one comment type, each type's header row shows the type's name above its modules.
    @Test
    public void theCommentScreenShowsEachTypesNameAboveItsModules() throws Exception {
        // A type 0 row with an empty module goes before the module row, and both share the type
        // name Content; both names must then be shown.
        CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean header = commentRow(0, "Content", "");
        CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean row = commentRow(1, "Content", "Structure");
        ArrayList<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> rows = new ArrayList<>();
        rows.add(header);
        rows.add(row);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCompCommentActivity.class)
                .putExtra("grade", "三年级").putExtra("subject", "语文").putExtra("homeworkPictureId", "hp-1")
                .putExtra("mBackCompsDataList", rows);
        Activity screen = AppHost.start(intent);

        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Content"));
        assertTrue(texts.toString(), texts.contains("Structure"));
    }
}
