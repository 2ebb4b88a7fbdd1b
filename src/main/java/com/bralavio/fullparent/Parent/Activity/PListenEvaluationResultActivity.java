/*
 * Shows one evaluation result as a web page. The relative address passed in the
 * "evaluation_result" extra is joined to a fixed HTTPS base and loaded in a WebView. onCreate
 * builds url in initUrl before initWebView loads it, so that order is required. The stored url
 * also serves as the reference origin whenever a page asks for location access.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

public class PListenEvaluationResultActivity extends BaseActivity {

    private String tag = "PListenEvaluationResultActivity";
    private Context context;

    private WebView webView;
    private CommenToolBar toolBar;
    /**
     * Full page address built by initUrl. isPageOrigin parses it again on each geolocation prompt.
     */
    private String url = "";


    private void initUrl() {
        Intent intent = getIntent();
        String bgUrl = intent.getStringExtra("evaluation_result");
        if (TextUtils.isEmpty(bgUrl)) {
            finish();
        }
        // The extra is appended directly after the base's trailing slash, so an extra that starts
        // with a slash yields a double slash.
        url = "https://api.service.example/" + bgUrl;
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        toolBar = findViewById(R.id.evaluationresult_titleCtb);
        webView = findViewById(R.id.evaluationresult_webView);
        WebSettings webSettings = webView.getSettings();
        //设置不保存密码
        webSettings.setSavePassword(false);
        //设置js可用
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        // Every load goes to the network, so a result page is never shown from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // Compatibility mode lets the WebView load some insecure subresources on a secure page,
        // according to its own rules.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Turns on remote WebView debugging only when the app is built debuggable. The static
        // method is looked up by reflection, and any failure is ignored, leaving debugging at its
        // default.
        try {
            Class<?> clazz = Class.forName("android.webkit.WebView");
            Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(null, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        } catch (Exception e) {
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants location only when isPageOrigin accepts the origin. The final false means
                // the decision is not retained, so each request runs this check again.
                callback.invoke(origin, isPageOrigin(origin), false);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Certificate errors are never accepted
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load inside this WebView. For any other scheme, returning
                // false lets the WebView handle the link itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }

        });

        webView.loadUrl(url);
    }

    private boolean isPageOrigin(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri other = Uri.parse(origin);
        return "https".equalsIgnoreCase(other.getScheme())
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(other.getHost())
                && base.getPort() == other.getPort();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_result);
        context = this;
        initUrl();
        initWebView();

    }

}
