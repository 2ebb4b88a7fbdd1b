/*
 * Robolectric tests of the two-step password change screen on a 360x640dp phone. Each test gets a
 * fresh ParentDataFolderServer and a stored token and phone from setUp. It then registers the
 * replies it needs, starts the server, and only after that opens the activity through open. The
 * first test checks the old step alone, the second answers the old-password check and expects the
 * screen to swap to the new step, and the third goes on to submit a new password and expects it
 * refused.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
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

/** The password change shows the old-password step with its own controls, then the new-password step with its own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ModifyPasswordActivityTest {
    /**
     * The two arrays are checked both ways: each test wants one step's controls in the window and
     * the other step's hidden, so a control added to a step must also be added to its array.
     */
    private static final int[] OLD_STEP = {R.id.et_old_password, R.id.iv_eye_old, R.id.tv_forgot_password, R.id.btnSubmitOldPassword};
    private static final int[] NEW_STEP = {R.id.et_new_password, R.id.et_confirm_password, R.id.iv_eye_new, R.id.btnSubmitNewPassword};

    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer();
        // Set before the activity opens, so they are already in UserPrefs when it starts.
        UserPrefs.setToken("parent-token");
        UserPrefs.putString("User_phone", "13800000000");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failed ones included, so no test leaves its server running.
        server.stop();
    }

    private static Activity open() throws Exception {
        // As the settings screen starts it.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class));
    }

    private static void assertInWindow(Activity activity, int id) {
        // The resource entry name is the failure message, so a missing control is named rather
        // than given as a number.
        assertTrue(activity.getResources().getResourceEntryName(id), AppHost.inWindow(activity.findViewById(id)));
    }

    @Test
    public void theOldStepShowsOnlyItsOwnControlsAndNoError() throws Exception {
        // Started with no replies, since this test submits nothing.
        server.start();
        Activity activity = open();

        for (int id : OLD_STEP) {
            assertInWindow(activity, id);
        }
        for (int id : NEW_STEP) {
            assertFalse(activity.findViewById(id).isShown());
        }
        // The old-step error text must be empty, while the new-step error must not be shown at
        // all.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_old_error)).getText().toString());
        assertFalse(activity.findViewById(R.id.tv_new_error).isShown());
    }

    @Test
    public void onceTheOldPasswordPassesTheNewStepShowsItsOwnControls() throws Exception {
        server.ok("xy/password/change/confirmOldPassword", "{\"token\":\"CT\"}").start();
        Activity activity = open();

        ((EditText) activity.findViewById(R.id.et_old_password)).setText("abc12345");
        // Typing alone must bring up the old field's clear button.
        AppHost.settle(100);
        assertInWindow(activity, R.id.iv_clear_old);
        activity.findViewById(R.id.btnSubmitOldPassword).performClick();
        // Long enough for the confirm reply to arrive and the steps to swap before the checks.
        AppHost.settle(800);

        for (int id : NEW_STEP) {
            assertInWindow(activity, id);
        }
        for (int id : OLD_STEP) {
            assertFalse(activity.findViewById(id).isShown());
        }
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_new_error)).getText().toString());
    }

    @Test
    public void aNewPasswordOfOnlyLettersAndDigitsIsRefused() throws Exception {
        server.ok("xy/password/change/confirmOldPassword", "{\"token\":\"CT\"}").start();
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.et_old_password)).setText("abc12345");
        activity.findViewById(R.id.btnSubmitOldPassword).performClick();
        AppHost.settle(800);

        ((EditText) activity.findViewById(R.id.et_new_password)).setText("abcd1234");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("abcd1234");
        activity.findViewById(R.id.btnSubmitNewPassword).performClick();
        // Both fields hold the same "abcd1234", so the set_password_error shown comes from the
        // rule on the password itself, not from a mismatch.
        AppHost.settle(100);

        assertEquals(activity.getString(R.string.set_password_error),
                ((TextView) activity.findViewById(R.id.tv_new_error)).getText().toString());
    }
}
