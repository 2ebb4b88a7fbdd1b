/*
 * Shows a lucky-draw web page in a WebView, loading a URL that carries the stored token and vip
 * id. The page calls back through a JavaScript bridge named "android" to share a prize card, close
 * the screen or log out. Each bridge call runs on the UI thread and is ignored unless the current
 * page has the same scheme and host as the starting URL. A share fills an offscreen layout,
 * captures it as a bitmap after three seconds and sets needReport. The next onResume with that
 * flag set posts the share to the server with the saved sncode.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LotteryShareData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.WeixinLogActivity;

import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import app.model.ResponseResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class PChildScoreActivity extends BaseActivity {
    private WebView webView;
    private WebSettings webSettings;
    private String TAG = "PChildScoreActivity";
    /**
     * Ends in "?" so onCreate can append the query string directly; isAppPage later compares pages
     * against the scheme and host of the finished value.
     */
    private String url = "https://app.example/lucky_draw/index.html?";
    private Context context;
    private View shareView;
    private Dialog dialog;
    /**
     * 1 for wechatFriend and 2 for circleFriends; set before showShareDialog and read only when
     * the delayed capture runs three seconds later.
     */
    private int shareType;
    /**
     * Becomes true only once a captured image has been handed to shareImage, and is cleared when
     * the report call returns, whether it succeeds or fails.
     */
    private boolean needReport=false;
    /**
     * The sncode of the most recent share; a second share before onResume reports overwrites it,
     * so only the latest code is sent.
     */
    private String shareCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_parent_child_score);
        // From Android P a WebView data directory cannot be shared between processes, so a process
        // whose name differs from the package gets its own suffix. This has to happen before
        // initWebView creates the WebView; a null process name means no suffix is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (processName != null && !getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Token and vipId are read from UserPrefs once, here, so a token changed later does not
        // reach this page until the activity is recreated.
        url += "accessToken=" + UserPrefs.getToken() + "&vipId=" + UserPrefs.getVipId() + "&isType=2&platform=Android";
        initWebView();
    }

    /**
     * Never attaches the layout to a window; it only fills the views so the later capture has
     * content. The loading overlay stays up until the delayed runnable dismisses it.
     */
    private void showShareDialog(LotteryShareData data) {
        showLoadingText("");
        shareCode = data.getSncode();
        // Inflated on the first share and then reused, so each later share overwrites the fields
        // set by the one before.
        if (shareView == null) {
            shareView = LayoutInflater.from(context).inflate(R.layout.layout_share_lottery, null);
        }
        ImageView iv_avator = shareView.findViewById(R.id.iv_avator);
        ImageView iv_gift = shareView.findViewById(R.id.iv_gift);
        ImageView iv_code_img = shareView.findViewById(R.id.iv_code_img);
        TextView tv_gift_price = shareView.findViewById(R.id.tv_gift_price);
        TextView tv_gift_level = shareView.findViewById(R.id.tv_gift_level);
        TextView tv_gift_name = shareView.findViewById(R.id.tv_gift_name);
        ImageLoader.load(context, data.getImgUrl(), iv_avator);
        com.bumptech.glide.Glide.with(context).load(data.getImg()).override(DisplayUtils.dp2px(context, 145.0F), DisplayUtils.dp2px(context, 145.0F)).into(iv_gift);
        ImageLoader.load(context, data.getShareImg(), iv_code_img);
        tv_gift_price.setText(data.getPrice() + "元");
        tv_gift_name.setText(data.getName());
        String levelText = "";
        // Levels 1 and 2 get their own text; every other value, including 0 or negatives, takes
        // the third branch.
        switch (data.getLevel()) {
            case 1:
                levelText = "一";
                break;
            case 2:
                levelText = "二";
                break;
            default:
                levelText = "三";
                break;
        }
        tv_gift_level.setText(String.format(getString(R.string.zhizhu_level), levelText));
        // Give the images time to load before capturing the view for sharing
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap shareBitmap = ImageLoader.captureView(shareView);
                ImageLoader.shareImage(shareBitmap, shareType);
                needReport=true;
                dismissLoading();
            }
        }, 3000);
    }

    /**
     * Walks the running processes for one whose pid matches this process. Returns null when cxt is
     * null, when the user has not agreed to the protocol, or when no entry matches.
     */
    private String getProcessName(Context cxt) {
        if (null == cxt) return null;
        if (UserPrefs.getUserAgreeProtocol()) {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                if (procInfo.pid == android.os.Process.myPid()) {
                    return procInfo.processName;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.web_view);
        configWebSettings();
        // The regex masks the token value up to the next "&", e.g. "accessToken=abc&vipId=7" is
        // logged as "accessToken=***&vipId=7".
        Logger.d(TAG, "url=" + url.replaceAll("accessToken=[^&]*", "accessToken=***"));
        // Runs after configWebSettings, so the bridge and clients are in place before the first
        // page loads.
        webView.loadUrl(url);
        findViewById(R.id.iv_score_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void configWebSettings() {
        webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The database and app cache share one directory under the app's private files directory.
        String appCacheDir = this.getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(appCacheDir);
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAppCacheEnabled(true);
        // Page scripts reach the JsBridge methods under the name "android".
        webView.addJavascriptInterface(new JsBridge(), "android");
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setWebChromeClient(new WebChromeClientImpl());
        webView.setWebViewClient(new WebViewClientImpl());
    }

    // Must be called on the UI thread
    private boolean isAppPage() {
        if (webView == null) return false;
        String current = webView.getUrl();
        if (current == null) return false;
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(current);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost());
    }

    /**
     * Sends vipId, a fixed type of 3 and the saved sncode as a JSON body, with the token passed
     * separately. Both callbacks clear needReport, so a failed report is not retried on the next
     * resume.
     */
    private void reportShareIntegral() {
        Map map = new HashMap();
        map.put("vipId", UserPrefs.getVipId());
        map.put("type", 3);
        map.put("sncode",shareCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseActivity.gson.toJson(map));
        ApiClient.getInstance().getApiService().addShareIntegral(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onSuccess(ResponseResult data) {
                                   Logger.d("STUDY_REPORT", "shareMsgAddIntegral data=" + data);
                                   //上报完成重置状态
                                   needReport = false;
                               }
                           }
                        , new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.d("STUDY_REPORT", "shareMsgAddIntegral throwable=" + throwable);
                        ToastUtils.showToast(context, getString(R.string.get_self_test_info_error));
                        needReport = false;
                    }
                });
    }

    /**
     * Goes back only while the history index is above 1. At index 0 or 1 the activity closes, so
     * from the second page back leaves the screen instead of returning to the first.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            WebBackForwardList listItem = webView.copyBackForwardList();
            int currentIndex = listItem.getCurrentIndex();
            if (currentIndex > 1) {
                webView.goBack();
            } else {
                super.onBackPressed();
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    // Exposed to the page's JavaScript as "android"
    public class JsBridge {
        @JavascriptInterface
        public void wechatFriend(String data) {
            Logger.d(TAG, "wechatFriend data=" + data);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAppPage()) {
                        return;
                    }
                    try {
                        // shareType is set before parsing. If the JSON is malformed or a field
                        // access throws, the catch dismisses the overlay (even if it was never
                        // shown) and shows a toast.
                        shareType = 1;
                        LotteryShareData lotteryShareData = gson.fromJson(data, LotteryShareData.class);
                        showShareDialog(lotteryShareData);
                    } catch (Exception e) {
                        Logger.d(TAG, "e=" + e.getMessage());
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.report_error_info));
                    }
                }
            });
        }

        @JavascriptInterface
        public void circleFriends(String data) {
            Logger.d(TAG, "circleFriends data=" + data);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAppPage()) {
                        return;
                    }
                    try {
                        // Same flow as wechatFriend but with share type 2, and the exception is
                        // not logged.
                        shareType = 2;
                        LotteryShareData lotteryShareData = gson.fromJson(data, LotteryShareData.class);
                        showShareDialog(lotteryShareData);
                    } catch (Exception e) {
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.report_error_info));
                    }
                }
            });
        }

        @JavascriptInterface
        public void finish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAppPage()) {
                        PChildScoreActivity.this.finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void tokenExpired(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAppPage()) {
                        logout();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Hidden and destroyed here, before super.onDestroy, so the page stops before the
            // activity is torn down.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    private class WebViewClientImpl extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "MyWebViewClient onPageStarted=" + (url == null ? null : url.replaceAll("accessToken=[^&]*", "accessToken=***")));
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.d(TAG, url == null ? "null" : url.replaceAll("accessToken=[^&]*", "accessToken=***"));
            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d(TAG, "MyWebViewClient shouldOverrideUrlLoading 跳转url:" + url);
            // Any URL without "http" anywhere in it is left to WebView's default handling. Every
            // other URL is loaded into this same WebView, so links never open an external browser.
            if (!url.contains("http")) {
                return false;
            }
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so a page with an invalid certificate is not
            // shown.
            handler.cancel();
        }

    }

    private class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            Log.e(TAG, title);
        }


        @Override
        public void onProgressChanged(WebView webView, int i) {
            // Logs the load progress, reported from 0 to 100.
            Log.e(TAG, String.valueOf(i));
            super.onProgressChanged(webView, i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user comes back from the share target; the report is sent only if a
        // capture has been shared since the last report finished.
        if (needReport) {
            reportShareIntegral();
        }
    }

    /**
     * Clears the stored token, opens the login activity and closes this screen. The login activity
     * is started before finish, so there is no gap with no screen shown.
     */
    public void logout() {
        UserPrefs.setToken("");
        startActivity(new Intent(context, WeixinLogActivity.class));
        finish();
    }
}
