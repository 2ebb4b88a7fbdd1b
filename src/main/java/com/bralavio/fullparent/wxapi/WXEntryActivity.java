/*
 * Receives the WeChat SDK's result for a login request and turns a granted authorization code into
 * an app session. onCreate hands the launching intent to SSApplication.wxApi, which calls back
 * onResp; on success a worker thread trades the code for an access token and openid, fetches the
 * WeChat profile, and then calls the backend's loginByAppAuth. The role type returned by that
 * login picks the next screen: roles 1 and 3 open the teacher home, roles above 3 open the
 * business screen, and every other role goes through loadUserInfo. loadUserInfo loads the profile
 * and child list and picks the current child before navigating home. The userInfo field carries
 * the WeChat profile from the fetch to uploadWeixinUserInfo, and childList collects the children
 * parsed in loadUserInfo.
 */
package com.bralavio.fullparent.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.MasterTeacherBusinessNewActivity;
import com.bralavio.fullparent.Parent.Activity.HomePageActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.Parent.Data.WeiXinReturnData;
import com.bralavio.fullparent.Parent.Data.WeiXinUserInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Activity.TeacherHomeActivity;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

import org.apache.http.client.methods.HttpGet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.model.ResponseResult;

import log.Logger;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Application context set in onCreate; used for toasts from the worker thread and Rx callbacks
     * and as the Intent context for role-based navigation.
     */
    private Context context;
    /**
     * Set by requestWeixinUserInfo before loginWithWeixin runs, so it is filled by the time
     * uploadWeixinUserInfo reads it after a successful login.
     */
    private WeiXinUserInfo userInfo;
    /**
     * Created empty in onCreate and only appended to by loadUserInfo; its first element is the
     * default child when no stored vipId matches.
     */
    private List<PChildInfo> childList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplication();
        // Passes the launching intent to the shared WeChat API object, which reports the result
        // through onReq or onResp of this activity.
        SSApplication.wxApi.handleIntent(getIntent(), this);
        childList = new ArrayList<>();
    }

    /**
     * Requests initiated from WeChat need no handling here; only responses to this app's own auth
     * request matter.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only ERR_OK carrying a SendAuth.Resp starts the token exchange; cancel, denial and any
        // other code are only logged before the activity finishes.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Logger.info("WXEntryActivity", "onResp OK");
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    String code = authResp.code;
                    Logger.debug("WXEntryActivity", "onResp country:" + authResp.country);
                    requestAccessToken(code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger.info("WXEntryActivity", "onResp ERR_USER_CANCEL ");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Logger.info("WXEntryActivity", "onResp ERR_AUTH_DENIED");
                break;
            default:
                Logger.info("WXEntryActivity", "onResp default errCode " + baseResp.errCode);
                break;
        }
        // Runs for every error code right after the token thread is started, so the rest of the
        // login continues on that thread and in Rx callbacks while the activity is finishing.
        finish();
    }

    /**
     * Runs the WeChat exchange off the main thread because httpGetBody blocks on network I/O;
     * requestWeixinUserInfo and loginWithWeixin are then called on this same worker thread.
     */
    private void requestAccessToken(final String code) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // OAuth token endpoint; code is the one-time authorization code from SendAuth.Resp
                // and can be exchanged only once.
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID" +
                        "&secret=YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
                try {
                    Gson gson = new Gson();
                    String body = httpGetBody(url);
                    // If the body is empty Gson returns null, so the next call throws and the
                    // catch shows the failure toast.
                    WeiXinReturnData data = gson.fromJson(body, WeiXinReturnData.class);
                    /**
                     * 拿get到的access_token和openid，再调一次WeChat Api
                     * */
                    requestWeixinUserInfo(data.getAccess_token(), data.getOpenid());
                } catch (Exception e) {
                    // Toast needs a Looper on this worker thread, so one is prepared;
                    // Looper.loop() then keeps this thread blocked in the message loop.
                    Looper.prepare();
                    Logger.debug("WXEntryActivity", e.toString());
                    Toast.makeText(context, R.string.toast_weixin_login_failed, Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }

            }
        }).start();
    }

    /**
     * Called on the worker thread from requestAccessToken; its own catch handles failures, so the
     * caller's catch never sees them.
     */
    private void requestWeixinUserInfo(String access_token, String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?" +
                "access_token=" + access_token + "" +
                "&openid=" + openid + "";
        try {
            Gson gson = new Gson();
            String body = httpGetBody(url);
            userInfo = gson.fromJson(body, WeiXinUserInfo.class);
            Logger.info("WXEntryActivity", "getUserMesg WeiXinUserInfo = " + userInfo.toString());
            // Avatar and nickname are stored before the backend login, so they stay in prefs even
            // if that login fails; loadUserInfo may later replace the avatar.
            UserPrefs.setHeaderImageUrl(userInfo.getHeadimgurl());
            UserPrefs.setNickName(userInfo.getNickname());
            loginWithWeixin(userInfo.getNickname(), userInfo.getOpenid(), userInfo.getUnionid());

        } catch (Exception e) {
            Logger.debug("WXEntryActivity", e.toString());
            Looper.prepare();
            Toast.makeText(context, R.string.toast_weixin_login_failed, Toast.LENGTH_SHORT).show();
            Looper.loop();
        }
    }

    /**
     * Only loadUserInfo calls this, with true on its success path; the login-protocol flag is set
     * once and only when it was not already set. The stored user type picks the screen: with
     * roleType 2 from loginWithWeixin the else branch opens HomePageActivity.
     */
    private void navigateToHome(boolean isUploadWeixinSuccess) {
        if (!UserPrefs.getProtocolLoginAgree() && isUploadWeixinSuccess) {
            UserPrefs.setProtocolLoginAgree(true);
        }
        if (UserPrefs.getUserType() == 1) {//跳转到老师界面
            startActivity(new Intent(this, TeacherHomeActivity.class));
        } else {
            startActivity(new Intent(this, HomePageActivity.class));
        }
        finish();
    }


    /**
     * Blocking GET with a 3000 ms connection timeout; the body is read as UTF-8 lines joined
     * without separators, which keeps JSON content intact.
     */
    private String httpGetBody(String url) throws Exception {

        org.apache.http.impl.client.DefaultHttpClient defaultClient = new org.apache.http.impl.client.DefaultHttpClient();
        defaultClient.getParams().setIntParameter(
                "http.connection.timeout", 3000);
        HttpGet request = new HttpGet(url);
        HttpResponse response = defaultClient.execute(request);
        HttpEntity entity = null;
        // Non-200 statuses are only logged; entity then stays null, so the getContent call below
        // throws and the callers' catch blocks show the failure toast.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            entity = response.getEntity();
        } else {
            Logger.debug("WXEntryActivity", "StatusCode:"
                    + response.getStatusLine().getStatusCode());
        }
        InputStream inputStream = entity.getContent();
        StringBuffer sb = new StringBuffer();

        if (inputStream != null) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader =
                        new BufferedReader(new InputStreamReader(inputStream,
                                "utf-8"));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                // An IOException is rethrown as a plain Exception that carries only its message.
                throw new Exception(ex.getMessage());
            } finally {
                bufferedReader.close();
                inputStream.close();
            }
        }

        Logger.debug("WXEntryActivity", "response length:" + sb.length());
        return sb.toString();
    }

    /**
     * 上传微信信息
     */
    private void uploadWeixinUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", userInfo.getNickname());
        map.put("sex", userInfo.getSex());
        map.put("province", userInfo.getProvince());
        map.put("city", userInfo.getCity());
        map.put("country", userInfo.getCountry());
        map.put("headimgurl", userInfo.getHeadimgurl());
        map.put("unionid", userInfo.getUnionid());
        map.put("openid", userInfo.getOpenid());
        ApiClient.getInstance().getApiService().saveAppUserInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseBody) throws Exception {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * 调用login api，获取accessToken
     *
     * @param nickname 昵称
     * @param openid   openid
     * @param unionid  unionid
     */
    private void loginWithWeixin(String nickname, String openid, String unionid) {
        Map<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("unionid", unionid);
        map.put("platform", "ANDROID");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApiService().loginByAppAuth(requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    int roleType;

                    @Override
                    public void accept(ResponseResult responseBody) throws Exception {
                        Logger.info("WXEntryActivity", "login responseBody datas= " + responseBody.toString());
                        if ("success".equals(responseBody.getStatus())) {
                            String token = responseBody.getData().get("accessToken").getAsString();
                            roleType = responseBody.getData().get("roleType").getAsInt();
                            UserPrefs.setUserType(roleType);
                            UserPrefs.setToken(token);
                            /**
                             * 上传微信信息到接口
                             * */
                            uploadWeixinUserInfo();
                            // Routing by role: roleType 1 or 3 opens TeacherHomeActivity, 4 or
                            // more opens MasterTeacherBusinessNewActivity, and anything else, e.g.
                            // 2, is treated as a parent. User events are disabled for every role
                            // except the parent case.
                            if (roleType == 1) {
                                // 老师登录
                                SSApplication.setUserEventDisabled(true);
                                startActivity(new Intent(context, TeacherHomeActivity.class));
                            } else if (roleType == 3) { // 教务端登录 跳到老师端
                                SSApplication.setUserEventDisabled(true);
                                startActivity(new Intent(context, TeacherHomeActivity.class));
                            } else if (roleType > 3) { // 自己跳转商务端
                                SSApplication.setUserEventDisabled(true);
                                startActivity(new Intent(context, MasterTeacherBusinessNewActivity.class));
                            } else {
                                // 家长登录
                                SSApplication.setUserEventDisabled(false);
                                // Asynchronous; its callback does the parent navigation after the
                                // finish() below has already run.
                                loadUserInfo();//获取用户信息&孩子列表
                            }
                        } else {
                            // A non-success status clears the token, vipId and childId, so no
                            // partial session remains in prefs.
                            Toast.makeText(context, R.string.toast_weixin_login_failed, Toast.LENGTH_SHORT).show();
                            UserPrefs.setToken("");
                            UserPrefs.setVipId("");
                            UserPrefs.setChildId("");
                        }
                        finish();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.info("WXEntryActivity", "feedback accept throwable = " + throwable.getMessage());
                        Toast.makeText(context, R.string.toast_weixin_login_failed, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Result code 5000 with an empty intent is set before finishing.
                        setResult(5000, intent);
                        UserPrefs.setToken("");
                        UserPrefs.setVipId("");
                        UserPrefs.setChildId("");
                        finish();
                    }
                });
    }

    /**
     * 请求后台拿到用户个人信息和孩子列表
     */
    private void loadUserInfo() {
        /**孩子列表也放在user接口返回*/
        final Gson gson = new Gson();
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseBody) throws Exception {
                        // getData() is turned back into a JSON string and then parsed into
                        // PUserInfo.
                        PUserInfo info = gson.fromJson(responseBody.getData().toString(), PUserInfo.class);
                        Logger.info("WXEntryActivity", "accept: info = " + info.toString());
                        SSApplication.setUserInfo(info);
                        UserPrefs.putString("EasemobName", info.getEasemobName());
                        CommonUtils.loginEaseMob(info.getEasemobName());
                        // The server's avatar replaces the WeChat one stored in
                        // requestWeixinUserInfo when the two differ.
                        if (!UserPrefs.getHeaderImageUrl().equals(info.getImgUrl())) {
                            UserPrefs.setHeaderImageUrl(info.getImgUrl());
                        }
                        JsonElement jsonElement = info.getChildList();
                        // Children are parsed only when childList is a non-empty JSON array; any
                        // other value leaves the list empty.
                        if (jsonElement != null && jsonElement.isJsonArray()) {
                            JsonArray array = jsonElement.getAsJsonArray(); // 如果child list存在的话
                            if (array != null && array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    PChildInfo child = gson.fromJson(array.get(i).toString(), PChildInfo.class);
                                    childList.add(child);
                                }
                            }
                        }
                        // Child selection: with children [A, B] and no stored vipId, A becomes
                        // current. A stored vipId matching B keeps B and only refreshes childId,
                        // without calling setChildInfo. A stored vipId matching neither switches
                        // to A, and with no children it clears both vipId and childId.
                        if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                            if (childList.size() > 0) {
                                SSApplication.setChildInfo(childList.get(0));
                                UserPrefs.setVipId(childList.get(0).getVipId());
                                UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                            }
                        } else {
                            String vipId = UserPrefs.getVipId();
                            boolean hasSelected = false;
                            for (int k = 0; k < childList.size(); k++) {
                                if (vipId.equals(childList.get(k).getVipId())) {
                                    UserPrefs.setChildId(childList.get(k).getQrCodeImg());
                                    hasSelected = true;
                                    break;
                                }
                            }

                            if (!hasSelected) { // 若没有当前孩子vipid,更换孩子
                                // 若存在childvipId，则选择第一个孩子, 否则为空. 当前孩子vipId为默认vipId
                                if (childList.size() > 0) {
                                    SSApplication.setChildInfo(childList.get(0));
                                    UserPrefs.setVipId(childList.get(0).getVipId());
                                    UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                                } else {
                                    UserPrefs.setVipId("");
                                    UserPrefs.setChildId("");
                                }
                            }
                        }
                        Toast.makeText(context, R.string.toast_weixin_login_success, Toast.LENGTH_SHORT).show();

                        // navigateToHome starts the home screen and finishes this activity; the
                        // finishActivity calls below then target the login and main activities by
                        // name.
                        navigateToHome(true);

                        SSApplication.finishActivity("WeixinLogActivity");
                        SSApplication.finishActivity("MainActivity");
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    // On failure it still navigates, but with false, so the protocol flag stays
                    // unchanged; unlike the success path, WeixinLogActivity is not passed to
                    // finishActivity.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.info("WXEntryActivity", "getUserInfoData:" + throwable.getMessage());
                        navigateToHome(false);
                        SSApplication.finishActivity("MainActivity");
                        finish();
                    }
                });
    }
}
