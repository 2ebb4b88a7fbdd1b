/*
 * Robolectric tests of the guardians screen for one child and of the binding form it opens. setUp
 * serves two guardians, u-1 and u-2, plus an empty untie reply, and stores a token, and every test
 * opens the screen with the child's vip id "vip-3" as the intent type. The tests check the listed
 * names and badges and that removing a tapped row sends its user id. They also check that the
 * binding form's roles open on the first tap, and that a bound role's name is sent and then badged
 * in the list.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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

/** The guardians linked to a child, and removing one. */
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
        // The intent type carries the vip id, which must show up in both the list request and the
        // untie request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PAddParentActivity.class).setType("vip-3");
        Activity activity = AppHost.start(intent);

        assertTrue(server.body("xy/V2/parentsRoleList").contains("\"vipId\":\"vip-3\""));
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Wang Fang") && texts.contains("Li Qiang"));

        RecyclerView roles = activity.findViewById(R.id.roleRecycler);
        // The role name that the server sends picks the badge of its role.
        assertEquals(R.drawable.shape_gender_male, badgeOf(roles, 0));
        assertEquals(R.drawable.shape_gender_female, badgeOf(roles, 1));
        // Tapping row 1, guardian u-2, opens the confirm dialog.
        roles.getChildAt(1).findViewById(R.id.item_child).performClick();
        Dialog confirm = AppHost.shownDialog();
        assertNotNull(confirm);
        // Tapping the dialog's if_not_set_tv_cancel button is what is followed by the untie
        // request checked below.
        confirm.findViewById(R.id.if_not_set_tv_cancel).performClick();
        AppHost.settle(1500);

        String body = server.body("xy/V2/untieParentsRole");
        assertTrue(body, body.contains("\"roleUserId\":\"u-2\"") && body.contains("\"vipId\":\"vip-3\""));
    }

    /**
     * The badge is named by the drawable resource its background was created from, read through
     * the Robolectric shadow.
     */
    private static int badgeOf(RecyclerView roles, int position) {
        return shadowOf(roles.getChildAt(position).findViewById(R.id.role).getBackground()).getCreatedFromResId();
    }

    // The add button opens the binding form, whose role list opens on the first tap on Role.
    @Test
    public void theFirstTapOnRoleOpensTheRoles() throws Exception {
        Activity guardians = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddParentActivity.class).setType("vip-3"));
        guardians.findViewById(R.id.add).performClick();
        // AppHost.follow opens the binding form that the add tap started, and its role list stays
        // hidden until Role is tapped.
        Activity bind = AppHost.follow(guardians, 1);
        RecyclerView roles = bind.findViewById(R.id.recycler);
        assertFalse(roles.isShown());

        bind.findViewById(R.id.btn_role).performClick();
        AppHost.settle(300);

        assertTrue(roles.isShown());
        // After one tap the list is shown with seven roles.
        assertEquals(7, roles.getAdapter().getItemCount());
    }

    // Binding sends the picked role's word, and the guardians' list then knows that role by its badge.
    @Test
    public void bindingSendsThePickedRoleThatTheGuardiansListKnows() throws Exception {
        // Added after setUp's replies, so only this test answers the bind request.
        server.ok("xy/V2/addParentsRoleV1", "{}");
        Activity guardians = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddParentActivity.class).setType("vip-3"));
        guardians.findViewById(R.id.add).performClick();
        Activity bind = AppHost.follow(guardians, 1);
        bind.findViewById(R.id.btn_role).performClick();
        AppHost.settle(300);
        ((RecyclerView) bind.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.tv_content).performClick();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) bind.findViewById(R.id.et_name)).setText("Zhang Wei");
        // Row 0's role was picked, so the request must carry the father string as roleName
        // together with the vip id.
        bind.findViewById(R.id.btn_bind_phone).performClick();
        AppHost.settle(800);

        String father = RuntimeEnvironment.getApplication().getString(R.string.father);
        String sent = server.body("xy/V2/addParentsRoleV1");
        assertTrue(sent, sent.contains("\"roleName\":\"" + father + "\"") && sent.contains("\"vipId\":\"vip-3\""));
        // The list reply is replaced, so the reopened screen lists only u-9 under that role, and
        // its badge must be shape_gender_male.
        server.ok("xy/V2/parentsRoleList", "{\"roleList\":[{\"roleUserId\":\"u-9\",\"roleName\":\"" + father + "\",\"name\":\"Zhang Wei\"}]}");
        Activity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddParentActivity.class).setType("vip-3"));
        assertEquals(R.drawable.shape_gender_male, badgeOf(again.findViewById(R.id.roleRecycler), 0));
    }
}
