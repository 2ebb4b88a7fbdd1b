package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.bralavio.fullparent.Parent.Data.ZuoyeData;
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

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import host.AppHost;
import stubserver.StandInServer;

/** The correction screen on a phone: its tools, submit, mark-all, back and page-state buttons can be scrolled into the window, above the answer strip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LineCorrectionWindowTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/line_correction").getPath());
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eachControlScrollsIntoTheWindowAboveTheAnswerStrip() throws Exception {
        // As HomepageMainFragment does on its correction link.
        SSApplication.currentHomework = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/line_correction/homework.json"), StandardCharsets.UTF_8), ZuoyeData.class);
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LineCorrectionActivity.class));
        View page = screen.findViewById(R.id.fpv_search_color);
        assertTrue(page.getHeight() >= screen.getResources().getDisplayMetrics().density * 200);
        View strip = screen.findViewById(R.id.ll_drag_list);
        Rect stripRect = new Rect();
        strip.getGlobalVisibleRect(stripRect);
        int windowHeight = screen.getWindow().getDecorView().getHeight();

        int[] controls = {R.id.line_correction_activity_view_18, R.id.line_correction_activity_view_10,
                R.id.line_correction_activity_view_8, R.id.line_correction_activity_view_14,
                R.id.line_correction_activity_view_30, R.id.line_correction_activity_view_31, R.id.correction_back,
                R.id.correct_mohu, R.id.correct_incomplete, R.id.correct_no_correct, R.id.correct_sumbit,
                R.id.line_correction_activity_view_43};
        for (int id : controls) {
            View control = screen.findViewById(id);
            ScrollView scroll = scrollOf(control);
            int top = 0;
            for (View v = control; v != scroll; v = (View) v.getParent()) {
                top += v.getTop();
            }
            scroll.scrollTo(0, top);
            AppHost.settle(50);
            Rect rect = new Rect();
            String name = screen.getResources().getResourceEntryName(id);
            assertTrue(name, control.getGlobalVisibleRect(rect));
            assertTrue(name + " " + rect, rect.height() == control.getHeight() && rect.height() > 0 && rect.width() > 0);
            assertTrue(name + " " + rect + " above " + stripRect, rect.top >= 0 && rect.bottom <= Math.min(windowHeight, stripRect.top));
        }
    }

    private static ScrollView scrollOf(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView) {
                return (ScrollView) p;
            }
        }
        throw new AssertionError("not in a scrolling part: " + view);
    }
}
