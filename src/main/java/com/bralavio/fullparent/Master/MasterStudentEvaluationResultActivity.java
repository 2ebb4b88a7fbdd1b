/*
 * Shows one evaluation report in a WebView, from a relative path passed under the
 * evaluation_result extra and prefixed with a fixed base address. readUrl must run before
 * initWebView, because setup ends by loading url and the geolocation check compares origins
 * against its host. Settings turn on JavaScript and DOM storage and turn off caching, saved
 * passwords, zoom and mixed content; certificate errors cancel the load.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.CommenToolBar;

import java.lang.reflect.Method;

/**
 * function description: 学情测评报告
 */
public class MasterStudentEvaluationResultActivity extends BaseActivity {
    private String logTag = MasterStudentEvaluationResultActivity.class.getSimpleName();

    private Context context;
    private CommenToolBar toolBar;
    private WebView webView;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_student_evaluation_result);
        context = this;
        readUrl();
        initWebView();
    }

    private void readUrl() {
        String tempUrl = getIntent().getStringExtra("evaluation_result");
        // finish() only schedules closing, so url is still built from the empty value and
        // initWebView still runs.
        if (TextUtils.isEmpty(tempUrl)) {
            finish();
        }
        url = "https://api.example/" + tempUrl;
    }

    private void initWebView() {
        toolBar = findViewById(R.id.result_toolbar);

        webView = (WebView) findViewById(R.id.evaluation_result_webView);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setSavePassword(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);//开启javascript 否则网页不能对webView交互
        mWebSettings.setAppCacheEnabled(false);// 不使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setSupportZoom(false);// 不支持缩放
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);// 不显示缩放按钮
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Remote debugging of web contents is enabled only when the app is built debuggable. The
        // call goes through reflection, and any failure is ignored.
        try {
            Class<?> clazz = Class.forName("android.webkit.WebView");
            Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(null, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        } catch (Exception ignored) {
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                boolean allow = false;
                if (origin != null) {
                    Uri originUri = Uri.parse(origin);
                    // Location is granted only to an https origin whose host equals the report
                    // url's host. The false third argument means the answer is not remembered.
                    allow = "https".equals(originUri.getScheme())
                            && TextUtils.equals(originUri.getHost(), Uri.parse(url).getHost());
                }
                callback.invoke(origin, allow, false);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                handler.cancel();
            }

            //web 用本地方式打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this WebView; returning false for other schemes leaves them to
                // WebView's default handling. The url parameter hides the field of the same name.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });

        webView.loadUrl(url);
    }
}
