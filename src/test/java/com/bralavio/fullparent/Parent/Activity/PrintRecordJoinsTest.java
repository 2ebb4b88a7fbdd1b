package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bralavio.fullparent.R;

import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import host.Touches;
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

    // A month turned to on the date picker but not confirmed is not the month the records are asked for.
    @Test
    public void monthLeftUnconfirmedIsNotAskedFor() throws Exception {
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // As the study calendar opens the records: its year and month
        Activity records = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ExercisePrintRecordActivity.class)
                .putExtra("year", year).putExtra("moth", 6));
        records.findViewById(R.id.selected_date).performClick();
        AppHost.settle(300);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View months = ((ViewGroup) picker.findViewById(R.id.date_wheel)).getChildAt(1);
        // the month wheel is turned by two rows, then the picker is closed without confirming
        Touches.drag(months, 0, -months.getHeight() / 5f * 2.3f);
        picker.findViewById(R.id.close).performClick();

        // back from another screen, the records are asked for again
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(records);
        instrumentation.callActivityOnResume(records);
        AppHost.settle(800);

        String sent = server.lastRequest("xy/exercise/printWrongQuestionHistory").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"date\":\"" + year + "-06\""));
    }
}
