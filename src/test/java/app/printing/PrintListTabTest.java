/*
 * Checks the by-class print list tab against a stub server that answers from a named data
 * resource. Each test first calls openByClassTab, which starts the server, stores the token and
 * selected class, starts the activity and clicks the by-class tab. The tests then measure and lay
 * out the RecyclerView so that rows exist before they read them. tearDown shuts down the server
 * that the helper started.
 */
package app.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;

import com.bralavio.fullparent.Master.TeacherClassWrongNewActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The by-class print list (PrintListFragment3), the second tab of TeacherClassWrongNewActivity. */
@RunWith(RobolectricTestRunner.class)
public class PrintListTabTest {
    /**
     * Assigned only in openByClassTab, so each test must call it first; otherwise tearDown calls
     * shutdown on null and throws.
     */
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Activity openByClassTab(String data) throws Exception {
        // getResource returns null for a missing data name, which fails here with a
        // NullPointerException before anything starts.
        server = AppHost.startServer(getClass().getResource("/" + data).getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-t");
        // The class id that the list request must carry, as the first test checks.
        UserPrefs.setSelectedClassId("c32");
        // Posted before the activity starts, so the init event precedes the screen.
        EventBus.getDefault().post(new BaseEvent("third-party components_init"));
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeacherClassWrongNewActivity.class));
        screen.findViewById(R.id.rl_tab_by_class).performClick();
        // Lets the tab's list request get its answer before the caller inspects the views.
        AppHost.settle(1000);
        return screen;
    }

    // The teacher opens the by-class tab and sees the print jobs of the class chosen last time.
    @Test
    public void byClassTabListsThePrintJobsOfTheChosenClass() throws Exception {
        Activity screen = openByClassTab("print_list");

        // readUtf8 consumes the recorded body, so each request body can be read this way only
        // once.
        assertTrue(server.lastRequest("xy/V2/getPrintingList").getBody().readUtf8().contains("\"classId\":\"c32\""));
        RecyclerView list = screen.findViewById(R.id.printList);
        // Width exactly 1080 and height at most 4000 give room for the rows; without measure and
        // layout no child is attached and findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Fractions practice.pdf p", ((TextView) row.findViewById(R.id.fileName)).getText().toString());
        assertEquals(screen.getString(R.string.print_waiting), ((TextView) row.findViewById(R.id.printStatus)).getText().toString());
    }

    // Rule: a waiting print job offers cancelling, a completed one does not.
    @Test
    public void onlyTheWaitingJobOffersCancel() throws Exception {
        RecyclerView list = openByClassTab("print_list").findViewById(R.id.printList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        // Row 0 of the print_list data is the waiting job and row 1 the completed one.
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.cancelPrint).getVisibility());
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.cancelPrint).getVisibility());
    }

    // Rule: a class without print jobs shows the empty state, which offers to create one.
    @Test
    public void classWithoutPrintJobsOffersToCreateOne() throws Exception {
        Activity screen = openByClassTab("print_list_empty");

        // The empty data swaps the two layouts: emptyLayout is shown and listLayout is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listLayout).getVisibility());
        assertEquals(screen.getString(R.string.go_to_create), ((TextView) screen.findViewById(R.id.emptyText)).getText().toString());
    }

    // The teacher drags at the end of the list twice before the next page has answered: that page is asked for once.
    @Test
    public void twoDragsAtTheEndAskForTheNextPageOnce() throws Exception {
        RecyclerView list = openByClassTab("print_list").findViewById(R.id.printList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        // Both drags come before settle, so the second one happens while the page-2 request is
        // still unanswered.
        dragUpAndRelease(list);
        dragUpAndRelease(list);
        AppHost.settle(1000);

        int asked = 0;
        for (RecordedRequest request : server.requests()) {
            // clone() leaves the body unread, so this loop does not consume it. Only list requests
            // whose body asks for page 2 are counted.
            if (request.getPath().startsWith("/xy/V2/getPrintingList") && request.getBody().clone().readUtf8().contains("\"pageNo\":2")) {
                asked++;
            }
        }
        assertEquals(1, asked);
    }

    /**
     * Moves the finger from y=300 up to y=150, which drags the list toward its end. The last move
     * repeats y=150, so the finger is still when it is released.
     */
    private static void dragUpAndRelease(RecyclerView list) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 500, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, 500, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 500, 150, 0));
    }
}
