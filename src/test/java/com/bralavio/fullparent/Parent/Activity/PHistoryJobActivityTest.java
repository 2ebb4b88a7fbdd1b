/*
 * Opens one day's homework record, with the day passed as the intent type. The server's
 * homeworkHistoryTask reply holds a single subject at status 4, and the test checks that the
 * status_take text is among the visible texts.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralavio.fullparent.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

/** One day's homework record. */
@RunWith(RobolectricTestRunner.class)
public class PHistoryJobActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer()
                .ok("homeworkHistoryTask", "{\"libaryFlag\":0,\"parentalConcern\":[],\"teacherAdvice\":\"\",\"date\":\"2024-05-06\","
                        + "\"week\":\"Mon\",\"subjectTaskList\":[{\"subject\":\"语文\",\"status\":4,\"costTime\":0}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aSubjectOfTheDayShowsItsStatus() throws Exception {
        // The day goes in the intent type, in the same dashed form as the date in the reply.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PHistoryJobActivity.class).setType("2024-05-06"));

        // Here the reply's status 4 is expected to show as the status_take string.
        assertTrue(AppHost.visibleTexts(activity).contains(activity.getString(R.string.status_take)));
    }
}
