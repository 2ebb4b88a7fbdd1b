package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.AppHost;
import stubserver.StandInServer;

/** The book proposal on a phone: before anything is chosen, each picker says what to choose and the cover shows a placeholder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AddBookVotePickersTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/layouts").getPath());
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eachPickerShowsWhatToChooseAndTheCoverAPlaceholder() throws Exception {
        // As WorkBookVoteActivity does on a tap of its add button.
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AddBookVoteActivity.class));

        int[][] pickers = {{R.id.tv_addbook_grade, R.string.chose_class}, {R.id.tv_addbook_subject, R.string.pick_addbook_subject},
                {R.id.tv_addbook_version, R.string.pick_addbook_version}, {R.id.tv_addbook_semester, R.string.vote_addbook_semester},
                {R.id.tv_addbook_year, R.string.pick_addbook_year}};
        for (int[] picker : pickers) {
            TextView view = screen.findViewById(picker[0]);
            assertEquals("", view.getText().toString());
            assertEquals(screen.getString(picker[1]), String.valueOf(view.getHint()));
            Rect rect = new Rect();
            assertTrue(view.getGlobalVisibleRect(rect) && rect.height() > 0);
        }
        ImageView cover = screen.findViewById(R.id.setting_user_head);
        assertNotNull(cover.getDrawable());
        Rect rect = new Rect();
        assertTrue(cover.getGlobalVisibleRect(rect) && rect.height() > 0);
    }
}
