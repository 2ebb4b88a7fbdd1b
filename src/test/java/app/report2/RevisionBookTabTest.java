package app.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;

import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Activity.WrongAndRevisionBookActivity;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import host.AppHost;
import host.Touches;
import stubserver.StandInServer;

/** The revision tab of the wrong-and-revision book, as WrongAndRevisionBookActivity adds RevisionBookFragment. */
@RunWith(RobolectricTestRunner.class)
public class RevisionBookTabTest {
    private StandInServer server;

    private Activity startBook(String data) throws Exception {
        server = AppHost.startServer(getClass().getResource("/" + data).getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-p");
        UserPrefs.setVipId("V7");
        EventBus.getDefault().post(new BaseEvent("third-party components_init"));
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WrongAndRevisionBookActivity.class));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // A VIP child's revision tab lists the knowledge points to revise of the first subject that has any;
    // on a phone the back button and both tabs stay in the window below the listed wrong questions and revisions.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void revisionTabListsKnowledgeToReviseAndReloadsForARange() throws Exception {
        Activity book = startBook("revision_book");
        int[] controls = {R.id.back_button, R.id.tab_one_button_layout, R.id.tab_two_button_layout};
        for (int id : controls) {
            assertTrue(book.getResources().getResourceEntryName(id), AppHost.inWindow(book.findViewById(id)));
        }

        book.findViewById(R.id.tab_two_button_layout).performClick();
        AppHost.settle(1000);

        for (int id : controls) {
            assertTrue(book.getResources().getResourceEntryName(id), AppHost.inWindow(book.findViewById(id)));
        }

        assertTrue(server.lastRequest("xy/revision/index").getBody().readUtf8().contains("\"vipId\":\"V7\""));
        assertEquals(String.format(book.getString(R.string.struture_list), 2),
                ((TextView) book.findViewById(R.id.tv_knowledge_count)).getText().toString());

        // The date range's picker draws its own background over the listed revisions and opens on this month;
        // two touched days of the month before make the range that the revisions reload with
        Touches.touch(book.findViewById(R.id.tv_date_range));
        PopupWindow picker = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        assertEquals(PixelFormat.OPAQUE, picker.getContentView().getBackground().getOpacity());
        View pop = picker.getContentView();
        Calendar month = Calendar.getInstance();
        assertEquals(month.get(Calendar.YEAR) + "/" + (month.get(Calendar.MONTH) + 1),
                ((TextView) pop.findViewById(R.id.tv_year)).getText() + "/" + ((TextView) pop.findViewById(R.id.tv_month)).getText());
        Touches.touch(pop.findViewById(R.id.img_reduce_month));
        Touches.touchDay(pop.findViewById(R.id.monthView), 3);
        Touches.touchDay(pop.findViewById(R.id.monthView), 10);
        Touches.touch(pop.findViewById(R.id.tv_confirm));
        month.add(Calendar.MONTH, -1);
        String sent = server.lastRequest("xy/revision/index").getBody().readUtf8();
        assertTrue(sent, sent.contains(String.format("\"startTime\":\"%1$tY.%1$tm.03\"", month))
                && sent.contains(String.format("\"endTime\":\"%1$tY.%1$tm.10\"", month)));
    }

    // A knowledge row to revise holds its video line; on a phone a finger on the video's name plays that video.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void videoOfARevisionRowPlays() throws Exception {
        Activity book = startBook("revision_book");
        book.findViewById(R.id.tab_two_button_layout).performClick();
        AppHost.settle(1000);

        Touches.touchText(book, "韵母歌");

        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(new ComponentName(book, MediaPlayActivity.class), next == null ? null : next.getComponent());
        assertEquals("RV2", ((WrongBookDataV1.videoLinkVoListBean) next.getSerializableExtra("vedid_durction")).getVideoId());
    }

    // A knowledge row to revise opens its wrong questions, also one whose text the server left out.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void knowledgeRowOpensItsQuestionsAlsoOneWithoutText() throws Exception {
        Activity book = startBook("revision_book");
        book.findViewById(R.id.tab_two_button_layout).performClick();
        AppHost.settle(1000);
        shadowOf(book).clearNextStartedActivities();
        // the first row's entry to its questions
        Touches.touchText(book, book.getString(R.string.ll_knowledge));

        Activity detail = AppHost.start(shadowOf(book).getNextStartedActivity());

        RecyclerView questions = detail.findViewById(R.id.question_list);
        assertEquals(1, questions.getChildCount());
        assertEquals(View.GONE, questions.getChildAt(0).findViewById(R.id.analysis_button).getVisibility());
    }

    // Rule (VIP gate): without VIP the revision tab doesn't open; the VIP dialog is shown instead.
    @Test
    public void withoutVipTheRevisionTabShowsTheVipDialog() throws Exception {
        Activity book = startBook("parent_home");
        int before = server.requests().size();

        book.findViewById(R.id.tab_two_button_layout).performClick();
        AppHost.settle(1000);

        assertNotNull(AppHost.shownDialog());
        assertEquals(before, server.requests().size());
    }
}
