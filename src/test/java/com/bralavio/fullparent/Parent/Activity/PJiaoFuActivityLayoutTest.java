package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.StandInServer;

/** Issue 18: choosing the child's exercise books opens, and each subject's add tile opens the book picker. */
@RunWith(RobolectricTestRunner.class)
public class PJiaoFuActivityLayoutTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/layouts18a").getPath());
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theAddTileOpensTheBookPicker() throws Exception {
        // As PAddChildActivity starts it once a grade is chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PJiaoFuActivity.class).putExtra("grade", "Grade 3");
        Activity activity = AppHost.start(intent);

        RecyclerView maths = activity.findViewById(R.id.first_list);
        View add = maths.getChildAt(0).findViewById(R.id.ll_add);
        add.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PChooseJiaoFuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.math), next.getStringExtra("subject"));
        assertEquals("Grade 3", next.getStringExtra("grade"));
    }
}
