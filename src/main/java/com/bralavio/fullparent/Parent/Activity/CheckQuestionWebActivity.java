/*
 * Shows a homework's wrong-question page in a WebView. onCreate reads a serialized
 * WrongQuestionData extra, builds the page URL from it and the stored token, then sets the toolbar
 * title, configures the WebView and loads the URL. The two client objects show, update and hide a
 * progress bar as the page loads.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.WrongQuestionData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

public class CheckQuestionWebActivity extends BaseActivity {

    private WebView webView;
    private WrongQuestionData questionData;
    private ProgressBar progressBar;
    private CommenToolBar toolBar;
    private WebSettings settings;
    private String url = "";
    private final String baseUrl = "https://h5.learning.example/";
    private String pagePath = "H5_pages/index.html?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_question_web);
        // The extra must be present, since buildUrl and initViews dereference it directly.
        questionData = (WrongQuestionData) getIntent().getSerializableExtra("data");

        // Runs before initViews because initViews loads url.
        buildUrl();

        initViews();

        initPlaceholder();
    }

    private void buildUrl() {
        // The query carries the access token, the homework id and isType=0 after the fixed page
        // path.
        url = baseUrl + pagePath + "accessToken=" + UserPrefs.getToken() + "&homeworkId=" + questionData.getHomeworkId() + "&isType=0";
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.player_progress);
        toolBar = (CommenToolBar) findViewById(R.id.toolbar);

        // The title is the homework time, its week-of value and the subject joined with no
        // separator.
        toolBar.setTitleText(questionData.getHomeworkTime() + questionData.getWeekOfHomeworkTime() + questionData.getSubject());

        configureWebSettings();

        webView.loadUrl(url);
    }


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.error("webdev", "拦截url:" + url);
            // Links without http are left to the WebView's default handling by returning false.
            // Every other link is loaded in this same view and reported as handled, keeping
            // navigation inside this view.
            if (!url.contains("http")) {
                return false;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is shown when each page starts and hidden when it finishes, with
            // onProgressChanged filling it from 0 to 100 in between.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

    };


    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @SuppressLint("JavascriptInterface")
    private void configureWebSettings() {
        settings = webView.getSettings();
        settings.setSavePassword(false);

        settings.setBlockNetworkLoads(false);

        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadWithOverviewMode(true);

        settings.setUseWideViewPort(true);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);

        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);

        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Web database and application cache files go under webcache in the app's private files
        // directory.
        String cacheDirectory = getFilesDir().getAbsolutePath() + "/webcache";
        settings.setDatabasePath(cacheDirectory);
        settings.setAppCachePath(cacheDirectory);
        settings.setAppCacheEnabled(true);

        // Compatibility mode lets an HTTPS page load some HTTP subresources such as images, and
        // third-party cookies are accepted for this view.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Attaching the two clients is what makes the progress bar and link handling above take
        // effect.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
    }

    private void initPlaceholder() {

    }
}
