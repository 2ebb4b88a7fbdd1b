/*
 * Holds static helpers shared across the parent app: logging the login name, saving a shared
 * picture to local storage, choosing a chat screen from the server's contact list, WebView setup
 * and printing, click throttling, and phone and password checks. The network helpers call the
 * ApiClient service, switch threads with applySchedulers, and report back through the given
 * BaseActivity, whose loading indicator they dismiss in both the success and the error consumers.
 * isDoubleClick keeps a static last-click time that every caller shares.
 */
package com.bralavio.fullparent.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.PMessageDialog2Activity;
import com.bralavio.fullparent.Parent.Activity.PMessageListActivity;
import com.bralavio.fullparent.Parent.Data.PMsgListData;
import com.bralavio.fullparent.R;
import okhttp3.ResponseBody;
import log.Logger;
import app.model.ResponseResult;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class CommonUtils {
    /**
     * Logs a login for a non-empty name only when no name is stored under "EasemobName" in
     * UserPrefs or the stored one differs; any exception is logged instead of thrown.
     */
    public static void loginEaseMob(String name) {
        if(TextUtils.isEmpty(name)){
            return;
        }
        try {
            String easemobName = UserPrefs.getStringByKey("EasemobName");
            if(TextUtils.isEmpty(easemobName)){
                logEaseMobLogin(name);
            }else {
                if(!name.equals(easemobName)){
                    logEaseMobLogin(name);
                }
            }
        } catch (Exception e) {
            Logger.error("loginEaseMob","loginEaseMob: e = " + e.getMessage());
        }
    }

    public static void logoutEaseMob() {
            try {
                Logger.info("loginEaseMob","logoutEaseMob");
            } catch (Exception e) {
                Logger.info("loginEaseMob",e.getMessage());
            }
    }

    private static void logEaseMobLogin(String name) {
        Logger.info("loginEaseMob", "loginHX: name = " + name);
    }
    /**
     * Saves the picture at url into sharingSchoolDir under the url's last path segment, skips the
     * download if that file already exists, and reports the result with toasts on baseActivity.
     */
    public static void downloadPic(String url, final BaseActivity baseActivity){
        Logger.info("CommenUtils", "downloadPic: url = " + url);
        if(TextUtils.isEmpty(url)){
            return;
        }
        File file = new File(AppDirs.sharingSchoolDir);
        if(!file.exists()){
            file.mkdirs();
        }
        // For example, ".../a/b/photo.jpg" gives "photo.jpg"; a url with no slash gives
        // lastIndexOf -1 plus 1, which is 0, so the whole string is used.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        File picFile = new File(AppDirs.sharingSchoolDir + fileName);
        if(MediaFileUtils.isFileExisting(picFile)){
            ToastUtils.showToast(baseActivity,baseActivity.getString(R.string.pic_exist));
            return;
        }
        // An empty file is created before the request starts; the error consumer deletes it if the
        // download fails, and if it cannot be created the method returns before any loading
        // indicator is shown.
        if(!picFile.exists()){
            try {
                picFile.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
        baseActivity.showLoadingText(null);
        // Relative paths get the image host prepended; a url that already starts with that host is
        // used as it is.
        if(!url.startsWith("https://img.school-app.example")){
            url = "https://img.school-app.example" + url;
        }
        final File finalPicFile = picFile;
        ApiClient.getInstance().getApiService()
                .downloadStream(url)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseBody>() {
                    @Override
                    public void accept(final ResponseBody responseBody) {
                        // The boolean from writeResponseToFile picks the toast; only a saved file
                        // is passed to the media scanner, so it appears in media apps.
                        final boolean saved = MediaFileUtils.writeResponseToFile(responseBody, finalPicFile.getAbsolutePath());
                        Logger.info("CommenUtils", "downloadPic result1 = " + saved + " thread = " + Thread.currentThread().getName());
                        baseActivity.dismissLoading();
                        if(saved){
                            ToastUtils.showToast(baseActivity,baseActivity.getString(R.string.save_pic_success));
                            baseActivity.sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(finalPicFile.getPath()))));
                        }else{
                            ToastUtils.showToast(baseActivity,baseActivity.getString(R.string.save_pic_fail));
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.info("CommenUtils", "downloadPic throwable = " + throwable.getMessage() );
                        baseActivity.dismissLoading();
                        ToastUtils.showToast(baseActivity,baseActivity.getString(R.string.save_pic_fail));
                        // Removes the partly written or empty file so a later call is not stopped
                        // by the already-exists check.
                        MediaFileUtils.deleteFileQuietly(finalPicFile);
                    }
                });

    }

    /**
     * Returns null when the package manager cannot find this app's own package.
     */
    public static String getVersionName(Context mContext) {
        String versionName = null;
        // 获取packagemanager的实例
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Fetches the child contact list with the user's token. If the list has exactly one entry,
     * that child's chat dialog opens directly. Any other count, a missing list or a null entry
     * falls through to the full message list screen.
     */
    public static void openContactList(final BaseActivity baseActivity){
        ApiClient.getInstance().getApiService()
                .getChildEasemobList(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.info("CommenUtils", "getContactList: data = " + data);
                        baseActivity.dismissLoading();
                        JsonObject jsonObject = data.getData();
                        if(jsonObject != null && jsonObject.has("list")){
                            JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
                            if( jsonArray != null && jsonArray.size() == 1){
                                Gson gson = new Gson();
                                PMsgListData listBean = gson.fromJson(jsonArray.get(0), PMsgListData.class);
                                if( listBean != null) {
                                    Intent intent = new Intent(baseActivity, PMessageDialog2Activity.class);
                                    intent.putExtra("easemobName", listBean.getEasemobName());
                                    intent.putExtra("childUserId", listBean.getChildUserId());
                                    intent.putExtra("childName", listBean.getChildName());
                                    intent.putExtra("derver", listBean.getDerver());
                                    // The server's imgUrl is always treated as a path and prefixed
                                    // with the image host, without the startsWith check that
                                    // downloadPic makes.
                                    intent.putExtra("imgUrl", "https://img.school-app.example" + listBean.getImgUrl());
                                    baseActivity.startActivity(intent);
                                    return;
                                }
                            }
                        }
                        Intent intent = new Intent(baseActivity, PMessageListActivity.class);
                        baseActivity.startActivity(intent);
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        baseActivity.dismissLoading();
                        Logger.info("CommenUtils", "getContactList: throwable = " + throwable.getMessage());
                    }
                });
    }


    /**
     * Turns on JavaScript and DOM storage, turns off caching and password saving, and hides the
     * zoom controls. It also installs clients that grant geolocation, cancel on SSL errors and
     * keep http and https navigation inside this WebView.
     */
    public static void configureWebView(WebView webView){
        WebSettings webSettings = webView.getSettings();

        // 不保存密码
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setJavaScriptEnabled(true); // 开启javascript支持
        webSettings.setAppCacheEnabled(false);
        // 关闭 webview 缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 支持缩放手势
        webSettings.setBuiltInZoomControls(true);
        // 不显示缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        try
        {
            // The method is looked up by reflection and invoked with a null receiver because it is
            // static. Remote debugging follows the app's debuggable flag, so builds without that
            // flag keep it off. Any lookup or invoke failure is ignored.
            Class<?> clazz = Class.forName("android.webkit.WebView");
            Method method = clazz.getMethod("setWebContentsDebuggingEnabled", Boolean.TYPE);
            if (method != null)
            {
                method.setAccessible(true);
                boolean debuggable = (webView.getContext().getApplicationInfo().flags
                        & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                method.invoke(null, debuggable);
            }
        }
        catch (Exception e)
        {
        }
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Allows every origin that asks, with retain set to false, so the grant is not
                // remembered and later requests reach this method again.
                callback.invoke(origin, true, false);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes other than http and https return false, leaving them to the WebView's
                // own handling; web links are loaded into this same view, and true stops any other
                // handling.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return false;
                }
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Static and shared by all callers, so two calls within 1000 ms from any two views count as a
     * double click.
     */
    private static long lastClickTime;

    /**
     * 是否是双击
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        // For example, calls at 0 ms and 700 ms return false and then true. The time is stored on
        // every call, so clicks repeated every 700 ms keep returning true.
        boolean flag = time - lastClickTime < 1000;
        lastClickTime = time;
        return flag;
    }

    /**
     * Accepts exactly 11 ISO digits whose first two are 13 to 19. For example, "13812345678"
     * passes, while "12812345678" and any 10-digit string fail.
     */
    public static boolean isPhoneNumber(String number){
        if(TextUtils.isEmpty(number)){
            return false;
        }
        if(number.length() != 11){
            return false;
        }else {
            for(int i = 0; i < 11;i++){
                if(!PhoneNumberUtils.isISODigit(number.charAt(i))){
                    return false;
                }
            }
        }
        if(TextUtils.isEmpty(number))
        {
            return false;
        }
        else
        {
            return number.matches("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        }
    }

    public static boolean isActivityOnTop(Context context,String activityName){
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 选取最多20个tasks
        List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(20);
        for (ActivityManager.RunningTaskInfo info: runningTasks) {
            if (info.topActivity.getClassName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a digit, an ASCII letter and a symbol from the lookahead set, with at least 8
     * characters; the limited pattern also caps the length at 14. For example, "abc12345!" passes
     * both, and "abcdefgh" fails for lack of a digit and a symbol.
     */
    private static String passwordPattern = "^(?=.*\\d)(?=.*[a-zA-Z])(?=.*[~!_+\\-=()@#$%^&*￥])[\\da-zA-Z~!_+-=()@#$%^&*￥]{8,}$";
    private static String passwordPatternLimited = "^(?=.*\\d)(?=.*[a-zA-Z])(?=.*[~!_+\\-=()@#$%^&*￥])[\\da-zA-Z~!_+-=()@#$%^&*￥]{8,14}$";

    /**
     * Expects at least 7 characters and keeps the first three and everything from index 7, so
     * "13812345678" becomes "138****5678".
     */
    public static String maskPhoneNumber(String number){
        return number.substring(0,3) + "****" + number.substring(7,number.length());
    }

    /**
     * String.matches needs the whole string to fit the pattern, not just a part of it; a null
     * argument throws.
     */
    public static boolean isValidPassword(String str) {
        return str.matches(passwordPattern);
    }

    public static boolean isValidPasswordLimited(String str) {
        return str.matches(passwordPatternLimited);
    }

    /**
     * Sends the WebView's current content to the system print flow under the job name plus "
     * Document", with default print attributes; startPrintJob below does the same but returns the
     * PrintJob so the caller can follow its state.
     */
    public static void printWebView(final Context context, WebView webView, String jobName) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) context
                .getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        jobName = jobName + " Document";

        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

        // Create a print job with name and adapter instance
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }
    public static PrintJob startPrintJob(final Context context, WebView webView, String jobName) {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        jobName = jobName + " Document";
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

        // Create a print job with name and adapter instance
        return printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }
}
