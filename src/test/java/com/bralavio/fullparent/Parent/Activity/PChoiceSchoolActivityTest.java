/*
 * Tests the school picker against a server holding two schools, one with a distance and one with a
 * distance of zero. The screen is opened with the caller's name as its type and lists the schools
 * on load. A row tap returns the school id with result code 7000 and the same type, and the screen
 * finishes after a short delay. A second test types three letters in quick succession and checks
 * the list ends with the two rows of one search.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import host.AppHost;

/** Choose the child's school near the current location. */
@RunWith(RobolectricTestRunner.class)
public class PChoiceSchoolActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer()
                .ok("xy/children/getSchoolList", "{\"list\":["
                        + "{\"schoolId\":\"s-11\",\"schoolname\":\"Sunrise Primary\",\"schooladd\":\"1 Park Road\",\"distance\":\"1.5\"},"
                        + "{\"schoolId\":\"s-12\",\"schoolname\":\"Hill School\",\"schooladd\":\"9 Hill Road\",\"distance\":\"0\"}]}")
                .start();
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void listsNearbySchoolsAndReturnsTheOneChosen() throws Exception {
        // The type names the caller and is expected back unchanged on the result intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PChoiceSchoolActivity.class).setType("PAddChildActivity");
        Activity activity = AppHost.start(intent);

        assertNotNull(server.server.lastRequest("xy/children/getSchoolList"));
        List<String> texts = AppHost.visibleTexts(activity);
        // The reply's distance of 1.5 is shown with km appended, as 1.5km.
        assertTrue(texts.toString(), texts.contains("Sunrise Primary") && texts.contains("1.5km"));
        // a distance of 0 is shown as unknown
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.unknow_distance)));

        RecyclerView list = ((com.bralavio.fullparent.View.PullLoadMoreRecyclerView) activity.findViewById(R.id.prv_data)).getRecyclerView();
        // Row 0 is the first school in the reply, whose id s-11 the result must carry.
        list.getChildAt(0).findViewById(R.id.ll_double).performClick();
        // the screen closes half a second after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // The 600 ms of main-looper time above covers the half-second delay, so the finish has run
        // by now.
        assertTrue(activity.isFinishing());
        assertEquals(7000, shadowOf(activity).getResultCode());
        assertEquals("s-11", shadowOf(activity).getResultIntent().getStringExtra("schoolId"));
        assertEquals("PAddChildActivity", shadowOf(activity).getResultIntent().getType());
    }

    // Typing a name letter by letter lists the schools of the last search once, without the earlier searches' rows.
    @Test
    public void typingQuicklyListsTheLastSearchOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PChoiceSchoolActivity.class).setType("PAddChildActivity");
        Activity activity = AppHost.start(intent);
        android.widget.EditText search = activity.findViewById(R.id.et_search);

        // Three edits in a row, each of which may start a search; since every reply holds the same
        // two schools, a count above 2 would mean rows from an earlier search were appended.
        search.setText("S");
        search.setText("Su");
        search.setText("Sun");
        AppHost.settle(1500);

        RecyclerView list = ((com.bralavio.fullparent.View.PullLoadMoreRecyclerView) activity.findViewById(R.id.prv_data)).getRecyclerView();
        // Exactly the two schools of the reply, listed once.
        assertEquals(2, list.getAdapter().getItemCount());
    }

}
