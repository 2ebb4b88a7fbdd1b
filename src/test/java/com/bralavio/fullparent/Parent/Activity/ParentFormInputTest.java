package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import host.AppHost;
import stubserver.StandInServer;

/** Parent screens whose fields the user fills: the checks answer on an empty field and what the user enters is what counts. */
@RunWith(RobolectricTestRunner.class)
public class ParentFormInputTest {
    /**
     * One test shuts this server down itself partway through, and tearDown still calls shutdown on
     * it afterwards.
     */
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
        // setChildInfo is static, so without this a child set by one test would carry into the
        // next.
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
        // Name and phone are filled but no grade is chosen, so the confirm check stops at the
        // grade and shows its hint as a toast.
        activity.findViewById(R.id.renew_confirm).performClick();

        assertEquals(activity.getString(R.string.hint_input_grade), ShadowToast.getTextOfLatestToast());
    }

    // A league picked while the server cannot be reached tells the user why its prices did not load.
    @Test
    public void aLeagueReloadThatFailsIsReportedOnTheForm() throws Exception {
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Uncaught errors on any thread are collected here instead of ending the run, so the test
        // can assert that none happened.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        PChildInfo child = new PChildInfo();
        child.setVipId("V7");
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PFirstBuyHomeWorkActivity.class)
                .putExtra("pChildInfo", child));
        activity.findViewById(R.id.renew_league_select).performClick();
        // Robolectric records the league picker's intent rather than opening the picker, and this
        // reads it back so it can be answered.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The server goes down before the answer arrives, so the price reload that the pick
        // triggers fails at the network.
        server.shutdown();
        // Toasts from start-up are cleared so the count below covers only what follows the pick.
        ShadowToast.reset();

        // The picker's intent is answered with result code 7000, a league id and a name, and the
        // type is copied from the picker's intent.
        shadowOf(activity).receiveResult(picker, 7000, new Intent().setType(picker.getType())
                .putExtra("libaryid", "L9").putExtra("intent_chage__info", "Moon League"));
        AppHost.settle(1500);

        assertTrue(crashes.toString(), crashes.isEmpty());
        // Exactly one toast is expected: the report of the failed reload.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // The home's multiplication check takes the answer tapped on its keypad.
    @Test
    public void theTappedAnswerPassesTheCheck() throws Exception {
        UserPrefs.setVipId("V7");
        // The verified flag is cleared so the home shows its arithmetic check popup.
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
                // A numeral's value is its position plus one, so for a question holding 叁 and 肆
                // the product is 3 × 4 = 12, and a numeral written twice is multiplied twice.
                product *= numerals.indexOf(c) + 1;
            }
        }
        String answer = String.valueOf(product);

        int[] keys = {R.id.tv_arithmetic_0, R.id.tv_arithmetic_1, R.id.tv_arithmetic_2, R.id.tv_arithmetic_3, R.id.tv_arithmetic_4,
                R.id.tv_arithmetic_5, R.id.tv_arithmetic_6, R.id.tv_arithmetic_7, R.id.tv_arithmetic_8, R.id.tv_arithmetic_9};
        for (char digit : answer.toCharArray()) {
            // digit - '0' turns each character of the answer into a key index, so 12 taps key 1
            // and then key 2.
            check.getContentView().findViewById(keys[digit - '0']).performClick();
        }
        AppHost.settle(1500);

        // A right answer closes the popup and saves the verified flag.
        assertFalse(check.isShowing());
        assertTrue(UserPrefs.isVerifyPassed());
    }

    // A proposed book sends the subject picked third under the word the other screens send for it.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theThirdSubjectOfAProposedBookIsSentAsEnglish() throws Exception {
        // as the vote screen's add button opens it
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AddBookVoteActivity.class));
        ((EditText) activity.findViewById(R.id.et_book_name)).setText("单词天天练");
        // grade, subject, version, semester and year, each with the picker's row at that place
        int[][] picks = {{R.id.tv_addbook_grade, 2}, {R.id.tv_addbook_subject, 2}, {R.id.tv_addbook_version, 0},
                {R.id.tv_addbook_semester, 0}, {R.id.tv_addbook_year, 3}};
        for (int[] pick : picks) {
            activity.findViewById(pick[0]).performClick();
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The popup is measured and laid out at 360 wide so the GridView creates its rows.
            // Without this, getChildAt has no row to return.
            picker.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
            picker.layout(0, 0, 360, picker.getMeasuredHeight());
            ((GridView) picker.findViewById(R.id.gv_grade)).getChildAt(pick[1]).performClick();
            picker.findViewById(R.id.tv_grade_confirm).performClick();
        }
        activity.findViewById(R.id.setting_user_head).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_dialog_album).performClick();
        File cover = File.createTempFile("cover", ".jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3, 4});
        // The album picker's intent is answered with RESULT_OK and the file URI of a four-byte
        // temporary cover.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        // The long settle leaves time for the cover to be handled before the form is submitted.
        AppHost.settle(3000);
        activity.findViewById(R.id.tv_submit).performClick();
        AppHost.settle(800);

        String body = server.lastRequest("xy/wxPublic/insertExerciseBook").getBody().readUtf8();
        assertTrue(body, body.contains("\"subject\":\"英语\""));
    }

    // A pay password with a backslash is sent as typed.
    @Test
    public void aPayPasswordWithABackslashIsSentAsTyped() throws Exception {
        // as the pay manager's change button opens it
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PChangPasswordActivity.class));
        ((EditText) activity.findViewById(R.id.modify_parent_pw_old)).setText("old\\pw1");
        ((EditText) activity.findViewById(R.id.modify_parent_pw_new)).setText("new\\pw2");
        ((EditText) activity.findViewById(R.id.modify_parent_pw_confirm)).setText("new\\pw2");
        activity.findViewById(R.id.modify_parent_pw_ok).performClick();
        AppHost.settle(500);

        String body = server.lastRequest("passwordModify").getBody().readUtf8();
        // Each Java literal "\\" is one backslash, and JSON escapes it as two. The expected text
        // is therefore old\\pw1 inside the body, which shows the typed password was kept as typed.
        assertTrue(body, body.contains("\"oldPassword\":\"old\\\\pw1\""));
    }
}
