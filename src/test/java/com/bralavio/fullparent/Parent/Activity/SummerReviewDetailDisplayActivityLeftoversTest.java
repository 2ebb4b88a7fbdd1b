package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import host.AppHost;
import stubserver.StandInServer;

/** Issue 21 item 7 leftover: the summer review's PDF paper is downloaded into the print folder and printed from there. */
@RunWith(RobolectricTestRunner.class)
public class SummerReviewDetailDisplayActivityLeftoversTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/summer_review_leftovers").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-p");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pdfPaperArrivesInThePrintFolderAndIsPrinted() throws Exception {
        // As SummerReviewLevelDetailActivity opens a subject of a station.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummerReviewDetailDisplayActivity.class)
                .putExtra("subject", "math").putExtra("station", "1").putExtra("studentName", "Xiao Ming").putExtra("isVip", true);
        Activity screen = Robolectric.buildActivity(SummerReviewDetailDisplayActivity.class, intent).setup().get();
        // The main looper runs until the paper is asked for, then stands still: pdfium can't render here, and its
        // render error (on the main looper) would delete the file.
        long end = System.currentTimeMillis() + 5000;
        while (server.lastRequest("papers/q1.pdf") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        File paper = new File(AppDirs.printDir, "sr1.pdf");
        while (paper.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(paper.length() > 0);

        // With no saved printer, the question paper goes to the system print from that file (it was new File(null)).
        screen.findViewById(R.id.start_printing_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.question_type).performClick();
    }
}
