/*
 * Drives the practice and summer preview screens against a stub server fed from a test resource
 * folder. It taps their print and share buttons and counts the files in AppDirs.printDir before
 * and after each tap. setUp stores a token and makes a child with vipId c7 the current child, and
 * tearDown shuts the server down. A print that adds no file and a share that adds one tell the two
 * actions apart.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.AppHost;
import stubserver.StandInServer;

/**
 * In the practice and summer previews the print button prints (the system print of the page)
 * and the share button shares (the page rendered into a new PDF in the print folder for WeChat).
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewPrintJoinsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server answers from the preview_print_joins folder, found on the test classpath.
        server = AppHost.startServer(getClass().getResource("/preview_print_joins").getPath());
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

    /**
     * File.list returns null when the folder does not exist yet, which counts as zero, so the
     * first tap can run before anything has created it.
     */
    private static int printFiles() {
        String[] names = new File(AppDirs.printDir).list();
        return names == null ? 0 : names.length;
    }

    /** Taps the button, then the popup's first choice (the question paper); returns the new files of the print folder. */
    private static int tap(Activity screen, int button, int choice) {
        // Counting the difference rather than the total keeps the practice screen's shared PDF
        // from counting again. After practice adds 1 file, summer's print still returns 0.
        int before = printFiles();
        screen.findViewById(button).performClick();
        // The popup is taken as the application's latest popup window, and the choice id is given
        // by the caller because the two screens use different option views (tv_option_last and
        // tv_popup_question).
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        // Lets work posted by the click run before the folder is counted again.
        AppHost.settle(300);
        return printFiles() - before;
    }

    private static Intent callerIntent(Class<?> screen) {
        // The same unit extras open both preview screens.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("unitName", "Unit 1").putExtra("subject", "math")
                .putExtra("unitId", "u1").putExtra("version", 1).putExtra("grade", "3").putExtra("inServer", true);
    }

    @Test
    public void printPrintsAndShareShares() throws Exception {
        Activity practice = AppHost.start(callerIntent(PreviewPractiseDisplayActivity.class));
        assertEquals(0, tap(practice, R.id.iv_print, R.id.tv_option_last));
        assertEquals(1, tap(practice, R.id.iv_share_wechat, R.id.tv_option_last));

        Activity summer = AppHost.start(callerIntent(SummerPreviewDisplayActivity.class));
        assertEquals(0, tap(summer, R.id.print_btn, R.id.tv_popup_question));
        assertEquals(1, tap(summer, R.id.share_btn, R.id.tv_popup_question));
    }
}
