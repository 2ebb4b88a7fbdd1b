/*
 * Checks that submitting a wrong-question print sends the selected knowledge points to the print
 * list. The book screen starts first, and then the print list's "print wrong questions" button
 * sets its print type. After that, a selection is made through the book's dialog and submitted.
 * The request the stub server recorded must carry print type 1, the knowledge alias with its sort
 * id, and the VIP id.
 */
package app.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralavio.fullparent.Parent.Activity.PCuoTiNewActivity;
import com.bralavio.fullparent.Parent.Activity.PPrintListActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** The wrong-question book's print tab (WrongQuestionPrintFragment). */
@RunWith(RobolectricTestRunner.class)
public class WrongQuestionPrintFragmentTest {
    /**
     * Assigned in the test itself; tearDown calls shutdown on it.
     */
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // The submit button of a wrong-question print sends the selected module's knowledge points to the print list.
    @Test
    public void wrongQuestionPrintSubmitAddsTheSelectionToThePrintList() throws Exception {
        server = AppHost.startServer(getClass().getResource("/wrong_question_print").getPath());
        Context app = RuntimeEnvironment.getApplication();
        UserPrefs.setToken("tok-p");
        UserPrefs.setVipId("V7");
        // Done before either screen starts.
        LitePal.initialize(app);

        // as PCustomActivity opens the wrong-question book
        Activity book = AppHost.start(new Intent(app, PCuoTiNewActivity.class)
                .putExtra("current_subject", app.getString(R.string.ssj_all)).putExtra("lastPage", "PCustomActivity"));
        // the print list's "print wrong questions" sets the book's print type (SET_CLEAN_DATA)
        Activity printList = AppHost.start(new Intent(app, PPrintListActivity.class)
                .putExtra("start_time", "2026.12.01").putExtra("end_time", "2026.12.15").putExtra("cuoti_time_time", 2));
        // The book must already be running when this click happens, so that it receives the print
        // type.
        printList.findViewById(R.id.print_wrong_button).performClick();
        AppHost.settle(1000);

        book.findViewById(R.id.tv_select).performClick();
        AppHost.shownDialog().findViewById(R.id.if_not_set_tv_left).performClick();
        View submit = book.findViewById(R.id.tv_pCuoti_bottom_submit);
        // performClick fires even on a hidden view, so this assertion is what proves the button is
        // offered.
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        AppHost.settle(800);

        String sent = server.lastRequest("customexercise/addToPrintingList").getBody().readUtf8();
        // The body is passed as the message so that a failure shows what was sent. The alias and
        // sort id must appear next to each other in that order, and vipId is the V7 stored above.
        assertTrue(sent, sent.contains("\"printType\":1") && sent.contains("\"recommendOption\":0")
                && sent.contains("\"knowledgeAlias\":\"Linear equations\",\"howDetailSortIdStr\":\"s1\"") && sent.contains("\"vipId\":\"V7\""));
    }
}
