package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import stubserver.StandInServer;

/** Issue 18: the revision book print screen's select-all, cancel and print buttons reach the screen. */
@RunWith(RobolectricTestRunner.class)
public class PrintRevisionKnowdgeActivityLayoutTest {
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
    public void selectAllCancelAndPrintAreHandled() throws Exception {
        // As the revision book tab starts it for maths over all dates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintRevisionKnowdgeActivity.class)
                .putExtra("isAll", true).putExtra("subject", RuntimeEnvironment.getApplication().getString(R.string.math));
        Activity activity = AppHost.start(intent);
        View selectAll = activity.findViewById(R.id.select_all_layout);

        // The list was selected as a whole when it loaded ("isAll"); the select-all button toggles it.
        boolean before = selectAll.isSelected();
        activity.findViewById(R.id.print_revision_knowdge_activity_view).performClick();
        assertEquals(!before, selectAll.isSelected());

        activity.findViewById(R.id.tv_cancel).performClick();
        assertFalse(selectAll.isSelected());

        activity.findViewById(R.id.cuoti_select_print).performClick();
        assertEquals(activity.getString(2131755502), ShadowToast.getTextOfLatestToast());
    }
}
