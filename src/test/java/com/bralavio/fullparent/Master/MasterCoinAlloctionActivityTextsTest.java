package com.bralavio.fullparent.Master;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

/** Card allotment: the spinner's card type selects that type's stock and is sent as its number. */
@RunWith(RobolectricTestRunner.class)
public class MasterCoinAlloctionActivityTextsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/texts19").getPath());
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.putString("token", "tok-m");
        UserPrefs.setUserType(4);
        MasterSubData sub = new MasterSubData();
        sub.setSubId("sub3");
        SSApplication.setMasterSubData(sub);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void seasonCardsAreAllottedToTheChosenSchool() throws Exception {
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
}
