package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bralavio.fullparent.MainActivity;
import com.bralavio.fullparent.Parent.Activity.HomePageActivity;
import com.bralavio.fullparent.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The README's start: the launcher on a first start, and the parent home with a stored agreement and token. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer("src/test/resources/server");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void firstStartShowsTheAgreementDialog() throws Exception {
        Activity activity = AppStart.launch("", "", "");
        assertTrue(activity instanceof MainActivity);
        assertNotNull(AppHost.shownDialog());
        assertTrue(AppHost.visibleTexts(activity).contains(activity.getString(R.string.please_read_agreement)));
    }

    @Test
    public void parentHomeShowsTheChildFromTheServer() throws Exception {
        // Each pair is package:key=value, and launch splits them on commas; t0k3n is the value the
        // assertion on the accessToken query parameter below expects.
        Activity activity = AppStart.launch(HomePageActivity.class.getName(), "com.bralavio.fullparent:USER_AGREE_PROCOTOL=true,"
                + "com.bralavio.fullparent:has_use_guide=true,com.bralavio.fullparent:token=t0k3n", "");
        // Waits at most 25 times 200 ms for the child's name to show, stopping as soon as it does.
        for (int i = 0; i < 25 && !AppHost.visibleTexts(activity).contains("Mia Chen"); i++) {
            AppHost.settle(200);
        }
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(activity instanceof HomePageActivity);
        // The visible texts serve as the failure message, so a miss shows what was on screen.
        assertTrue(texts.toString(), texts.contains("Mia Chen"));
        assertTrue(texts.contains("Spring term starts on 2 March: check the new homework plan."));
        RecordedRequest request = server.lastRequest("xy/home/getMyInfoV2");
        assertEquals("t0k3n", request.getRequestUrl().queryParameter("accessToken"));
    }
}
