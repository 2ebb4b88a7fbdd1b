package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import host.AppHost;
import host.Touches;
import stubserver.StandInServer;

/** Parent screens whose layouts lacked what their code reads: each opens as its caller starts it and its views reach the code. */
@RunWith(RobolectricTestRunner.class)
public class ParentLayoutTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/layouts").getPath());
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        SSApplication.setChildInfo(null);
    }

    private String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }


    // A finger on a badge not yet earned shows how to earn it.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anUnearnedBadgeShowsItsCondition() throws Exception {
        // As the parent's "my info" tab starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BadgeActivity.class));

        RecyclerView badges = activity.findViewById(R.id.rv_my_badge);
        View picture = badges.getChildAt(0).findViewById(R.id.iv_headling);
        assertTrue(AppHost.inWindow(picture));
        Touches.touch(picture);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Finish homework before 8:00\non 10 days",
                ((TextView) popup.getContentView().findViewById(R.id.tv_gotMedalWays)).getText().toString());
    }

    // The upload button floats over the scores: dragged up, it leaves the list and the customer-service
    // choice in place, and a finger on it opens the score entry.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theUploadButtonOpensTheScoreEntry() throws Exception {
        // As the parent's "my info" tab starts it for the stored child.
        UserPrefs.setVipId("v2001");
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class));

        Touches.drag(activity.findViewById(R.id.btn_upload), 0, -200);
        assertTrue(activity.findViewById(R.id.ry_exam).getHeight() > 0);
        assertTrue(AppHost.inWindow(activity.findViewById(R.id.tv_contact_service)));
        Touches.touch(activity.findViewById(R.id.btn_upload));

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.et_score_f));
    }

    // The member benefits page opens on the benefit card chosen in the VIP guide.
    @Test
    public void opensOnTheChosenBenefit() throws Exception {
        // As VIPGuideActivity's fourth benefit card starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberBenefitsActivity.class)
                .putExtra("renew", false).putExtra("selected", 3);
        Activity activity = AppHost.start(intent);
        // The page is turned 100 ms after the benefits are shown, and then scrolls there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(activity.isFinishing());
        assertEquals(8, ((GridView) activity.findViewById(R.id.gv_grid)).getAdapter().getCount());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem());
    }

    // The legacy parent home's menu entries reach its doClick and open their screens.
    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        UserPrefs.setVipId("v2001");
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PBusinessActivity.class));
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }

        assertEquals(PCalendarActivity.class.getName(), tap(activity, R.id.p_business_activity_view_5));
        assertEquals(PjobTaskNewActivity.class.getName(), tap(activity, R.id.p_business_activity_view_31));
        assertEquals(PSysMsgActivity.class.getName(), tap(activity, R.id.p_business_activity_view_19));
    }

    // The exchange centre lists its awards and a tap on a title does no harm; on a phone an award's puzzle-pieces
    // dialog shows each piece's plus and its confirm, which sends the five pieces picked; my goods' code picture has its close.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anAwardsPiecesAreExchangedAndMyGoodsCodePictureCloses() throws Exception {
        // As PBusinessActivity.doClick starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PExchangeCenterActivity.class));
        RecyclerView awards = activity.findViewById(R.id.award_recycler);

        TextView title = awards.getChildAt(0).findViewById(R.id.title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("Camera"));
        title.performClick();
        assertFalse(activity.isFinishing());

        Touches.touchText(activity, activity.getString(R.string.exchange_puzzle_pieces));
        View pieces = AppHost.shownDialog().getWindow().getDecorView();
        View confirm = pieces.findViewById(R.id.btn_confirm);
        assertTrue(AppHost.inWindow(confirm) && AppHost.inWindow(pieces.findViewById(R.id.btn_close)));
        for (int plus : new int[] {R.id.iv_increase_1, R.id.iv_increase_1, R.id.iv_increase_2, R.id.iv_increase_2, R.id.iv_increase_3}) {
            Touches.touch(pieces.findViewById(plus));
        }
        Touches.touch(confirm);
        String sent = server.lastRequest("sz/api/parent/integral/mergeJigsaw").getBody().readUtf8();
        assertTrue(sent, sent.contains("{\"jigsawNo\":\"camera_1\",\"num\":2}") && sent.contains("{\"jigsawNo\":\"camera_4\",\"num\":1}"));

        Touches.touch(AppHost.shownDialog().findViewById(R.id.con_close));
        Touches.touch(activity.findViewById(R.id.my_goods_text));
        Activity goods = AppHost.follow(activity, 1);
        Touches.touch(goods.findViewById(R.id.wallet_scan_code_img));
        View close = AppHost.shownDialog().findViewById(R.id.iv_close);
        assertTrue(AppHost.inWindow(close));
        Touches.touch(close);
        assertNull(AppHost.shownDialog());
    }

    // A finger on a knowledge point's arrow hides its details list, and a second one shows it again.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aKnowledgePointsArrowHidesAndShowsItsDetails() throws Exception {
        // No screen starts it; the intent carries the points in the form that it reads.
        String points = "[{\"howName\":\"Fractions\",\"map\":{\"zuoyeCount\":2,\"cuotiCount\":1},"
                + "\"workHowDetailsList\":[{\"module\":\"Adding fractions\",\"imgList\":[]}]}]";
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PKnowledgeDetailActivity.class)
                .putExtra("PSubjectFagment", points));
        View arrow = activity.findViewById(R.id.p_item_subject_details_rv_right_ll);
        assertTrue(AppHost.visibleTexts(activity).contains("Adding fractions"));
        Touches.touch(arrow);
        assertFalse(AppHost.visibleTexts(activity).contains("Adding fractions"));
        Touches.touch(arrow);
        assertTrue(AppHost.visibleTexts(activity).contains("Adding fractions"));
    }

    // The calendar opens from the legacy home with the week's track in its fragment container.
    @Test
    public void opensWithTheTrackFragment() throws Exception {
        // As PBusinessActivity.doClick starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCalendarActivity.class).putExtra("ismain", true);
        Activity activity = AppHost.start(intent);

        assertFalse(activity.isFinishing());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.track_fragment_parent)).getChildCount());
    }

    // Choosing the child's exercise books opens, and each subject's add tile opens the book picker.
    @Test
    public void theAddTileOpensTheBookPicker() throws Exception {
        // As PAddChildActivity starts it once a grade is chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PJiaoFuActivity.class).putExtra("grade", "Grade 3");
        Activity activity = AppHost.start(intent);

        RecyclerView maths = activity.findViewById(R.id.first_list);
        View add = maths.getChildAt(0).findViewById(R.id.ll_add);
        add.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PChooseJiaoFuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.math), next.getStringExtra("subject"));
        assertEquals("Grade 3", next.getStringExtra("grade"));
    }

    // The one-to-one screen's second (small-class) tab opens and asks for the small classes.
    @Test
    public void theSecondTabLoadsTheSmallClasses() throws Exception {
        UserPrefs.setVipId("vip-1");
        // The home page stores the child's small-class service flag.
        UserPrefs.setGroupService(1);
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), POne2OneActivity.class));
        assertNull(server.lastRequest("lessonGroupServiceManager"));

        View secondTab = activity.findViewById(R.id.tv_POnetoOneActivity_secondTab);
        secondTab.performClick();
        AppHost.settle(800);

        assertTrue(secondTab.isSelected());
        assertTrue(server.lastRequest("lessonGroupServiceManager").getBody().readUtf8().contains("\"vipId\":\"vip-1\""));
    }

    // The legacy system messages open (their loading animation is an SVGA view) and ask for the messages.
    @Test
    public void opensAndAsksForTheMessages() throws Exception {
        // As PBusinessActivity.doClick starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PSysMsgActivity.class));

        assertFalse(activity.isFinishing());
        assertNotNull(server.requests().toString(), server.lastRequest("sz/api/common/common/onlineMessages"));
    }

    // Once the messages come, the loading animation goes away with its cover.
    @Test
    public void theLoadingAnimationGoesOnceTheMessagesCome() throws Exception {
        // As PBusinessActivity.doClick starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PSysMsgActivity.class));

        assertFalse(activity.findViewById(R.id.loading_layout).isShown());
        assertFalse(activity.findViewById(R.id.loading_svga).isShown());
    }

    // A history homework task with the teacher's advice and the parent's concerns shows them.
    @Test
    @Config(qualifiers = "h800dp") // the history list lies below today's task rows
    public void aHistoryTaskShowsTheParentalConcerns() throws Exception {
        UserPrefs.setVipId("v2001");
        // the local store, as SSApplication opens it once the user agreement is accepted
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // As the legacy home's homework entry starts it.
        PChildInfo child = new PChildInfo();
        child.setVipId("v2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PjobTaskNewActivity.class).putExtra("mCurrentChild", child);
        Activity activity = AppHost.start(intent);

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Read the word problems twice.") && texts.contains("Checks the answers"));
    }

    // The revision book print screen's select-all, cancel and print buttons reach the screen.
    @Test
    public void selectAllCancelAndPrintAreHandled() throws Exception {
        // As the revision book tab starts it for maths over all dates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintRevisionKnowdgeActivity.class)
                .putExtra("isAll", true).putExtra("subject", RuntimeEnvironment.getApplication().getString(R.string.math));
        Activity activity = AppHost.start(intent);
        View selectAll = activity.findViewById(R.id.select_all_layout);

        // The list was selected as a whole when it loaded ("isAll"); the select-all button toggles it.
        boolean before = selectAll.isSelected();
        activity.findViewById(R.id.print_revision_knowdge_activity_view).performClick();
        assertEquals(!before, selectAll.isSelected());

        activity.findViewById(R.id.tv_cancel).performClick();
        assertFalse(selectAll.isSelected());

        activity.findViewById(R.id.cuoti_select_print).performClick();
        assertEquals(activity.getString(2131755502), ShadowToast.getTextOfLatestToast());
    }

    // The VIP wrong-question package opens (its subject popup is built on create) and asks for the children.
    @Test
    public void opensAndAsksForTheChildren() throws Exception {
        // As CameraActivity starts it.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TransactionWrongCatchManageActivity.class));

        assertFalse(activity.isFinishing());
        assertNotNull(server.requests().toString(), server.lastRequest("xy/home/getMyInfoV2"));
    }
}
