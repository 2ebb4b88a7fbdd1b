/*
 * Opens the report sharing screen with an empty intent and checks its WebView. The last URL it
 * loaded must be the fixed weekly-report address over https, and its mixed content mode must be
 * compatibility mode. The server runs from a fresh temporary folder in each test, so it starts
 * with no files, and is shut down afterwards.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bralavio.fullparent.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** The report page that is shared to WeChat, opened without a page of its caller's choosing. */
@RunWith(RobolectricTestRunner.class)
public class PShareWeixinActivityTest {
    /**
     * TemporaryFolder makes a new folder before each test and deletes it afterwards, which gives
     * the server an empty root each time.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(folder.newFolder("server").getPath());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theWeeklyReportPageLoadsOverHttpsWithoutInsecureScripts() throws Exception {
        // No extras are passed, so the page loaded is fixed by the screen itself, not by its
        // caller.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PShareWeixinActivity.class));

        WebView web = activity.findViewById(R.id.report_share_wb);
        assertEquals("https://reports.example/test/app/index.html#/weekly-report", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    }
}
