package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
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

/** Issue 21 item 7 leftover: a PDF paper is downloaded into the print folder as <printId>.pdf, where printing reads it. */
@RunWith(RobolectricTestRunner.class)
public class SummerPreviewDisplayActivityLeftoversTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/preview_leftovers").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-p");
        PChildInfo child = new PChildInfo();
        child.setVipId("c7");
        child.setChildName("Xiao Ming");
        SSApplication.setChildInfo(child);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pdfPaperArrivesInThePrintFolder() throws Exception {
        // As SummerPreviewHomeActivity opens a unit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummerPreviewDisplayActivity.class).putExtra("unitName", "Unit 1")
                .putExtra("subject", "math").putExtra("unitId", "u1").putExtra("version", 1).putExtra("grade", "3").putExtra("inServer", true);
        Robolectric.buildActivity(SummerPreviewDisplayActivity.class, intent).setup();
        // The main looper runs until the paper is asked for, then stands still: pdfium can't render here, and its
        // render error (on the main looper) would delete the file.
        long end = System.currentTimeMillis() + 5000;
        while (server.lastRequest("papers/sq1.pdf") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        File paper = new File(AppDirs.printDir, "sp1.pdf");
        while (paper.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(paper.length() > 0);
    }
}
