package com.bralavio.fullparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralavio.fullparent.Parent.Activity.PaySuccessAddWXActivity;
import com.bralavio.fullparent.Parent.Activity.TalkActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.Service.PhotoService;
import com.bralavio.fullparent.Student.Activity.LoginActivity;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.wxapi.WXEntryActivity;
import com.bralavio.fullparent.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.BaseEvent;
import host.AppHost;
import stubserver.StandInServer;

/**
 * The screens and hooks that the system, WeChat or other screens start.
 * The scan screen (zbar.CaptureActivity) is tested in zbar/CaptureActivityTest (its native iconv comes from the pom's stand-in library).
 */
@RunWith(RobolectricTestRunner.class)
public class CoreEntriesTest {
    private StandInServer server;

    /** Collects the bus events that the app posts. */
    public static class Events {
        final List<BaseEvent> seen = new ArrayList<>();

        @Subscribe
        public void on(BaseEvent event) {
            seen.add(event);
        }

        boolean has(String name) {
            for (BaseEvent e : seen) {
                if (name.equals(e.getName())) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(getClass().getResource("/core_entries").getPath());
        // an installed app whose user accepted the agreement and logged in; its components are up
        UserPrefs.initPreferences(RuntimeEnvironment.getApplication());
        UserPrefs.clear();
        UserPrefs.setUserAgreeProtocol(true);
        UserPrefs.setToken("tok-c");
        EventBus.getDefault().post(new BaseEvent("third-party components_init"));
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        server.shutdown();
        SSApplication.agreementRead = false;
    }

    private static Activity start(Class<? extends Activity> type, String intentType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (intentType != null) {
            intent.setType(intentType);
        }
        return AppHost.start(intent);
    }

    // The agreement screen opens the page that the caller's intent type names.
    @Test
    public void agreementScreenShowsThePageItsCallerNames() throws Exception {
        Activity page = start(AgreementActivity.class, "PProtocol");
        WebView web = page.findViewById(R.id.agreement_wb);
        assertEquals("https://www.app.example/H5/platformAgreement.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(SSApplication.agreementRead);
    }

    // A WeChat login that the user cancelled closes the callback screen and asks nothing of anyone.
    @Test
    public void cancelledWeChatLoginEndsWithoutRequests() throws Exception {
        WXEntryActivity entry = (WXEntryActivity) start(WXEntryActivity.class, null);
        int before = server.requests().size();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        AppHost.settle(300);
        assertTrue(entry.isFinishing());
        assertEquals(before, server.requests().size());
    }

    // WeChat reports a payment; the server confirms the order, and a user who has not added the service account is sent there.
    @Test
    public void paidOrderIsCheckedWithTheServer() throws Exception {
        WXPayEntryActivity pay = (WXPayEntryActivity) start(WXPayEntryActivity.class, null);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = "ord-9";
        pay.onResp(resp);
        AppHost.settle(1000);

        String body = server.lastRequest("xy/vip/orderState").getBody().readUtf8();
        assertTrue(body, body.contains("\"order_no\":\"ord-9\""));
        assertEquals(pay.getString(R.string.pay_success), ((TextView) pay.findViewById(R.id.result_text)).getText().toString());
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessAddWXActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ord-9", next.getStringExtra("orderNo"));
    }

    // A cancelled payment is shown as failed at once, without asking the server about the order.
    @Test
    public void cancelledPaymentShowsTheFailure() throws Exception {
        WXPayEntryActivity pay = (WXPayEntryActivity) start(WXPayEntryActivity.class, null);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        pay.onResp(resp);
        AppHost.settle(500);

        assertNull(server.lastRequest("xy/vip/orderState"));
        assertEquals(pay.getString(R.string.wechat_pay_failed) + ":" + pay.getString(R.string.pay_canceled),
                ((TextView) pay.findViewById(R.id.result_text)).getText().toString());
    }

    // The house teacher's screen asks the photo service to upload the member's saved photos; a photo that the server already holds is marked uploaded.
    @Test
    public void photoServiceUploadsSavedHomeworkPhotos() throws Exception {
        LocalUploadPicData pic = new LocalUploadPicData();
        pic.setType("HOMEWORK");
        pic.setPicFrom("TEACHER_PIC");
        pic.setVipId("v1");
        pic.setDerverFileId("df-1");
        pic.setSubject("数学");
        pic.setCreateTime(System.currentTimeMillis());
        pic.save();
        Service service = Robolectric.buildService(PhotoService.class).create().get();

        BaseEvent upload = new BaseEvent("UPLOAD_HOUSE_PIC_LOCAL");
        upload.setTag("v1");
        EventBus.getDefault().post(upload);
        AppHost.settle(1500);

        String body = server.lastRequest("xy/home/checkDeverFileKeyIfExist").getBody().readUtf8();
        assertTrue(body, body.contains("\"derverFileKey\":\"df-1\""));
        assertEquals(1, DataSupport.findAll(LocalUploadPicData.class).get(0).getIsUpload());
        assertTrue(events.has("UPDATE_HOUSE_EDIT"));
        service.onDestroy();
    }

    // Of the temporary homework photos only the selected one is sent; an upload that fails keeps its local record.
    @Test
    public void selectedTemporaryPhotoIsSentAndKeptWhenItsUploadFails() throws Exception {
        for (String fileId : new String[]{"df-2", "df-3"}) {
            LocalUploadPicData pic = new LocalUploadPicData();
            pic.setType("HOME_WORK_TEMP");
            pic.setVipId("v1");
            pic.setDerverFileId(fileId);
            pic.setFileLocalPath("/sdcard/" + fileId + ".jpg");
            pic.setSelect("df-2".equals(fileId));
            pic.save();
        }
        Service service = Robolectric.buildService(PhotoService.class).create().get();

        BaseEvent upload = new BaseEvent("UPLOAD_HOUSE_PIC_LOCAL_TEMP");
        upload.setObject("v1");
        EventBus.getDefault().post(upload);
        AppHost.settle(1500);

        assertNotNull(server.lastRequest("api/parents/xy/common/getOssfsTokenFileExt"));
        assertEquals(2, DataSupport.findAll(LocalUploadPicData.class).size());
        assertTrue(events.has("UPDATE_HOUSE_EDIT"));
        service.onDestroy();
    }

    // A change of the connection reaches the network receiver that the app registers, which tells the screens.
    @Test
    public void connectivityChangeIsPostedAsNoNet() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle(300);
        assertTrue(events.has("no_net"));
    }

    // Every screen opens the pending call that a push left in the preferences, once.
    @Test
    public void pendingCallOpensTheCallScreenOnce() throws Exception {
        UserPrefs.putString("has_easemob_call", "true");
        UserPrefs.putString("easemob_call_id", "child-7");
        Activity page = start(AgreementActivity.class, "PProtocol");

        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("child-7", call.getStringExtra("mChildUserId"));
        assertEquals("false", UserPrefs.getStringByKey("has_easemob_call"));
        start(AgreementActivity.class, "PAgreement");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // The update screen first asks for storage; without it nothing is downloaded.
    @Test
    public void updateAsksForStorageBeforeDownloading() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class);
        intent.putExtra("key", new VersionInfo());
        Activity update = AppHost.start(intent);
        String[] asked = shadowOf(update).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        assertFalse(update.isFinishing());
    }

    // Refusing storage ends the update screen; nothing is downloaded.
    @Test
    public void refusedStorageEndsTheUpdateWithoutDownloading() throws Exception {
        VersionInfo version = new VersionInfo();
        version.setFileKey("/app.apk");
        Activity update = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("key", version));
        ShadowActivity.PermissionsRequest asked = shadowOf(update).getLastRequestedPermission();

        update.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppHost.settle(500);

        assertTrue(update.isFinishing());
        assertNull(server.lastRequest("upload/app.apk"));
    }

    // The (unreachable) role screen of the student app opens the student login.
    @Test
    public void studentEntranceOpensTheStudentLogin() throws Exception {
        Activity roles = start(UserRoleActivity.class, null);
        roles.findViewById(R.id.student_page_entrance).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(roles).getNextStartedActivity().getComponent().getClassName());
    }
}
