package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Master.Data.MasterSubData;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** Teacher and business screens send what is typed or chosen, and their links open the pages they name. */
@RunWith(RobolectricTestRunner.class)
public class MasterTextsTest {
    private static final String ABOUT = "https://img.edu.example/h5/instructions/About-Us.html";
    private static final String SERVICE = "https://service.edu.example/H5/agreement/CustomerServiceAgreement.html";
    private static final String TEACHER = "https://service.edu.example/test/H5/Argument/teacher.html";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/texts").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String body(String path) {
        RecordedRequest request = server.lastRequest(path);
        assertNotNull(path + " not requested", request);
        return request.getBody().readUtf8();
    }

    /** Taps the link on the caller screen and returns the address that the opened page loads. */
    private String pageOf(Class<?> caller, int link) throws Exception {
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), caller));
        screen.findViewById(link).performClick();
        Activity web = AppHost.follow(screen, 1);
        assertEquals(WebActivity.class, web.getClass());
        return shadowOf((WebView) web.findViewById(R.id.root)).getLastLoadedUrl();
    }

    // Card allotment: the spinner's card type selects that type's stock and is sent as its number.
    @Test
    public void seasonCardsAreAllottedToTheChosenSchool() throws Exception {
        UserPrefs.putString("token", "tok-m");
        UserPrefs.setUserType(4);
        MasterSubData sub = new MasterSubData();
        sub.setSubId("sub3");
        SSApplication.setMasterSubData(sub);
        // MasterUserInfoActivity's coin row starts the screen with a plain intent
        Activity allot = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MasterCoinAlloctionActivity.class));
        ((Spinner) allot.findViewById(R.id.spinner_type)).setSelection(1);
        AppHost.settle(300);
        RecyclerView schools = allot.findViewById(R.id.schoolListView);
        schools.getChildAt(0).findViewById(R.id.layout_school_info).performClick();
        allot.findViewById(R.id.text_allot_num).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edit_allot)).setText("2");
        popup.findViewById(R.id.text_confirm).performClick();
        allot.findViewById(R.id.text_allot).performClick();
        AppHost.settle(1000);
        RecordedRequest request = server.lastRequest("xy/master/student/allotCardService");
        assertNotNull("allotCardService not sent", request);
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"cardType\":2") && body.contains("\"allotNum\":\"2\"")
                && body.contains("\"selectList\":[\"s1\"]") && body.contains("\"allotType\":2"));
    }

    // Changing the account's phone: after the password check, the code screen saves the new number.
    @Test
    public void phoneChangeSendsTheUpdateAndKeepsTheNewNumber() throws Exception {
        UserPrefs.putString("token", "tok-p");
        // SettingActivity's phone row starts the password check with a plain intent
        Activity check = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class));
        ((EditText) check.findViewById(R.id.input_phone)).setText("secret1");
        check.findViewById(R.id.next_btn).performClick();
        AppHost.settle(1000);
        Activity code = AppHost.follow(check, 1);
        assertEquals(PCodeActivity.class, code.getClass());
        ((EditText) code.findViewById(R.id.phone_edit)).setText("13800001111");
        code.findViewById(R.id.send_code).performClick();
        AppHost.settle(1000);
        assertTrue(body("xy/account/getVerificationCodeV2").contains("\"type\":6"));
        ((EditText) code.findViewById(R.id.code_edit)).setText("1234");
        code.findViewById(R.id.submit).performClick();
        AppHost.settle(1000);
        body("teacherapp/V2/updatebind/phoneV2");
        assertEquals("13800001111", UserPrefs.getUserMobile());
    }

    // The agreement and about links of the settings, role-select and workbench screens open their pages in WebActivity.
    @Test
    public void settingsRoleSelectAndWorkbenchOpenTheirPages() throws Exception {
        UserPrefs.putString("token", "tok-w");
        // The user has agreed to the terms: the app then sets up its local store and the other components.
        ((SSApplication) RuntimeEnvironment.getApplication()).initThirdPartyComponents();
        assertEquals(SERVICE, pageOf(SettingActivity.class, R.id.protocol));
        assertEquals(ABOUT, pageOf(SettingActivity.class, R.id.aboutSSJT));
        assertEquals(SERVICE, pageOf(RoleSelectActivity.class, R.id.txt_user_server_agreement));
        assertEquals(TEACHER, pageOf(RoleSelectActivity.class, R.id.txt_private_agreement));
        assertEquals(SERVICE, pageOf(TeacherBusinessActivity.class, R.id.userAgreementEntry));
        assertEquals(TEACHER, pageOf(TeacherBusinessActivity.class, R.id.privacyPolicyEntry));
    }
}
