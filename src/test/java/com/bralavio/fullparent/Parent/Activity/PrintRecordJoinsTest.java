package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** A print record's PDF, addressed with the code's full host, is fetched from the server of the setting. */
@RunWith(RobolectricTestRunner.class)
public class PrintRecordJoinsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/print_record_joins").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-p");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void recordPdfComesFromTheServerOfTheSetting() throws Exception {
        // As ExercisePrintRecordActivity opens a record: the whole record as JSON under "data".
        String record = "{\"printingId\":\"pr1\",\"subject\":\"Math\",\"pdfUrl\":\"records/r1.pdf\",\"pdfWithAnswerUrl\":\"records/r1a.pdf\",\"createTime\":\"1765000000000\"}";
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PrintRecordDetailActivity.class).putExtra("data", record));
        assertEquals("GET", server.lastRequest("records/r1.pdf").getMethod());
    }
}
