package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.model.BaseEvent;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import stubserver.StandInServer;

/** Parent screens whose fields the user fills: the checks answer on an empty field and what the user enters is what counts. */
@RunWith(RobolectricTestRunner.class)
public class ParentFormInputTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/form_input").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.setToken("tok-p");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        SSApplication.setChildInfo(null);
    }

    // The first purchase form asks for the grade while none is chosen.
    @Test
    public void anUnchosenGradeIsAskedFor() throws Exception {
        PChildInfo child = new PChildInfo();
        child.setVipId("V7");
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PFirstBuyHomeWorkActivity.class)
                .putExtra("pChildInfo", child));

        ((EditText) activity.findViewById(R.id.renew_childName_input)).setText("Lili");
        ((EditText) activity.findViewById(R.id.renew_phone_input)).setText("13800000000");
        activity.findViewById(R.id.renew_confirm).performClick();

        assertEquals(activity.getString(R.string.hint_input_grade), ShadowToast.getTextOfLatestToast());
    }

    // The home's multiplication check takes the answer tapped on its keypad.
    @Test
    public void theTappedAnswerPassesTheCheck() throws Exception {
        UserPrefs.setVipId("V7");
        UserPrefs.setVerifyPassed(false);
        EventBus.getDefault().post(new BaseEvent("third-party components_init"));
        FragmentActivity home = (FragmentActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));

        PopupWindow check = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(check.isShowing());
        // The question names its two factors as the numerals 壹..玖
        String question = ((TextView) check.getContentView().findViewById(R.id.tv_arithmetic_express)).getText().toString();
        String numerals = "壹贰叁肆伍陆柒捌玖";
        int product = 1;
        for (char c : question.toCharArray()) {
            if (numerals.indexOf(c) >= 0) {
                product *= numerals.indexOf(c) + 1;
            }
        }
        String answer = String.valueOf(product);

        int[] keys = {R.id.tv_arithmetic_0, R.id.tv_arithmetic_1, R.id.tv_arithmetic_2, R.id.tv_arithmetic_3, R.id.tv_arithmetic_4,
                R.id.tv_arithmetic_5, R.id.tv_arithmetic_6, R.id.tv_arithmetic_7, R.id.tv_arithmetic_8, R.id.tv_arithmetic_9};
        for (char digit : answer.toCharArray()) {
            check.getContentView().findViewById(keys[digit - '0']).performClick();
        }
        AppHost.settle(1500);

        assertFalse(check.isShowing());
        assertTrue(UserPrefs.isVerifyPassed());
    }
}
