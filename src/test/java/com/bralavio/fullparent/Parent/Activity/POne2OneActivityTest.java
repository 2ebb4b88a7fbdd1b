/*
 * Checks how the one-to-one screen lays out lesson service cards on a 360 by 640 dp screen. setUp
 * stores a token, a vipId and a lesson service flag of 1. Each test then starts the server with
 * its own lessonServiceManager or lessonGroupServiceManager reply before opening the screen.
 * shownRect asserts that a view is shown with a non-empty visible rectangle and returns it, which
 * lets the first test compare card positions. The last test turns the lesson flag off and the
 * group flag on, then checks the empty message after switching tabs.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.AppHost;

/** The one-to-one screen stacks the child's cards one under another, each with its button in the window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class POne2OneActivityTest {
    /**
     * Created without replies in setUp. Each test adds its reply and calls start itself, and
     * tearDown stops it.
     */
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer();
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("vip-1");
        // The home page stores the child's lesson service flag.
        UserPrefs.setLessonService(1);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Fails the test unless the view is shown and has visible area on screen. A card laid out off
     * screen, or with zero width or height, fails here.
     */
    private static Rect shownRect(View view) {
        Rect rect = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0);
        return rect;
    }

    @Test
    public void theChildCardAndTheTeacherCardStackWithTheirButtonsShown() throws Exception {
        server.ok("lessonServiceManager", "{\"list\":["
                + "{\"bizType\":1,\"childName\":\"Xiao Ming\",\"teacherType\":\"1\"},"
                + "{\"bizType\":2,\"childName\":\"Xiao Ming\",\"teacherType\":\"1\",\"teacherName\":\"Li\"}]}").start();
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), POne2OneActivity.class));

        ViewGroup cards = activity.findViewById(R.id.ll_POne2OneActivity_listContainer);
        assertEquals(2, cards.getChildCount());
        Rect first = shownRect(cards.getChildAt(0));
        Rect second = shownRect(cards.getChildAt(1));
        // The second card starts at or below the first one's bottom edge, so they stack without
        // overlap. The equal left edges put them in one column.
        assertTrue(second.top >= first.bottom);
        assertEquals(first.left, second.left);
        // Each card's button must have visible area, not merely exist in the card.
        shownRect(cards.getChildAt(0).findViewById(R.id.edit));
        shownRect(cards.getChildAt(1).findViewById(R.id.confirm_teacher));
    }

    // A card of an order stage the app does not know is left out, and a class card with no lessons planned yet is still shown.
    @Test
    public void aClassCardWithNoLessonsPlannedYetIsShownAfterAnUnknownStage() throws Exception {
        // Three entries give two cards: a bizType 1 entry, a bizType 4 entry with planStatus 0,
        // and a bizType 4 entry with planStatus 2 and zero study counts. The second card shown
        // must hold change_class.
        server.ok("lessonServiceManager", "{\"list\":["
                + "{\"bizType\":1,\"childName\":\"Xiao Ming\",\"teacherType\":\"1\"},"
                + "{\"bizType\":4,\"planStatus\":0,\"childName\":\"Xiao Ming\"},"
                + "{\"bizType\":4,\"planStatus\":2,\"childName\":\"Xiao Ming\",\"teacherType\":\"1\",\"studyCount\":0,\"studyPlanCount\":0}]}").start();
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), POne2OneActivity.class));

        ViewGroup cards = activity.findViewById(R.id.ll_POne2OneActivity_listContainer);
        assertEquals(2, cards.getChildCount());
        assertNotNull(cards.getChildAt(1).findViewById(R.id.change_class));
    }

    @Test
    public void anEmptySmallClassTabDoesNotKeepTheLessonTabsNoPermissionMessage() throws Exception {
        // Lesson service off and group service on; the assertion below pins the first tab's empty
        // text to the no-permission message.
        UserPrefs.setLessonService(0);
        UserPrefs.setGroupService(1);
        server.ok("lessonGroupServiceManager", "{\"list\":[]}").start();
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), POne2OneActivity.class));
        TextView message = activity.findViewById(R.id.tv_tipsEmpty_emptyMsg);
        String noPower = activity.getString(R.string.message_noPower);
        assertEquals(noPower, message.getText().toString());

        // The second tab uses the same message view. With an empty group list, the tips must stay
        // visible while the earlier no-permission text is replaced.
        activity.findViewById(R.id.tv_POnetoOneActivity_secondTab).performClick();
        AppHost.settle(800);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_POne2OneActivity_tipsEmpty).getVisibility());
        assertNotEquals(noPower, message.getText().toString());
    }
}
