package com.bralavio.fullparent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import host.AppHost;
import stubserver.StandInServer;

/** The new version's package, addressed with the code's full host, comes from the server of the setting. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJoinsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/update_joins").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        // Storage permissions granted on an earlier run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void newVersionIsDownloadedFromTheServer() throws Exception {
        // As PSettingsActivity opens it after a version check found a newer version.
        VersionInfo version = new VersionInfo();
        version.setFileKey("/app.apk");
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("key", version));
        AppHost.settle(1000);
        assertEquals("GET", server.lastRequest("upload/app.apk").getMethod());
        assertEquals("APK-BYTES", new String(Files.readAllBytes(Paths.get(UpdateActivity.downloadDir, "SSJ.apk"))));
    }
}
