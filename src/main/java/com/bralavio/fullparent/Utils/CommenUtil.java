/*
 * Gathers static helpers for converting between Gson JSON arrays and string lists, configuring and
 * printing WebViews, comparing dotted version strings, and sending a logged-in user to the right
 * screen. Routing starts at checkUserStatus or navigateAfterLogin. Both lead to routeByRole, which
 * reads the stored token and role and either opens a screen directly or calls a server check
 * (checkLineRegisterStatus or checkOrganStatus) whose reply picks the screen. When checkUserStatus
 * is told not to keep the activity, checkVersion runs first, and routing continues only if its
 * callback does not report 0. The static dialog field holds the update dialog built by
 * checkVersion and is shared through getDialog and setDialog.
 */
package com.bralavio.fullparent.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.MainActivity;
import com.bralavio.fullparent.Master.Data.InfoStatus;
import com.bralavio.fullparent.Master.Data.OrganUserData;
import com.bralavio.fullparent.Master.LineBusinessActivity;
import com.bralavio.fullparent.Master.LineTeacherInfoActivity;
import com.bralavio.fullparent.Master.OrganBusinessActivity;
import com.bralavio.fullparent.Master.RoleFailActivity;
import com.bralavio.fullparent.Master.RoleSelectActivity;
import com.bralavio.fullparent.Master.SelfLineBusinessActivity;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.WeixinLogActivity;
import com.bralavio.fullparent.wxapi.WXEntryActivity;

