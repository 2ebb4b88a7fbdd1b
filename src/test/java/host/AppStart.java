package host;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import stubserver.StandInServer;

/**
 * The start: SSApplication, then the manifest's launcher (or -Dstart.activity with -Dstart.extras=k=v,...),
 * with the stand-in server (-Dfullparent.server.data, default src/test/resources/server) and the stored
 * state of -Dstart.prefs=file:key=value,...; follows the activities that it starts, prints the visible
 * texts of the screen it reaches and saves a PNG of it (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer(System.getProperty(StandInServer.DATA_PROPERTY, "src/test/resources/server"));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void start() throws Exception {
        String prefs = System.getProperty("start.prefs", "");
        if (!prefs.isEmpty()) {
            AppHost.storePrefs(prefs.split(","));
        }
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty() ? AppHost.launcherIntent()
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Activity activity = AppHost.follow(AppHost.start(intent), 5);
        List<String> texts = AppHost.visibleTexts(activity);
        System.out.println("== screen: " + activity.getClass().getName()
                + (AppHost.shownDialog() != null ? " (dialog on top)" : ""));
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File png = new File(System.getProperty("start.png", "target/start.png"));
        AppHost.savePng(activity, png);
        System.out.println("== PNG: " + png.getAbsolutePath());
        assertFalse(texts.isEmpty());
    }
}
