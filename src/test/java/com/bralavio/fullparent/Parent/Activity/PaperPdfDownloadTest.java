package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import host.AppHost;
import stubserver.StandInServer;

/** A PDF paper addressed with the code's full host arrives from the server into the print folder as <printId>.pdf, where printing reads it. */
@RunWith(RobolectricTestRunner.class)
public class PaperPdfDownloadTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/paper_pdfs").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-p");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // the print folder outlives one test; each test's papers arrive anew
        MediaFileUtils.deleteRecursively(new File(AppDirs.printDir));
    }

    /**
     * Runs the main looper until the paper is asked for, then stands still (pdfium can't render here, and its render
     * error, on the main looper, would delete the file); true once the file holds the paper.
     */
    private boolean arrives(String requested, String fileName) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (server.lastRequest(requested) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        File paper = new File(AppDirs.printDir, fileName);
        while (paper.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return paper.length() > 0;
    }

    private static Intent unit(Class<?> screen) {
        PChildInfo child = new PChildInfo();
        child.setVipId("c7");
        child.setChildName("Xiao Ming");
        SSApplication.setChildInfo(child);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("unitName", "Unit 1")
                .putExtra("subject", "math").putExtra("unitId", "u1").putExtra("version", 1).putExtra("grade", "3").putExtra("inServer", true);
    }

    @Test
    public void previewPapersArriveInThePrintFolder() throws Exception {
        // As PreviewPractiseActivity and SummerPreviewHomeActivity open a unit.
        Robolectric.buildActivity(PreviewPractiseDisplayActivity.class, unit(PreviewPractiseDisplayActivity.class)).setup();
        assertTrue(arrives("papers/pq1.pdf", "pp1.pdf"));
        Robolectric.buildActivity(SummerPreviewDisplayActivity.class, unit(SummerPreviewDisplayActivity.class)).setup();
        assertTrue(arrives("papers/sq1.pdf", "sp1.pdf"));
    }

    @Test
    public void practiceAnswerChoicePrintsTheAnswerPaper() throws Exception {
        // A connected printer previews the chosen paper's file.
        UserPrefs.setPrintPractiseDeviceInfo("printer");
        SSApplication.printerStatus = 1;
        Activity screen = Robolectric.buildActivity(PreviewPractiseDisplayActivity.class, unit(PreviewPractiseDisplayActivity.class)).setup().get();
        assertTrue(arrives("papers/pa1.pdf", "pp1_answer.pdf"));
        Thread.sleep(100); // the file is written just before its path is kept

        screen.findViewById(R.id.iv_print).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_option_next).performClick();
        assertEquals(new File(AppDirs.printDir, "pp1_answer.pdf").getPath(), shadowOf(screen).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void summerReviewPaperArrivesAndIsPrinted() throws Exception {
        // As SummerReviewLevelDetailActivity opens a subject of a station.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummerReviewDetailDisplayActivity.class)
                .putExtra("subject", "math").putExtra("station", "1").putExtra("studentName", "Xiao Ming").putExtra("isVip", true);
        Activity screen = Robolectric.buildActivity(SummerReviewDetailDisplayActivity.class, intent).setup().get();
        assertTrue(arrives("papers/q1.pdf", "sr1.pdf"));

        // With no saved printer, the question paper goes to the system print from that file (it was new File(null)).
        screen.findViewById(R.id.start_printing_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.question_type).performClick();
    }

    @Test
    public void summerReviewWithoutAPaperStaysWhenPrinted() throws Exception {
        // The server has no paper for the station, so nothing arrives to print.
        server.shutdown();
        server = AppHost.startServer(Files.createTempDirectory("no_paper").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummerReviewDetailDisplayActivity.class)
                .putExtra("subject", "math").putExtra("station", "1").putExtra("studentName", "Xiao Ming").putExtra("isVip", true);
        Activity screen = AppHost.start(intent);

        screen.findViewById(R.id.start_printing_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.question_type).performClick();

        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
