package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.AppHost;

/** P08: the guardians linked to a child, and removing one. */
@RunWith(RobolectricTestRunner.class)
public class PAddParentActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer()
                .ok("xy/V2/parentsRoleList", "{\"roleList\":["
                        + "{\"roleUserId\":\"u-1\",\"roleName\":\"妈妈\",\"name\":\"Wang Fang\"},"
                        + "{\"roleUserId\":\"u-2\",\"roleName\":\"爷爷\",\"name\":\"Li Qiang\"}]}")
                .ok("xy/V2/untieParentsRole", "{}")
                .start();
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void listsTheGuardiansAndRemovesTheOneTapped() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PAddParentActivity.class).setType("vip-3");
        Activity activity = AppHost.start(intent);

        assertTrue(server.body("xy/V2/parentsRoleList").contains("\"vipId\":\"vip-3\""));
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Wang Fang") && texts.contains("Li Qiang"));

        RecyclerView roles = activity.findViewById(R.id.roleRecycler);
        // The role name that the server sends picks the badge of its role.
        assertEquals(R.drawable.shape_gender_male, badgeOf(roles, 0));
        assertEquals(R.drawable.shape_gender_female, badgeOf(roles, 1));
        roles.getChildAt(1).findViewById(R.id.item_child).performClick();
        Dialog confirm = AppHost.shownDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.if_not_set_tv_cancel).performClick();
        AppHost.settle(1500);

        String body = server.body("xy/V2/untieParentsRole");
        assertTrue(body, body.contains("\"roleUserId\":\"u-2\"") && body.contains("\"vipId\":\"vip-3\""));
    }

    private static int badgeOf(RecyclerView roles, int position) {
        return shadowOf(roles.getChildAt(position).findViewById(R.id.role).getBackground()).getCreatedFromResId();
    }

    // The add button opens the binding form, whose role list opens on the first tap on Role.
    @Test
    public void theFirstTapOnRoleOpensTheRoles() throws Exception {
        Activity guardians = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddParentActivity.class).setType("vip-3"));
        guardians.findViewById(R.id.add).performClick();
        Activity bind = AppHost.follow(guardians, 1);
        RecyclerView roles = bind.findViewById(R.id.recycler);
        assertFalse(roles.isShown());

        bind.findViewById(R.id.btn_role).performClick();
        AppHost.settle(300);

        assertTrue(roles.isShown());
        assertEquals(5, roles.getAdapter().getItemCount());
    }
}
