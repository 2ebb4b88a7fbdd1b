/*
 * Walks the account-cancel flow. The notice screen's reason button opens PDeleteUserActivity,
 * where a chosen reason, the submit button and the confirm dialog's button lead to a cancelRole
 * request, an emptied token and the home page. Each test gets its own server answering cancelRole
 * with an empty object and a stored token, and the server is stopped afterwards. With no reason
 * chosen, submit only raises a toast.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/** Cancel (delete) the account from the notice through the reason picker. */
@RunWith(RobolectricTestRunner.class)
public class PDeleteUserActivityTest {
    /**
     * Holds the server for one test. It is made anew in setUp and stopped in tearDown, so one
     * test's requests are never seen by the next.
     */
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer().ok("xy/V2/cancelRole", "{}").start();
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Holds the first steps shared by both tests. It asserts that the followed screen is the
     * reason picker, so a wrong route fails here rather than later at a missing view.
     */
    private Activity reasonPicker() throws Exception {
        Activity notice = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PDeleteUserMessageActivity.class));
        ParentDataFolderServer.doClick(notice, R.id.delete_user_reason);
        Activity picker = AppHost.follow(notice, 1);
        assertEquals(PDeleteUserActivity.class, picker.getClass());
        return picker;
    }

    // On a phone the reasons and the submit button below them are all in the window.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aChosenReasonAndConfirmCancelTheAccount() throws Exception {
        Activity picker = reasonPicker();
        RecyclerView reasons = picker.findViewById(R.id.user_list);
        // All five reasons must be laid out as children at this screen size for getChildAt(4), the
        // last one, to be a row and not null.
        assertEquals(5, reasons.getAdapter().getItemCount());
        View submit = picker.findViewById(R.id.btn_submit);
        View lastReason = reasons.getChildAt(4);
        // the reasons scroll above the button, as a swipe would bring the last one in
        assertTrue(AppHost.scrolledIntoWindow(lastReason) && AppHost.inWindow(submit));
        // a touch on a reason's words lands on the row that holds them
        View secondReason = reasons.getChildAt(1);
        // Checks that the row at index 1 shows the second reason string before it is clicked, so
        // the click picks a known reason.
        assertEquals(picker.getString(R.string.delete_user_reason_2), ((TextView) secondReason.findViewById(R.id.role_name)).getText().toString());
        secondReason.performClick();
        AppHost.settle(300);
        submit.performClick();
        AppHost.settle(800);
        Dialog confirm = AppHost.shownDialog();
        assertNotNull(confirm);
        // The dialog's if_not_set_tv_cancel button is the one that goes ahead, as the request and
        // the emptied token checked below show.
        confirm.findViewById(R.id.if_not_set_tv_cancel).performClick();
        AppHost.settle(1500);

        assertNotNull(server.server.lastRequest("xy/V2/cancelRole"));
        // An empty token after the request shows that the stored login was cleared before the home
        // page opened.
        assertEquals("", UserPrefs.getToken());
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutAReasonNothingIsCancelled() throws Exception {
        Activity picker = reasonPicker();
        ParentDataFolderServer.doClick(picker, R.id.btn_submit);

        // Submitting straight after reasonPicker, with nothing picked, must stop before the
        // confirm dialog and before any request.
        assertNull(AppHost.shownDialog());
        assertNull(server.server.lastRequest("xy/V2/cancelRole"));
        assertEquals(picker.getString(R.string.delete_user_reason), ShadowToast.getTextOfLatestToast());
    }
}