import app.network.ResultCallback;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommenUtil {

    /**
     * Update dialog currently built by checkVersion, or null. It is cleared when that dialog is
     * dismissed, and checkVersion reads it to decide whether to report -1.
     */
    private static Dialog dialog;

    /**
     * Returns an empty list when the element is null or not a JSON array. Otherwise each array
     * element is read back through Gson as a String, in array order.
     */
    public static List<String> jsonToStringList(JsonElement jsonElement){
        List<String> stringList = new ArrayList<>();
        Gson gson = new Gson();
        if (jsonElement != null && jsonElement.isJsonArray()){
            for (JsonElement element : jsonElement.getAsJsonArray()) {
                String str = gson.fromJson(element, String.class);
                stringList.add(str);
            }
        }
        return stringList;
    }


    /**
     * Builds an array of string primitives by having Gson write each string as a JSON literal and
     * parsing it back. A null or empty list yields an empty array, and a null entry becomes a JSON
     * null.
     */
    public static JsonArray stringListToJson(List<String> stringList){
        JsonArray jsonArray = new JsonArray();
        if (stringList != null && stringList.size() > 0){
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            for (String s : stringList){
                jsonArray.add(jsonParser.parse(gson.toJson(s)));
            }
        }
        return jsonArray;
    }

    /**
     * True only when login data exists and its role list holds both "1" and "4". In that case
     * routeByRole refuses to route and shows a toast instead.
     */
    private static boolean hasDualRole(){
        return SSApplication.loginData != null && SSApplication.loginData.getRoleTypeList() != null && SSApplication.loginData.getRoleTypeList().contains("1")
                && SSApplication.loginData.getRoleTypeList().contains("4");
    }

    /**
     * True when login data exists and its role list contains "4", whether or not "1" is also
     * present.
     */
    private static boolean hasBusinessRole(){
        return SSApplication.loginData != null && SSApplication.loginData.getRoleTypeList() != null && SSApplication.loginData.getRoleTypeList().contains("4");
    }

    /**
     * With keepActivity true, the version check is skipped and routing runs at once with
     * keepActivity true. Otherwise checkVersion runs first, and routing with keepActivity false
     * follows unless the callback reports 0, so both -1 and 1 let the user through.
     */
    public static void checkUserStatus(BaseActivity activity, boolean keepActivity){
        if (keepActivity){
            routeByRole(activity, true);
        } else {
            checkVersion(activity, new ResultCallback() {
                @Override
                public void onResult(int result, Object obj) {
                    if (result != 0) {// 0需要强制更新 1不需要强制更新 -1 接口异常
                        navigateAfterLogin(activity, false);
                    }
                }
            });
        }
    }

    /**
     * Chooses the next screen from the stored token and role. An empty token always goes to the
     * login screen, roles "1" and "3" go through a server status check, and role "4" opens its
     * screen directly. Any other role value does nothing. keepActivity is passed on so the checks
     * can leave the current activity open.
     */
    private static void routeByRole(final BaseActivity activity, boolean keepActivity){
        if (NetworkUtils.isTokenEmpty()) {
            // token为空时跳转到登录页面
            activity.startActivity(new Intent(activity, WeixinLogActivity.class));
            // MainActivity stays on the stack, and any other caller is closed after the login
            // screen is started.
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        } else if ("1".equals(UserPrefs.getUserRole())) {
            if (!hasDualRole()){
                // An absent or empty role list skips this test and falls through to the server
                // check.
                if (SSApplication.loginData != null
                        && SSApplication.loginData.getRoleTypeList() != null
                        && SSApplication.loginData.getRoleTypeList().size() > 0){

                    if (!SSApplication.loginData.getRoleTypeList().contains("1")){
                        // Clears the stored role before showing the failure screen. With an empty
                        // role, routeByRole matches none of its role branches.
                        UserPrefs.setUserRole("");
                        Intent intent = new Intent(activity, RoleFailActivity.class);
                        intent.setType("1");
                        activity.startActivity(intent);
                        // Returns before the server check, and the current activity is not
                        // finished here.
                        return;
                    }
                }
                checkLineRegisterStatus(activity, keepActivity);
            } else {
                ToastUtils.showToast(activity,activity.getString(R.string.login_merge_info));
            }

        } else if ("3".equals(UserPrefs.getUserRole())) {
            checkOrganStatus(activity, keepActivity);
        } else if ("4".equals(UserPrefs.getUserRole())) {
            if (!hasDualRole()){
                if (hasBusinessRole()){
                    startSelfLineBusiness(activity, keepActivity);
                } else {
                    ToastUtils.showToast(activity,activity.getString(R.string.login_user_not_conllect));
                }
            } else {
                ToastUtils.showToast(activity,activity.getString(R.string.login_merge_info));
            }
        }
    }

    /**
     * Starts the screen without finishing the caller; keepActivity is not read.
     */
    private static void startSelfLineBusiness(BaseActivity activity, boolean keepActivity){
        Intent intent = new Intent(activity, SelfLineBusinessActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Asks the server for the latest version (request type 5) and compares it with the installed
     * version name. When the server's version is higher, it builds and shows the update dialog. In
     * that case the callback fires only from the first dialog listener: 0 after all activities are
     * finished when the update is required, 1 otherwise. When no dialog ends up stored, or the
     * request fails, the callback gets -1 at once.
     */
    private static void checkVersion(final BaseActivity activity, final ResultCallback callback) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", 5);
        ApiClient.getInstance().getApiService().getHomeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(dataMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult apiModel) throws Exception {
                        JsonElement data = apiModel.getData();
                        if (apiModel.getStatus().equals("success") && data != null && !data.isJsonNull() && data.isJsonObject()){
                            final VersionInfo info = new Gson().fromJson(data.getAsJsonObject(), VersionInfo.class);
                            Logger.info("CommenUtil", "accept: mVersionInfo = " + info.toString());
                            // These digits-only forms, such as "1.2.3" becoming 123, feed only the
                            // debug log below. A version with non-digit characters other than dots
                            // makes parseInt throw here.
                            int lastCode = Integer.parseInt(info.getVersion().replace(".", ""));
                            int localCode = Integer.parseInt(NetworkUtils.getVersionName(activity).replace(".", ""));

                            Logger.debug("CommenUtil", "versionCode" + lastCode + ":versionNow" + localCode);
                            String msg = String.format(activity.getString(R.string.app_version), info.getVersion());

                            // 版本号更新
                            if (compareVersions(info.getVersion(), NetworkUtils.getVersionName(activity)) > 0) {
                                // Reached only when compareVersions finds the server version
                                // newer, part by part. For example, server "1.10" against local
                                // "1.9" compares 10 with 9 and gives 1.
                                info.setUpdate(true);
                                setDialog(DialogHelper.createIconDialog(activity, R.drawable.a_update, msg,
                                        activity.getString(R.string.dialog_tv_title), activity.getString(R.string.app_update),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Clears the shared field after dismissing, so the
                                                // next check starts with no dialog stored.
                                                if (getDialog() != null && getDialog().isShowing()) {
                                                    getDialog().dismiss();
                                                    setDialog(null);
                                                }
                                                // A required update finishes every activity in
                                                // ActivityStack and reports 0, which stops
                                                // checkUserStatus from routing. An optional update
                                                // reports 1, and routing continues.
                                                if (info.isNeedUpdate()){
                                                    ActivityStack.getInstance().finishAll();
                                                    callback.onResult(0, null);
                                                } else {
                                                    callback.onResult(1, null);
                                                }
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (getDialog() != null && getDialog().isShowing()) {
                                                    getDialog().dismiss();
                                                    setDialog(null);
                                                }
                                                // 更新版本接口
                                                Intent intent = new Intent(activity, UpdateActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // Passes the whole VersionInfo to UpdateActivity
                                                // under the "key" extra. This listener sends no
                                                // callback result.
                                                intent.putExtra("key", info);
                                                activity.startActivity(intent);
                                            }
                                        }));

                                // Shows the dialog only if it is not already on screen. A required
                                // update also makes it non-cancelable, so the back key or an
                                // outside tap cannot dismiss it without a choice.
                                if (getDialog() != null && !getDialog().isShowing()) {
                                    if (info.isNeedUpdate()){
                                        getDialog().setCancelable(false);
                                    }
                                    final Dialog shown = getDialog();
                                    // Clears the shared field on any dismissal, but only while it
                                    // still holds this dialog, so a newer dialog stored by a later
                                    // check is not wiped.
                                    shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface d) {
                                            if (getDialog() == shown) {
                                                setDialog(null);
                                            }
                                        }
                                    });
                                    getDialog().show();
                                }
                            }
                        }

                        // When no dialog is stored, as when no newer version was found and none
                        // was left from before, the callback gets -1. checkUserStatus treats that
                        // like a non-forced result and keeps routing.
                        if (getDialog() == null){
                            callback.onResult(-1, null);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.info("CommenUtil", "getVersion accept: throwable = " + throwable.getMessage());
                        // A failed request also reports -1, so a network error does not block
                        // routing.
                        callback.onResult(-1, null);
                    }
                });

    }

    /**
     * Fetches the registration status for role "1" and opens a screen from it. A reply code other
     * than "999" only shows the server message. Status 1 opens the info screen plainly, and status
     * 4 opens the business screen unless keepActivity is set. Every other status, including 4 with
     * keepActivity, opens the info screen with the failure reason, name, status and type as
     * extras. In the first two cases a WXEntryActivity caller is registered with SSApplication
     * rather than finished.
     */
    private static void checkLineRegisterStatus(final BaseActivity activity, final boolean keepActivity) {
        ApiClient.getInstance().getApiService().getCuratorCheckStatus(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        Logger.info("CommenUtil", "getUserStatus data = " + responseResult);
                        if (!"999".equals(responseResult.getCode())) {
                            DialogHelper.showMessageDialog(activity, responseResult.getMsg());
                            return;
                        }
                        InfoStatus mInfo = new Gson().fromJson(responseResult.getData(), InfoStatus.class);
                        if (1 == mInfo.getStatus()) {
                            activity.startActivity(new Intent(activity, LineTeacherInfoActivity.class));
                            if (activity instanceof WXEntryActivity) {
                                SSApplication.registerActivity(activity, "WXEntryActivity");
                            } else {
                                activity.finish();
                            }
                        } else if (4 == mInfo.getStatus() && !keepActivity) {

                            activity.startActivity(new Intent(activity, LineBusinessActivity.class));
                            if (activity instanceof WXEntryActivity) {
                                SSApplication.registerActivity(activity, "WXEntryActivity");
                            } else {
                                activity.finish();
                            }

                        } else {
                            Intent intent = new Intent(activity, LineTeacherInfoActivity.class);
                            intent.putExtra("auditFailureReason", mInfo.getAuditFailureReason());
                            intent.putExtra("teacherName", mInfo.getTeacherName());
                            intent.putExtra("useStatus", mInfo.getStatus());
                            intent.putExtra("useRole", mInfo.getType());
                            activity.startActivity(intent);
                            if (activity instanceof WXEntryActivity) {
                                SSApplication.registerActivity(activity, "WXEntryActivity");
                            }
                            if (!keepActivity) {
                                activity.finish();
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.info("CommenUtil", "getlineResiterStatus:" + throwable.getMessage());
                        // No dialog is shown when the message is null or mentions 401.
                        if (throwable.getMessage() != null && !throwable.getMessage().contains("401")) {
                            DialogHelper.showMessageDialog(activity, activity.getString(R.string.teacher_register_status_no));
                        }
                    }
                });
    }

    /**
     * Fetches the organization info for role "3". Approve status 1 opens the business screen and
     * finishes the caller, unless keepActivity is set. Any other status, or status 1 with
     * keepActivity, opens the role selection screen instead.
     */
    private static void checkOrganStatus(final BaseActivity activity, final boolean keepActivity) {
        ApiClient.getInstance().getApiService().getOrgMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        Logger.info("CommenUtil", "getUserStatus data = " + responseResult);
                        if (!"999".equals(responseResult.getCode())) {
                            DialogHelper.showMessageDialog(activity, responseResult.getMsg());
                            return;
                        }

                        OrganUserData data = new Gson().fromJson(responseResult.getData(), OrganUserData.class);
                        if (1 == data.getApproveStatus() && !keepActivity) {
                            activity.startActivity(new Intent(activity, OrganBusinessActivity.class));
                            if (activity instanceof WXEntryActivity) {
                                SSApplication.registerActivity(activity, "WXEntryActivity");
                            } else {
                                activity.finish();
                            }
                        } else {
                            Intent intent = new Intent(activity, RoleSelectActivity.class);
                            activity.startActivity(intent);

                            if (activity instanceof WXEntryActivity) {
                                SSApplication.registerActivity(activity, "WXEntryActivity");
                            }

                            // In this branch a WXEntryActivity caller is both registered and,
                            // without keepActivity, finished.
                            if (!keepActivity) {
                                activity.finish();
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // Every request failure shows the same status message here, with no 401
                        // filter as in checkLineRegisterStatus.
                        DialogHelper.showMessageDialog(activity, activity.getString(R.string.teacher_register_status_no));
                    }
                });
    }


    /**
     * 处理Webview中的回调对象
     *
     * @param mWebView
     */
    public static void configureWebView(WebView mWebView) {
        // Turns on JavaScript and DOM storage and turns off password saving. All caching is turned
        // off, so each load goes to the network, and mixed HTTP content is allowed on HTTPS pages.
        WebSettings settings = mWebView.getSettings();
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);

        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 禁用放缩
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        try {
            // Enables remote WebView debugging through reflection only when the app is built
            // debuggable. Any failure of the lookup or the call is swallowed.
            final Class<?> clazz = Class.forName("android.webkit.WebView");
            Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(null, (mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        } catch (Exception ignored) {
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                boolean secureOrigin = origin != null && origin.toLowerCase().startsWith("https://");
                callback.invoke(origin, secureOrigin, false);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // certificate errors are never ignored
                handler.cancel();
            }

            // http and https links load inside this same WebView and are reported as handled. Any
            // other scheme returns false and is left to WebView's default handling.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 打印网页
     *
     * @param mContext
     * @param mWeb
     */
    public static void printWebPage(Context mContext, WebView mWeb, String jobName) {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        String docName = jobName + " Document";

        // The adapter and the print job share the name built above; for example, jobName "Report"
        // gives "Report Document". The print attributes are left at builder defaults.
        PrintDocumentAdapter printAdapter = mWeb.createPrintDocumentAdapter(docName);

        // Create a print job with name and adapter instance
        PrintAttributes attrs = new PrintAttributes.Builder().build();
        printManager.print(docName, printAdapter, attrs);
    }

    /**
     * Package-level access to the shared update dialog.
     */
    static Dialog getDialog() {
        return dialog;
    }

    /**
     * Compares dotted version strings numerically part by part, padding the shorter one with
     * zeros. For example, "1.10" vs "1.9" gives 1, "2.0" vs "2" gives 0, and "1.2" vs "1.3" gives
     * -1. Each part is trimmed, and a non-numeric part throws NumberFormatException.
     */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Replaces the shared dialog reference without dismissing the old dialog.
     */
    static void setDialog(Dialog dialog) {
        CommenUtil.dialog = dialog;
    }

    /**
     * Same as routeByRole with isReverify passed as keepActivity; no version check runs.
     */
    public static void navigateAfterLogin(BaseActivity activity, boolean isReverify) {
        routeByRole(activity, isReverify);
    }

    /**
     * 集合是否为空
     *
     * @param stringList
     * @return
     */
    public static boolean isEmptyList(List<String> stringList) {
        return stringList == null || stringList.size() == 0;
    }


    /**
     * 两集合是否相同
     *
     * @param stringList1
     * @param stringList2
     * @return
     */
    public static boolean isSameList(List<String> stringList1, List<String> stringList2) {
        // Compares size and one-way containment, ignoring order and counts, so ["a","a","b"]
        // against ["a","b","b"] gives true. A null list on either side throws.
        return stringList1.size() == stringList2.size() && stringList1.containsAll(stringList2);
    }
}
