/*
 * Shows a web page of correction results inside a WebView, building its address from the extras
 * passed in and the stored token. onCreate reads the extras. It then has initViews find the views,
 * configure the WebView through configureWebView and load the URL chosen by type, and makes the
 * back button close the screen. Page scripts can call checkResult on the object registered as
 * "android"; this reopens this same activity with type 1 and the same ids and closes the current
 * one. The two client objects show, advance and hide the progress bar while pages load.
 */
package com.bralavio.fullparent.Master;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Utils.UserPrefs;

import log.Logger;

import org.litepal.R;

public class ExpandAnswerWebActivity extends BaseActivity {

    private Context context;

    //log日志TAG
    private String logTag = "ExpandAnswerWebActivity";

    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar progressBar;

    private TextView titleView;
    private ImageView backButton;

    private String url = "";
    private final String baseUrl = "https://h5.example/";
    private String pagePath = "H5_pages/index.html?";

    /**
     * Selects the page variant: 1 gives the isType=5 address and a title prefixed with createTime.
     * Any other value, including the default 0 when the extra is absent, gives the isType=4
     * address.
     */
    private int type = 0;

    private String printingId = "";
    private String vipId = "";
    private String createTime = "";

    /**
     * 接收上一个页面传递过来的参数
     */
    private void readIntentExtras() {
        type = getIntent().getIntExtra("type", 0);
        // A missing string extra comes back as null, and string concatenation later writes it into
        // the URL and title as the text "null".
        printingId = getIntent().getStringExtra("printingId");
        vipId = getIntent().getStringExtra("vipId");
        createTime = getIntent().getStringExtra("createTime");
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);

        // Runs before loadUrl below, so the JavaScript bridge and both clients are attached before
        // the first page starts loading.
        configureWebView();

        // For type 1 with printingId "12" and vipId "7", the URL becomes baseUrl +
        // "H5_pages/index.html?printingId=12&vipId=7&accessToken=<token>&isType=5&isTeacher=0&platform=android".
        // Other types end with "&isType=4&number=3&platform=android" instead.
        if (type == 1) {
            titleView.setText(createTime + getString(R.string.string_expand_Correct_result));
            url = baseUrl + pagePath + "printingId=" + printingId + "&vipId=" + vipId + "&accessToken=" + UserPrefs.getToken() + "&isType=5&isTeacher=0&platform=android";
        } else {
            titleView.setText(getString(R.string.string_expand_Correct_result));
            url = baseUrl + pagePath + "printingId=" + printingId + "&vipId=" + vipId + "&accessToken=" + UserPrefs.getToken() + "&isType=4&number=3&platform=android";
        }

        // 不在日志中输出accessToken
        Logger.log(logTag, "url=" + baseUrl + pagePath);
        webView.loadUrl(url);
    }

    /**
     * Turns on JavaScript, DOM storage, database and app caching, keeps file access off, then
     * attaches the bridge and the two clients. Some settings are set twice with the same value, so
     * the later call has no further effect.
     */
    @SuppressLint("JavascriptInterface")
    private void configureWebView() {
        webSettings = webView.getSettings();

        //不保存密码
        webSettings.setSavePassword(false);
        webSettings.setBlockNetworkLoads(false);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);

        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        //设置此属性，让js代码自动打开windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setSupportZoom(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //按照可用资源缓存规则
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Database and application caches share one directory under the app's private files
        // directory.
        final String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        //设置数据库缓存路径
        webSettings.setDatabasePath(cacheDirPath);
        //设置Application caches缓存目录
        webSettings.setAppCachePath(cacheDirPath);
        //开启Application Cache功能
        webSettings.setAppCacheEnabled(true);

        //js注入
        webView.addJavascriptInterface(new JsBridge(), "android");

        // Lets an HTTPS page load HTTP subresources in compatibility mode, and lets this WebView
        // accept third-party cookies.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_answerweb);
        // context is assigned before initViews and the bridge use it. readIntentExtras must also
        // come before initViews, because type, the ids and createTime decide the title and URL.
        this.context = this;
        readIntentExtras();
        initViews();
        bindBackButton();
    }


    public class JsBridge {

        @JavascriptInterface
        public void checkResult(String result) {
            Logger.log(logTag, "checkResult");

            // The result argument is not read. A fresh copy of this activity starts with type
            // forced to 1 and the same printingId, vipId and createTime, and finish removes the
            // current one so Back does not return to it.
            Intent intent = new Intent(context, ExpandAnswerWebActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("printingId", printingId);
            intent.putExtra("vipId", vipId);
            intent.putExtra("createTime", createTime);
            startActivity(intent);

            finish();
        }

    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only https links are followed, and they load in this same WebView. Any other scheme
            // is dropped, because returning true tells the WebView the navigation was already
            // handled.
            Uri uri = Uri.parse(url);
            if (!"https".equalsIgnoreCase(uri.getScheme())) {
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden when a page finishes and shown again when the next one starts;
            // onProgressChanged fills it from 0 to 100 in between.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }


    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Back only closes this screen and returns no result.
     */
    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
