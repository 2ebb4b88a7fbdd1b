/*
 * Shows a result page in a WebView and reports result code 7007 when the user leaves. onCreate
 * builds the page address from the pushId extra, the stored VIP id and access token, and an
 * optional examinationPaperId. It logs that address with the token masked, then initWebView
 * configures the view and loads it. Links using https stay inside the WebView, other schemes are
 * handed to the system, and page script can call a bridge object named android. Both the toolbar
 * back button and the hardware back key finish with the same result code.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

public class PCheckReseltActivity extends BaseActivity {
    private WebView webView;
    private CommenToolBar toolBar;
    private String url;
    private String tag = "PCheckReseltActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        webView = findViewById(R.id.webView);
        toolBar = findViewById(R.id.toollBar);
        if (!TextUtils.isEmpty(getIntent().getType())) {
            // The intent type doubles as the page title; with no type, the layout's default title
            // stays.
            toolBar.setTitleText(getIntent().getType() + "");
        }

        // String concatenation turns a missing pushId extra into the text null inside the query.
        url = "https://h5.example/H5_pages/index.html?printingId=" + getIntent().getStringExtra("pushId") + "&vipId=" + UserPrefs.getVipId()
                + "&platform=android&accessToken=" + UserPrefs.getToken() + "&isType=5&isTeacher=1";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("examinationPaperId"))){

            // Appended only when the extra is present and non-empty, so the query never carries an
            // empty paper id.
            url = url + "&examinationPaperId=" + getIntent().getStringExtra("examinationPaperId");
        }
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result code as the hardware back key, so the caller sees one outcome
                // however the screen is left.
                setResult(7007);
                finish();
            }
        });

        // 日志中隐藏 accessToken
        Logger.log(tag, "mHtml:=" + url.replaceAll("accessToken=[^&]*", "accessToken=***"));
        initWebView();
    }

    private void initWebView() {
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        // Page script reaches the JsBridge methods through a global object named android; these
        // methods run on a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "android");
        WebSettings webSettings = webView.getSettings();
        //不保存密码
        webSettings.setSavePassword(false);
        //开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        //启用或禁用页面执行JavaScript
        webSettings.setJavaScriptEnabled(true);
        //是否使用缓存
        webSettings.setAppCacheEnabled(false);
        //是否阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        // Compatibility mode lets an https page load some http sub-resources; LOAD_NO_CACHE
        // fetches from the network on every load instead of reusing cached copies.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //启用内置缩放装置，不显示缩放控件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.loadUrl(url);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The alert is confirmed at once, so page script continues without waiting for the
            // dialog; returning true stops the WebView from showing its own alert.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.log("webdebug", "网页标题:" + title);

        }
    };


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("webdebug", "拦截url:" + url);
            // One fixed address is blocked with a toast and reported as handled, so nothing loads.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(PCheckReseltActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;//表示我已经处理过了
            }
            // Returning false lets the WebView load https links itself.
            if (url.startsWith("https:")) {
                return false;
            }

            try {
                // Other schemes go to whichever app handles them; if none can, the exception falls
                // back to the default handling.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    };

    public class JsBridge {
        @JavascriptInterface
        public void customizedSprintPaperData(String data) {
            if (!TextUtils.isEmpty(data)) {
                JsonObject jsonObject = BaseActivity.gson.fromJson(data, JsonObject.class);

            }
        }

        @JavascriptInterface
        public void checkResult(String data) {
            Logger.log(tag, "viewResult");
        }

        @JavascriptInterface
        public void tokenExpired(String data) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is hidden and then destroyed so it releases its resources with the activity.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always closes the screen with code 7007 and consumes the key, rather than stepping
        // back through the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(7007);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
