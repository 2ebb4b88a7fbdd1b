package app.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.model.BaseEvent;

import com.bralavio.fullparent.Parent.Activity.HomePageActivity;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** P02 / P04 / P34: the tabs of the parent home, as HomePageActivity adds them. */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeTabsTest {
    private StandInServer server;

    /** A signed-in parent with one child who has accepted the agreement, the multiplication check passed. */
    private Activity startHome(String data, Intent intent) throws Exception {
        server = AppHost.startServer(getClass().getResource("/" + data).getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-p");
        UserPrefs.setVipId("V7");
        UserPrefs.setVerifyPassed(true);
        EventBus.getDefault().post(new BaseEvent("third-party components_init"));
        return AppHost.start(intent.setClass(RuntimeEnvironment.getApplication(), HomePageActivity.class));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // P02: the home tab shows the child's summary from the server, counts of 1000 and more as "k".
    @Test
    public void p02HomeTabShowsTheChildsSummary() throws Exception {
        Activity home = startHome("p02_home", new Intent());

        RecordedRequest info = server.lastRequest("xy/home/getHomePageInfo");
        assertTrue(info.getBody().readUtf8().contains("\"vipId\":\"V7\""));
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Xiao Ming"));
        assertTrue(texts.toString(), texts.contains("Exams on Friday"));
        assertTrue(texts.toString(), texts.contains("1.2k"));
        assertTrue(texts.toString(), texts.contains("999"));
        assertTrue(texts.toString(), texts.contains("Upload homework"));
    }
}
