/*
 * Shows a goods page in a WebView, loading the address passed in the Intent's "goods_url" extra. A
 * ProgressBar is shown when a page starts, updated as it loads and hidden when it finishes.
 * JavaScript, DOM storage and pinch zoom are enabled, and the on-screen zoom buttons are hidden.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.CommenToolBar;

public class PMyGoodsDetailActivity extends BaseActivity {


    private String TAG = "PMyGoodsDetailActivity";
    private WebView webView;
    private ProgressBar progressBar;
    private CommenToolBar toolBar;
    /**
     * Replaced in initData, which onCreate runs before initView passes it to loadUrl.
     */
    private String url = "";


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //显示进度条
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page on any certificate error instead of going on with the
            // load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Delegates to the default behaviour, which returns false, so followed links load
            // inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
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

    private void setListeners() {
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        toolBar = (CommenToolBar) findViewById(R.id.toolbar);
        toolBar.setBackBtnImg(R.drawable.icon_back);

        WebSettings settings = webView.getSettings();

        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);

        // Compatibility mode lets an HTTPS page load some HTTP subresources, following the
        // WebView's own rules about which kinds are allowed.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Zoom works by gesture only, because the built-in on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);

        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_my_goods_detial);
        // initData must come before initView, since initView loads url straight away.
        initData();
        initView();
        setListeners();
    }

    private void initData() {
        url = getIntent().getStringExtra("goods_url");

    }
}
