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
import java.lang.reflect.Field;
import java.util.List;

import com.bralavio.fullparent.Utils.UserPrefs;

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
        Activity activity = launch(System.getProperty("start.activity", ""), System.getProperty("start.prefs", ""),
                System.getProperty("start.extras", ""));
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

    /** Stores the prefs, starts the named activity (else the launcher) with its extras, follows what it starts. */
    static Activity launch(String name, String prefs, String extras) throws Exception {
        // A start is a new process: UserPrefs' process-wide cache opens this application's file again.
        Field cached = UserPrefs.class.getDeclaredField("preferences");
        cached.setAccessible(true);
        cached.set(null, null);
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        if (!prefs.isEmpty()) {
            AppHost.storePrefs(prefs.split(","));
        }
        Intent intent = name.isEmpty() ? AppHost.launcherIntent()
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (String extra : extras.split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        return AppHost.follow(AppHost.start(intent), 5);
    }
}
