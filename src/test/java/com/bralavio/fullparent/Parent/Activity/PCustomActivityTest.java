/*
 * Drives the custom study menu under Robolectric. Each test opens it through open(), clicks menu
 * entries and checks which screen starts next. One test serves a full first page of quizzes that
 * reports two pages, scrolls the quiz list and checks that page 2 is then asked for. Another gives
 * a listening track a ten-second buffer and checks that tapping its lesson returns sooner than
 * that. The last test sets the service flag in UserPrefs to false and then to true between two
 * clicks on the same entry, and checks that each click routes to a different screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import androidx.recyclerview.widget.RecyclerView;

import host.AppHost;
import host.Touches;

/** The custom study menu; its service-only entries are gated. */
@RunWith(RobolectricTestRunner.class)
public class PCustomActivityTest {

    /**
     * Opens the menu as every test here expects it. The intent type carries the subject, which is
     * later checked to be passed on unchanged. The phaseTestCount extra of 3 is the pending count
     * that the first test looks for among the visible texts.
     */
    private Activity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return AppHost.start(new Intent(app, PCustomActivity.class).setType("math").putExtra("phaseTestCount", 3));
    }

    @Test
    public void showsThePendingQuizzesAndOpensTheListeningUnits() throws Exception {
        Activity activity = open();
        // The 3 comes from the phaseTestCount extra set in open(), not from any server reply.
        assertTrue(AppHost.visibleTexts(activity).contains("3"));

        // list_6 is the listening entry. The intent it starts must carry the same type, math, that
        // open() set.
        ParentDataFolderServer.doClick(activity, R.id.p_custom_list_6);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PListenEvaluationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("math", next.getType());
    }

    // Scrolling to the end of a full first page of quizzes asks for the second page.
    @Test
    public void aFullFirstPageOfQuizzesLoadsTheNextOneAtItsEnd() throws Exception {
        // Builds twenty comma-separated rows, Quiz 1 to Quiz 20, so the reply fills its pageSize
        // of 20 exactly while pages says 2. That is the case where a next page exists.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            rows.append(i > 1 ? "," : "").append("{\"testName\":\"Quiz ").append(i)
                    .append("\",\"grade\":\"G3\",\"subject\":\"math\",\"versionName\":\"\",\"score\":\"90\",\"testType\":1}");
        }
        ParentDataFolderServer server = new ParentDataFolderServer()
                .ok("findPhaseTestList", "{\"pageNo\":1,\"pageSize\":20,\"pages\":2,\"list\":[" + rows + "]}").start();
        try {
            Activity custom = open();
            ParentDataFolderServer.doClick(custom, R.id.p_custom_list_6);
            // follow(custom, 1) reaches the quiz list that the click opened. By then the first
            // request must already name page 1.
            Activity quizzes = AppHost.follow(custom, 1);
            assertTrue(server.body("findPhaseTestList").contains("\"pageNo\":1"));

            RecyclerView list = quizzes.findViewById(R.id.prlievaluation_recyclerView);
            // Makes up to four upward drags, each 80% of the list's height, and stops early once
            // the list can no longer scroll down.
            for (int i = 0; i < 4 && list.canScrollVertically(1); i++) {
                Touches.drag(list, 0, -list.getHeight() * 0.8f);
            }
            // Gives a second for a request made at the end of the list to go out before the body
            // is read again.
            AppHost.settle(1000);

            // The body read now must name page 2, so reaching the end asked for the next page.
            assertTrue(server.body("findPhaseTestList").contains("\"pageNo\":2"));
        } finally {
            server.stop();
        }
    }

    // A track not yet downloaded plays from the server's stream, which takes a while to buffer.
    @Test
    public void anUndownloadedTrackBuffersWithoutHoldingTheScreen() throws Exception {
        ParentDataFolderServer server = new ParentDataFolderServer()
                .ok("getExerciseAudioList", "{\"list\":[{\"moudleName\":\"Unit 1\",\"moudleList\":[{\"audioId\":\"a1\","
                        + "\"courseName\":\"Lesson 1\",\"fileKey\":\"listen/lesson1.mp3\"}]}]}").start();
        try {
            // a one-minute track whose stream takes ten seconds to buffer
            String track = "https://img.cdn.example/listen/lesson1.mp3";
            // MediaInfo(60_000, 10_000) gives the shadow player a 60-second duration and a 10,000
            // ms preparation delay. It is keyed by the track's data source, so it only applies
            // when that exact address is played.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(60_000, 10_000));
            // The phone is on a network that Android has found to reach the internet.
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Marks the active network as validated, so the screen's check for a working internet
            // connection passes and the track is played from the stream.
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
            // As a listening unit's listen button opens its exercise.
            Activity listen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PListenActivity.class).setType("ex1"));

            // Times the click on the shadow uptime clock. If the click waited for preparation, the
            // 10,000 ms delay would push the difference past the bound checked below.
            long before = SystemClock.uptimeMillis();
            listen.findViewById(R.id.item_listen_course_layout).performClick();
            // the tap is answered at once; the track starts when the stream is ready
            assertTrue(SystemClock.uptimeMillis() - before < 10_000);
        } finally {
            server.stop();
        }
    }

    @Test
    public void wrongBookWithoutTheServiceLeadsToTheNoServicePage() throws Exception {
        // With hasService false, the wrong-book entry (list_8) leads to the no-service page. The
        // same activity, with the flag then set true, leads to PCuoTiNewActivity, so the flag is
        // read when the entry is clicked, not when the screen opens.
        UserPrefs.setHasService(false);
        Activity activity = open();
        ParentDataFolderServer.doClick(activity, R.id.p_custom_list_8);
        assertEquals(NoServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserPrefs.setHasService(true);
        ParentDataFolderServer.doClick(activity, R.id.p_custom_list_8);
        assertEquals(PCuoTiNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
