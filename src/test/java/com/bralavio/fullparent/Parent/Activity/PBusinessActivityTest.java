/*
 * Exercises the older parent home screen against a server that each test fills with its own
 * replies before starting it, so setUp only creates the server and stores a token. The screen
 * loads the account and child list, picks the child whose id was stored before, and keeps it as
 * the app-wide child info; tearDown clears that so later tests start with none. Tests then drive
 * the child and subject popups, the homework card and the empty-list case, reading each screen the
 * activity opens from the Robolectric shadow's queue of started intents.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import host.Touches;

/** The legacy parent home shows the account and the chosen child, and its popups offer the children and the subjects; with no child it asks to add one. */
@RunWith(RobolectricTestRunner.class)
public class PBusinessActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        // Not started here: each test adds its replies with ok and only then calls start.
        server = new ParentDataFolderServer();
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        SSApplication.setChildInfo(null);
    }

    private Activity open() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PBusinessActivity.class));
    }

    @Test
    public void showsTheParentAndTheChildChosenBefore() throws Exception {
        server.ok("xy/home/getMyInfoV2", "{\"userName\":\"Zhang Wei\",\"phone\":\"13800138000\",\"childList\":["
                + "{\"vipId\":\"vip-1\",\"childName\":\"Lili\",\"qrCodeImg\":\"q1\"},"
                + "{\"vipId\":\"vip-2\",\"childName\":\"Tom\",\"qrCodeImg\":\"q2\"}]}").start();
        // The second child's id is stored, so the screen has to pick the stored child rather than
        // the first one in the list.
        UserPrefs.setVipId("vip-2");

        Activity activity = open();

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Zhang Wei") && texts.contains("Tom"));
        assertFalse(activity.findViewById(R.id.empty_child_hint_text).isShown());
        // The chosen child is also kept app-wide, and the phone from the info reply ends up in the
        // preferences once the screen has loaded.
        assertEquals("vip-2", SSApplication.getChildInfo().getVipId());
        assertEquals("13800138000", UserPrefs.getUserMobile());
    }

    // On a phone the child switch shows both children and its confirm, and a finger switches to the second; the atlas menu offers the subjects.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePopupsOfferTheirChoices() throws Exception {
        server.ok("xy/home/getMyInfoV2", "{\"userName\":\"Zhang Wei\",\"phone\":\"13800138000\",\"childList\":["
                + "{\"vipId\":\"vip-1\",\"childName\":\"Lili\",\"qrCodeImg\":\"q1\"},"
                + "{\"vipId\":\"vip-2\",\"childName\":\"Tom\",\"qrCodeImg\":\"q2\"}]}")
                .ok("xy/home/getHomePageInfo", "{\"homeworkDynamic\":{\"type\":0},\"videoInfos\":[],\"wrongSubjectList\":[]}").start();
        UserPrefs.setVipId("vip-1");
        Activity activity = open();
        // Drains each intent the screen started while opening, so later reads of the queue see
        // only what the popups' taps start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }

        activity.findViewById(R.id.child_name_select_text).performClick();
        AppHost.settle(300);
        PopupWindow children = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = children.getContentView().findViewById(R.id.popup_child_recycler);
        // Adapter position 1 is the second child in the reply's list; the test touches that inner
        // view of the row.
        View tom = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.p_business_activity_view_holder_7);
        View confirm = children.getContentView().findViewById(R.id.p_business_activity_view_32);
        assertTrue(AppHost.inWindow(tom) && AppHost.inWindow(confirm));
        // Real touch events rather than performClick, so the row and the confirm button must sit
        // where a finger lands; after confirm the popup has closed and the second child is the
        // app-wide one.
        Touches.touch(tom);
        Touches.touch(confirm);
        assertFalse(children.isShowing());
        assertEquals("vip-2", SSApplication.getChildInfo().getVipId());

        activity.findViewById(R.id.p_business_activity_view_36).performClick();
        PopupWindow subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView maths = subjects.getContentView().findViewById(R.id.p_business_activity_view_33);
        assertTrue(subjects.isShowing() && maths.isShown());
        maths.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PAtlasDetailActivity.class.getName(), next.getComponent().getClassName());
        // The atlas screen receives the subject as the intent's type, equal to the text of the
        // tapped menu entry.
        assertEquals(maths.getText().toString(), next.getType());
    }

    // A home page without homework news still lets the homework card open the child's homework.
    @Test
    public void theHomeworkCardOpensTheHomeworkWithoutHomeworkNews() throws Exception {
        // This home page reply has no homeworkDynamic entry at all, which is the case the homework
        // card is checked against.
        server.ok("xy/home/getMyInfoV2", "{\"userName\":\"Zhang Wei\",\"phone\":\"13800138000\",\"childList\":["
                + "{\"vipId\":\"vip-1\",\"childName\":\"Lili\",\"qrCodeImg\":\"q1\"}]}")
                .ok("xy/home/getHomePageInfo", "{\"weeklyReport\":{\"date\":\"\"},\"unitReportDynamic\":{\"date\":\"\"},"
                        + "\"videoInfos\":[],\"wrongSubjectList\":[]}").start();
        UserPrefs.setVipId("vip-1");
        Activity activity = open();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }

        // Tapping the homework card must still open the homework list although no homework data
        // came with the home page.
        ParentDataFolderServer.doClick(activity, R.id.p_business_activity_view_7);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PjobTaskNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutChildrenTheAddChildFormOpens() throws Exception {
        server.ok("xy/home/getMyInfoV2", "{\"userName\":\"Zhang Wei\",\"phone\":\"13800138000\",\"childList\":[]}").start();
        // A stale child id is stored to show that an empty child list resets it to the empty
        // string.
        UserPrefs.setVipId("vip-old");

        Activity activity = open();

        assertEquals("", UserPrefs.getVipId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Other screens can be started before the add-child form, so the queue is read on until
        // that form's intent turns up or the queue is empty.
        while (next != null && !PAddChildActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        // The add-child form is told by its type that it was opened because the account has no
        // child.
        assertEquals("empty_data", next.getType());
    }
}
