/*
 * Loads one evaluation result page in a WebView. The path from the "evaluation_result" extra is
 * appended to the API base to form resultUrl. Both the initial load and the geolocation check
 * depend on resultUrl, so loadResultUrl must run before initWebView. Links to http and https pages
 * stay in this WebView, certificate errors cancel the load, and location access is granted only to
 * pages whose origin matches resultUrl.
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

public class HouseEvaluationResultActivity extends BaseActivity {
    private String logTag = HouseEvaluationResultActivity.class.getSimpleName();

    private Context activityContext;

    private CommenToolBar toolBar;
    private WebView webView;

    private String resultUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_evaluation_result);
        activityContext = this;

        loadResultUrl();
        initWebView();
    }

    private void loadResultUrl(){
        String result = getIntent().getStringExtra("evaluation_result");
        if(TextUtils.isEmpty(result)){
            finish();
        }
        resultUrl = "https://api.parentapp.example/" + result;
    }

    private boolean isResultOrigin(String origin){
        if(TextUtils.isEmpty(origin)){
            return false;
        }
        Uri originUri = Uri.parse(origin);
        Uri resultUri = Uri.parse(resultUrl);
        return resultUri.getScheme() != null && resultUri.getScheme().equalsIgnoreCase(originUri.getScheme())
                && resultUri.getHost() != null && resultUri.getHost().equalsIgnoreCase(originUri.getHost())
                && resultUri.getPort() == originUri.getPort();
    }

    private void initWebView(){
        toolBar = (CommenToolBar)findViewById(R.id.common_tool_bar);

        webView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // setWebContentsDebuggingEnabled is a static method, hence the null receiver. Remote
        // debugging follows the app's debuggable flag, and any reflection failure is silently
        // ignored.
        try {
            Class<?> clazz = Class.forName("android.webkit.WebView");
            Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            if (method != null) {
                method.setAccessible(true);
                boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                method.invoke(null, debuggable);
            }
        } catch (Exception e) {
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants location only to the result origin. The last argument, false, means the
                // decision is not remembered, so the prompt repeats on later requests.
                callback.invoke(origin, isResultOrigin(origin), false);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are not loaded
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load inside this WebView. Returning false for other schemes
                // leaves them to the WebView's default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });

        webView.loadUrl(resultUrl);
    }

}
