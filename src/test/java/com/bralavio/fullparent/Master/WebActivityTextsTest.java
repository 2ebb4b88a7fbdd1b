package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** The agreement and about links of the settings, role-select and workbench screens open their pages in WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTextsTest {
    private static final String ABOUT = "https://img.edu.example/h5/instructions/About-Us.html";
    private static final String SERVICE = "https://service.edu.example/H5/agreement/CustomerServiceAgreement.html";
    private static final String TEACHER = "https://service.edu.example/test/H5/Argument/teacher.html";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/texts19").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-w");
        // The user has agreed to the terms: the app then sets up its local store and the other components.
        ((SSApplication) RuntimeEnvironment.getApplication()).initThirdPartyComponents();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Taps the link on the caller screen and returns the address that the opened page loads. */
    private String pageOf(Class<?> caller, int link) throws Exception {
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), caller));
        screen.findViewById(link).performClick();
        Activity web = AppHost.follow(screen, 1);
        assertEquals(WebActivity.class, web.getClass());
        return shadowOf((WebView) web.findViewById(R.id.root)).getLastLoadedUrl();
    }

    @Test
    public void settingsOpenTheServiceAgreementAndAboutPages() throws Exception {
        assertEquals(SERVICE, pageOf(SettingActivity.class, R.id.protocol));
        assertEquals(ABOUT, pageOf(SettingActivity.class, R.id.aboutSSJT));
    }

    @Test
    public void roleSelectOpensBothAgreementPages() throws Exception {
        assertEquals(SERVICE, pageOf(RoleSelectActivity.class, R.id.txt_user_server_agreement));
        assertEquals(TEACHER, pageOf(RoleSelectActivity.class, R.id.txt_private_agreement));
    }

    @Test
    public void workbenchOpensBothAgreementPages() throws Exception {
        assertEquals(SERVICE, pageOf(TeacherBusinessActivity.class, R.id.userAgreementEntry));
        assertEquals(TEACHER, pageOf(TeacherBusinessActivity.class, R.id.privacyPolicyEntry));
    }
}
