/*
 * Tests the wrong-question book screen against a server whose print-list reply is empty unless a
 * test replaces it; setUp also stores a token and a child id and opens the local LitePal store.
 * Selecting the history tab must show the print-list fragment, mark the tab selected and request
 * the first page for the stored child. On a phone the tabs and the back button must stay inside
 * the window, both before and after the list fills. A third test saves and rebuilds the activity
 * through Robolectric's controller and counts the today-page fragments it then holds.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import org.litepal.LitePal;

import java.util.List;

import app.report2.PrintListFragment;
import app.report2.WrongQuestionPrintFragment;
import host.AppHost;

/** The wrong-question book's history tab shows the child's print queue from the server. */
@RunWith(RobolectricTestRunner.class)
public class PCuoTiNewActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        // The empty list is the default reply; the layout test replaces it with four entries
        // before opening the screen.
        server = new ParentDataFolderServer().ok("xy/V2/getPrintingList", "{\"list\":[]}").start();
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("vip-4");
        // the local store, as SSApplication opens it once the user agreement is accepted
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void historyTabLoadsThePrintQueueOfTheChild() throws Exception {
        FragmentActivity activity = (FragmentActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PCuoTiNewActivity.class));
        ParentDataFolderServer.doClick(activity, R.id.tv_history_tab);
        AppHost.settle(1000);

        boolean shown = false;
        // Any visible PrintListFragment among the manager's fragments counts, whichever container
        // holds it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof PrintListFragment && fragment.isVisible();
        }
        assertTrue(shown);
        assertTrue(activity.findViewById(R.id.tv_history_tab).isSelected());
        String body = server.body("xy/V2/getPrintingList");
        // The body must ask for page 1 of the stored child's queue; String.valueOf keeps the
        // failure message readable when no request came and body is null.
        assertTrue(String.valueOf(body), body != null && body.contains("\"vipId\":\"vip-4\"") && body.contains("\"pageNo\":1"));
    }

    // On a phone the tabs and the back button below the book's pages stay in the window, also once the history tab lists the print queue.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tabsAndBackStayInTheWindowWithThePrintQueueListed() throws Exception {
        // Set on the server already started in setUp; four entries give the list rows that take up
        // room near the tabs and the back button.
        server.ok("xy/V2/getPrintingList", "{\"list\":["
                + "{\"printingId\":\"pr1\",\"fileName\":\"Fractions 1\",\"subject\":\"math\",\"status\":3,\"createTime\":\"2026-12-14\"},"
                + "{\"printingId\":\"pr2\",\"fileName\":\"Fractions 2\",\"subject\":\"math\",\"status\":3,\"createTime\":\"2026-12-14\"},"
                + "{\"printingId\":\"pr3\",\"fileName\":\"Poems 1\",\"subject\":\"chinese\",\"status\":3,\"createTime\":\"2026-12-15\"},"
                + "{\"printingId\":\"pr4\",\"fileName\":\"Poems 2\",\"subject\":\"chinese\",\"status\":3,\"createTime\":\"2026-12-15\"}]}");
        // as PCustomActivity opens the wrong-question book
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PCuoTiNewActivity.class)
                .putExtra("current_subject", RuntimeEnvironment.getApplication().getString(R.string.ssj_all)).putExtra("lastPage", "PCustomActivity"));
        View today = activity.findViewById(R.id.tv_today_tab);
        View history = activity.findViewById(R.id.tv_history_tab);
        View back = activity.findViewById(R.id.common_back_btn);
        assertTrue(AppHost.inWindow(today) && AppHost.inWindow(history) && AppHost.inWindow(back));

        history.performClick();
        AppHost.settle(1000);

        List<String> texts = AppHost.visibleTexts(activity);
        // Each row shows the file name followed by a space and p, so the first entry reads as its
        // name plus " p".
        assertTrue(texts.toString(), texts.contains("Fractions 1 p") && texts.contains("Fractions 2 p"));
        assertTrue(history.isSelected());
        // The window check is repeated once the rows are in, since the filled list is what could
        // push the bottom controls out.
        assertTrue(AppHost.inWindow(today) && AppHost.inWindow(back));
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    // Once the book is rebuilt, as after turning the phone, it holds one today page, not a new one over the old.
    @Test
    public void rebuiltBookHoldsOneTodayPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCuoTiNewActivity.class);
        // setup runs create through resume and visible, so the first book builds its today page
        // before its state is saved.
        ActivityController<PCuoTiNewActivity> first = Robolectric.buildActivity(PCuoTiNewActivity.class, intent).setup();
        AppHost.settle(1000);
        Bundle state = new Bundle();
        // Pause, then save, then stop, in the order the system uses when it saves an activity it
        // will rebuild.
        first.pause().saveInstanceState(state).stop();

        // The rebuilt activity gets the saved bundle, so its fragment manager restores the saved
        // fragments; if the screen also added a fresh today page on create, two would be counted.
        ActivityController<PCuoTiNewActivity> rebuilt = Robolectric.buildActivity(PCuoTiNewActivity.class, intent)
                .create(state).start().restoreInstanceState(state).postCreate(state).resume().visible();
        AppHost.settle(1000);

        int todayPages = 0;
        for (Fragment fragment : rebuilt.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WrongQuestionPrintFragment) {
                todayPages++;
            }
        }
        // One today page means the restored one was kept and no second one was added beside it.
        assertEquals(1, todayPages);
    }
}
