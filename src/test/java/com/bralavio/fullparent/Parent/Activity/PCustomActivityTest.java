package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

/** The custom study menu; its service-only entries are gated. */
@RunWith(RobolectricTestRunner.class)
public class PCustomActivityTest {

    private Activity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return AppHost.start(new Intent(app, PCustomActivity.class).setType("math").putExtra("phaseTestCount", 3));
    }

    @Test
    public void showsThePendingQuizzesAndOpensTheListeningUnits() throws Exception {
        Activity activity = open();
        assertTrue(AppHost.visibleTexts(activity).contains("3"));

        ParentDataFolderServer.doClick(activity, R.id.p_custom_list_6);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PListenEvaluationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("math", next.getType());
    }

    @Test
    public void wrongBookWithoutTheServiceLeadsToTheNoServicePage() throws Exception {
        UserPrefs.setHasService(false);
        Activity activity = open();
        ParentDataFolderServer.doClick(activity, R.id.p_custom_list_8);
        assertEquals(NoServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserPrefs.setHasService(true);
        ParentDataFolderServer.doClick(activity, R.id.p_custom_list_8);
        assertEquals(PCuoTiNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
