package com.bralavio.fullparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavio.fullparent.Teacher.Activity.TeacherHomeActivity;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.BaseEvent;
import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The app's start, the launcher's agreement gate and signature check, the guide and the login. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private StandInServer server;

    private void serve(String data) throws Exception {
        server = AppHost.startServer(getClass().getResource("/" + data).getPath());
        // a fresh install: the app's preference holder and switches are static and outlive one test's process
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.clear();
        SSApplication.setUserEventDisabled(false);
    }

    /** The launcher comes back to the front after the agreement page, as Android resumes it. */
    private static void resume(Activity activity) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppHost.settle(200);
    }

    /** A tap on a view whose layout names doClick as its handler. */
    private static void tap(Activity activity, int id) throws Exception {
        activity.getClass().getMethod("doClick", android.view.View.class).invoke(activity, activity.findViewById(id));
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
        SSApplication.agreementRead = false;
    }

    // Once the agreement is accepted the app starts its components; the user events it stored go to the server on EXIT_APP.
    @Test
    public void acceptedAppStartsComponentsAndUploadsStoredUserEvents() throws Exception {
        serve("core_launch");
        UserPrefs.setUserAgreeProtocol(true);
        EventBus.getDefault().post(new BaseEvent("third-party components_init"));
        assertNotNull(SSApplication.wxApi);

        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_6")));
        EventBus.getDefault().post(new BaseEvent("EXIT_APP"));
        AppHost.settle(1000);

        RecordedRequest upload = server.lastRequest("xy/UserEventStatistics/saveUserEventInfoByList");
        assertNotNull(upload);
        String body = upload.getBody().readUtf8();
        assertTrue(body, body.contains("P_4") && body.contains("T_6"));
    }

    // On a first start the launcher shows the agreement; confirm works only after the user agreement was opened, then the guide follows.
    @Test
    public void firstStartAsksForTheAgreementBeforeGoingOn() throws Exception {
        serve("core_launch");
        Activity main = AppHost.start(AppHost.launcherIntent());
        assertTrue(main instanceof MainActivity);
        assertNotNull(AppHost.shownDialog());
        TextView confirm = AppHost.shownDialog().findViewById(R.id.tv_confirm);

        assertEquals(main.getString(R.string.please_read_agreement), confirm.getText().toString());
        confirm.performClick();
        assertFalse(UserPrefs.getUserAgreeProtocol());
        assertNotNull(AppHost.shownDialog());

        // the user agreement link of the dialog's text opens AgreementActivity, which marks it read
        TextView links = AppHost.shownDialog().findViewById(R.id.server_item);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        spans[1].onClick(links);
        Intent agreement = shadowOf(main).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("PAgreement", agreement.getType());
        AppHost.start(agreement);
        assertTrue(SSApplication.agreementRead);
        resume(main);
        confirm = AppHost.shownDialog().findViewById(R.id.tv_confirm);
        assertEquals(main.getString(R.string.confirm), confirm.getText().toString());

        confirm.performClick();
        assertTrue(UserPrefs.getUserAgreeProtocol());
        assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // With the agreement accepted the launcher checks the signing certificate; an unsigned build goes no further.
    @Test
    public void signatureCheckStopsAnUnsignedBuild() throws Exception {
        serve("core_launch");
        UserPrefs.setUserAgreeProtocol(true);
        UserPrefs.setHasUseGuide(true);
        Activity main = AppHost.start(AppHost.launcherIntent());

        assertNotNull(server.lastRequest("xy/learnToPunch/getAdvertisementUrl"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    // The guide pages, started as MainActivity starts them; a tap on the last page ends the guide and opens the login.
    @Test
    public void guideEndsOnTheLastPageAndOpensTheLogin() throws Exception {
        serve("core_launch");
        Activity guide = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.guide_pearender_vp);
        int last = pager.getAdapter().getCount() - 1;
        assertEquals(3, last + 1);

        pager.setCurrentItem(last, false);
        AppHost.settle(200);
        pager.getChildAt(pager.getChildCount() - 1).performClick();

        assertTrue(UserPrefs.getHasUseGuide());
        assertEquals(WeixinLogActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    // Password login sends phone and password (encrypted) and routes a teacher (roleType 1) to the teacher home.
    @Test
    public void passwordLoginStoresTheTokenAndRoutesByRole() throws Exception {
        serve("core_login");
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WeixinLogActivity.class));
        login.findViewById(R.id.text_pragma_login_switch).performClick();
        ((EditText) login.findViewById(R.id.password_phone_number)).setText("13800138000");
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret12");

        tap(login, R.id.phone_login);
        AppHost.settle(300);
        assertNull(server.lastRequest("xy/password/passwordLogin"));

        login.findViewById(R.id.iv_check_box).performClick();
        tap(login, R.id.phone_login);
        AppHost.settle(1000);

        String body = server.lastRequest("xy/password/passwordLogin").getBody().readUtf8();
        assertTrue(body, body.contains("\"platform\":\"ANDROID\"") && !body.contains("13800138000"));
        assertEquals("tok-1", UserPrefs.getToken());
        assertEquals(TeacherHomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
