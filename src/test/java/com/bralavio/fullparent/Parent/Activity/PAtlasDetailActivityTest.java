package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

/** The knowledge map of one subject, and the picture of it that the parent shares. */
@RunWith(RobolectricTestRunner.class)
public class PAtlasDetailActivityTest {

    /** The colour the shared picture is painted on. */
    private static final int SHARE_BACKGROUND = 0xff171a5b;

    private ParentDataFolderServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        SSApplication.setChildInfo(null);
    }

    /** A node of the map as the server lists it, at x, y map units from the root, under the named parent. */
    private static String node(String name, int tier, int x, int y, String parent, int px, int py, int status) {
        return "{\"nodeId\":\"" + name + "\",\"nodeName\":\"" + name + "\",\"tier\":" + tier + ",\"hasChild\":" + (tier < 2) + ",\"pointx\":" + x
                + ",\"pointy\":" + y + ",\"parentName\":\"" + parent + "\",\"parentx\":" + px + ",\"parenty\":" + py
                + ",\"rootTierName\":\"" + RuntimeEnvironment.getApplication().getString(R.string.grade_type) + "\",\"status\":" + status + ",\"line\":[],\"kdList\":[]}";
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // With no child held in memory, as after the app was restarted on this screen, the map is still drawn.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMapIsDrawnWithNoChildHeld() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        server = new ParentDataFolderServer()
                .ok("xy/vip/verifyVip", "{\"state\":\"0\"}")
                .ok("xy/home/knowledgeAtlasV2", "{\"lastTime\":0,\"dataType\":2,\"playAnimation\":false,\"list\":["
                        + node("Numbers", 0, 0, 0, "", 0, 0, 0) + "," + node("Adding", 1, -350, 0, "Numbers", 0, 0, 1) + "]}")
                .start();
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("vip-5");
        ((SSApplication) app).initThirdPartyComponents();

        Activity detail = AppHost.start(new Intent(app, PAtlasDetailActivity.class).setType(app.getString(R.string.subject_math))
                .putExtra("grade", "Grade 3").putExtra("school", "Sunrise Primary").putExtra("semester", 1).putExtra("version", 7));
        draw(detail.getWindow().getDecorView());

        assertTrue(detail.findViewById(R.id.knowledgeMap).isShown());
    }

    // Share hands on a picture of every point of a three-tier map under the child's four info lines, while the screen shows the live map alone.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareHoldsTheWholeMapUnderTheChildsInfo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        server = new ParentDataFolderServer()
                .ok("xy/vip/verifyVip", "{\"state\":\"0\"}")
                .ok("xy/home/knowledgeAtlasV2", "{\"lastTime\":0,\"dataType\":2,\"playAnimation\":false,\"list\":["
                        + node("Numbers", 0, 0, 0, "", 0, 0, 0) + "," + node("Adding", 1, -350, 0, "Numbers", 0, 0, 0)
                        + "," + node("Taking", 1, 350, 0, "Numbers", 0, 0, 0) + "," + node("Carry", 2, -350, 300, "Adding", -350, 0, 1)
                        + "," + node("Borrow", 2, 350, 300, "Taking", 350, 0, 3) + "]}")
                .start();
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("vip-5");
        ((SSApplication) app).initThirdPartyComponents(); // as the app starts them once the user agreement is accepted
        SSApplication.setChildInfo(new Gson().fromJson("{\"vipId\":\"vip-5\",\"childName\":\"Mia\",\"grade\":\"Grade 3\",\"school\":\"Sunrise Primary\"}", PChildInfo.class));

        Activity detail = AppHost.start(new Intent(app, PAtlasDetailActivity.class).setType(app.getString(R.string.subject_math))
                .putExtra("grade", "Grade 3").putExtra("school", "Sunrise Primary").putExtra("semester", 1).putExtra("version", 7));
        View window = detail.getWindow().getDecorView();
        draw(window); // a frame of the screen
        detail.findViewById(R.id.reload_map).performClick();
        AppHost.settle(300);

        // nothing of the map runs off the picture's edges, and above the map stand four lines of text
        Bitmap shared = BitmapFactory.decodeFile(AppDirs.baseDir + "image/temporary_pictures.png");
        List<Integer> runs = new ArrayList<>(); // heights of the bands of rows that hold more than the background
        boolean above = false;
        for (int y = 0; y < shared.getHeight(); y++) {
            boolean ink = false;
            for (int x = 0; x < shared.getWidth(); x++) {
                ink |= shared.getPixel(x, y) != SHARE_BACKGROUND;
                boolean edge = y == 0 || y == shared.getHeight() - 1 || x == 0 || x == shared.getWidth() - 1;
                assertTrue("cut at " + x + "," + y + " of " + shared.getWidth() + "x" + shared.getHeight(), !edge || shared.getPixel(x, y) == SHARE_BACKGROUND);
            }
            if (ink && !above) {
                runs.add(0);
            }
            if (ink) {
                runs.set(runs.size() - 1, runs.get(runs.size() - 1) + 1);
            }
            above = ink;
        }
        assertTrue(String.valueOf(runs), runs.size() >= 5 && runs.subList(0, 4).stream().allMatch(h -> h < 25));

        // the screen shows the live map on its background alone, the share copy beneath it unseen
        View map = detail.findViewById(R.id.knowledgeMap);
        int[] at = new int[2];
        map.getLocationInWindow(at);
        Bitmap screen = draw(window);
        for (int y = at[1]; y < at[1] + map.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + map.getWidth(); x++) {
                assertTrue(x + "," + y, screen.getPixel(x, y) != SHARE_BACKGROUND);
            }
        }
    }
}
