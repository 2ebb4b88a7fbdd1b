package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.litepal.LitePal;

import host.AppHost;

/** The knowledge map opens for the subject chosen, with the child's grade, school and book version, behind the membership check. */
@RunWith(RobolectricTestRunner.class)
public class PAtlasChooseSubjectActivityTest {

    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer()
                .ok("xy/vip/verifyVip", "{\"state\":\"1\"}")
                .ok("xy/home/knowledgeAtlasV2", "{\"lastTime\":0,\"dataType\":2,\"playAnimation\":false,\"list\":["
                        + node("n1", "Numbers", 1, "", 0) + "," + node("n2", "Addition", 2, "n1", 0) + "," + node("n3", "Subtraction", 2, "n1", 0)
                        + "," + node("n4", "Shapes", 1, "", 47) + "]}")
                .start();
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("vip-5");
        // the local store, as SSApplication opens it once the user agreement is accepted
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    /** A node of the knowledge map as the server lists it, y map pixels below the first node. */
    private static String node(String id, String name, int tier, String parentId, int y) {
        return "{\"nodeId\":\"" + id + "\",\"nodeName\":\"" + name + "\",\"tier\":" + tier + ",\"hasChild\":" + (tier == 1) + ",\"pointy\":" + y
                + ",\"parentId\":\"" + parentId + "\",\"parentName\":\"Numbers\",\"rootTierName\":\"Numbers\",\"status\":1,\"allQuestionCount\":4,\"wrongQuestionCount\":1,\"line\":[[1,2]],\"kdList\":[\"k1\"]}";
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        SSApplication.setChildInfo(null);
    }

    // The map opens on the chosen subject; on a phone its back, reload and list controls stay in the window below the listed knowledge points.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mathOpensTheMapWithTheChildsMathVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PChildInfo child = new Gson().fromJson("{\"vipId\":\"vip-5\",\"grade\":\"Grade 3\",\"school\":\"Sunrise Primary\","
                + "\"subjectVersionList\":[{\"subject\":\"" + app.getString(R.string.yuwen) + "\",\"version\":2},"
                + "{\"subject\":\"" + app.getString(R.string.math) + "\",\"version\":7}]}", PChildInfo.class);
        SSApplication.setChildInfo(child);

        Activity activity = AppHost.start(new Intent(app, PAtlasChooseSubjectActivity.class).putExtra("semester", 1));
        activity.findViewById(R.id.tvSixthSubject).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PAtlasDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.subject_math), next.getType());
        assertEquals("Grade 3", next.getStringExtra("grade"));
        assertEquals("Sunrise Primary", next.getStringExtra("school"));
        assertEquals(1, next.getIntExtra("semester", 0));
        assertEquals(7, next.getIntExtra("version", 0));

        // the map screen checks the membership, then asks for the map of that subject, grade and version
        Activity detail = AppHost.start(next);
        assertTrue(server.body("xy/vip/verifyVip").contains("\"vipId\":\"vip-5\""));
        String map = server.body("xy/home/knowledgeAtlasV2");
        assertTrue(String.valueOf(map), map != null && map.contains("\"grade\":\"Grade 3\"") && map.contains("\"version\":7")
                && map.contains("\"subject\":\"" + app.getString(R.string.subject_math) + "\""));
        for (int id : new int[]{R.id.back, R.id.reload_map, R.id.knowledge_list}) {
            assertTrue(app.getResources().getResourceEntryName(id), AppHost.inWindow(detail.findViewById(id)));
        }
        // the map takes the part left below its controls, over its share copy and background, and a touch on the
        // first-tier point below the central one opens that point's card, not the knowledge list
        View mapView = detail.findViewById(R.id.knowledgeMap);
        int[] at = new int[2];
        mapView.getLocationInWindow(at);
        float x = at[0] + mapView.getWidth() / 2f, y = at[1] + mapView.getHeight() / 2f + 47;
        View window = detail.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))); // the next frame
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle(200);
        assertEquals(1f, detail.getWindow().getAttributes().alpha, 0f);
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card != null && card.isShowing() && card.getContentView().findViewById(R.id.iv_knowledge_point_right) != null
                && "Shapes".equals(((TextView) card.getContentView().findViewById(R.id.tv_point_name)).getText().toString()));
    }
}
