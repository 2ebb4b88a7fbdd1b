/*
 * Starts the homework task screen against a local stub server and reads the subject rows and the
 * service notice back from its views. setUp gives the server answers for today's tasks, an empty
 * history and the child's info, and stores a token and vipId in preferences. Each test then starts
 * the activity, and tearDown stops the server. The second test replaces today's answer before it
 * launches the screen, so any per-test answer has to be set before AppHost.start.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

/** Today's homework tasks per subject, and the homework-service expiry notice. */
@RunWith(RobolectricTestRunner.class)
public class PjobTaskActivityTest {
    private ParentDataFolderServer server;
    private long endSeconds;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // zybEndDate is sent in epoch seconds: now plus 2 × 24 × 3600 = 172800 s, which is two
        // days ahead. The assertion multiplies it by 1000 because DateUtils.formatDate is given
        // milliseconds.
        endSeconds = System.currentTimeMillis() / 1000 + 2 * 24 * 3600;
        // Subject names come from the app's string resources rather than literals, so the JSON
        // holds whatever the test locale resolves. Status 3 is listed first and status 1 second,
        // matching rows text_subject_1 and text_subject_2 below.
        server = new ParentDataFolderServer()
                .ok("xy/V2/findTodayHomeworkTaskV2", "{\"todayTask\":{\"finishFlag\":false,\"subjectTaskList\":["
                        + "{\"subject\":\"" + app.getString(R.string.text_subject_glyw) + "\",\"status\":3},"
                        + "{\"subject\":\"" + app.getString(R.string.text_subject_english) + "\",\"status\":1}]}}")
                .ok("xy/V2/findHistoryHomeworkTaskV4", "{\"list\":[]}")
                .ok("getMyChildInfo", "{\"vipId\":\"vip-9\",\"childName\":\"Lili\",\"isMain\":1,\"isZybService\":1,\"zybEndDate\":" + endSeconds + "}")
                .start();
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("vip-9");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void showsEachSubjectsStateAndWarnsTwoDaysBeforeTheServiceEnds() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PjobTaskActivity.class));

        // The history endpoint is asked even though today's task exists.
        assertNotNull(server.server.lastRequest("xy/V2/findHistoryHomeworkTaskV4"));
        // The first listed subject, with status 3, shows the view-analysis text, and the second,
        // with status 1, shows the not-started text.
        assertEquals(activity.getString(R.string.text_common_viewanalyse), ((TextView) activity.findViewById(R.id.text_subject_1)).getText().toString());
        assertEquals(activity.getString(R.string.text_common_work_not_start), ((TextView) activity.findViewById(R.id.text_subject_2)).getText().toString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_zyb_service_tip).getVisibility());
        // Built with the same format string, the child name "Lili" from the getMyChildInfo answer
        // and the same end second turned into milliseconds. The screen's text must match exactly.
        String expected = String.format(activity.getString(R.string.text_zyb_service_tip), "Lili", DateUtils.formatDate(endSeconds * 1000));
        assertEquals(expected, ((TextView) activity.findViewById(R.id.text_zyb_service_date)).getText().toString());
    }

    @Test
    public void aDayWithoutTodaysTaskHidesItAndAsksTheHistoryOnce() throws Exception {
        // Registered after setUp has started the server but before the activity is launched, so
        // the screen meets a null todayTask.
        server.ok("xy/V2/findTodayHomeworkTaskV2", "{\"todayTask\":null}");

        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PjobTaskActivity.class));

        assertEquals(View.GONE, activity.findViewById(R.id.layout_today_task).getVisibility());
        // RecordedRequest paths begin with "/", and query text may follow, hence startsWith on
        // "/xy/...". Exactly one match means the history was asked once, not again for the missing
        // day.
        int historyRequests = 0;
        for (okhttp3.mockwebserver.RecordedRequest request : server.server.requests()) {
            if (request.getPath().startsWith("/xy/V2/findHistoryHomeworkTaskV4")) {
                historyRequests++;
            }
        }
        assertEquals(1, historyRequests);
    }
}
