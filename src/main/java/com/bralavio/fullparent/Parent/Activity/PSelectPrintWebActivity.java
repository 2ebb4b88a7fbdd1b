/*
 * Hosts a web page that lays out a wrong-question practice sheet and turns it into a PDF. onCreate
 * reads the filter extras, sets up and loads the WebView, then builds params holding the platform
 * and SSApplication's recommended question list. When a page finishes loading, onPageFinished
 * passes those params to the page's initWrongBook function. The page reports back through the
 * "android" JavaScript bridge: it toggles the confirm layout and triggers logout when the token
 * expires. Tapping confirm prints the WebView into a timestamped PDF and records it as a
 * FileKeyInfo; on success it reopens the print list with the same filter extras.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.FileKeyInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.WeixinLogActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import log.Logger;

/**
 * 打印练习题
 */
public class PSelectPrintWebActivity extends BaseActivity {

    private WebView webView;

    private Context context;

    private LinearLayout progressLayout;
    private Map<String, Object> params;

    private String logTag = "PSelectPrintWebActivity";

    private String wrongBookUrl = "https://print.example/web/index.html#/wrong-book";
    
    private String startTime;
    private String endTime;
    private String printSubject;
    private String cuotiYear;

    /**
     * Defaults to 2; readIntentExtras uses the same default when the extra is absent.
     */
    private int cuotiTime = 2;//时间

    private String lastPage;
    private String printDescribe;

    private void readIntentExtras() {
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        printSubject = getIntent().getStringExtra("print_subject");
        cuotiYear = getIntent().getStringExtra("cuoti_year");
        // The key "cuoti_time_time" matches the one put back on the list intent in generatePdf, so
        // the filter survives the round trip.
        cuotiTime = getIntent().getIntExtra("cuoti_time_time",2);
        lastPage = getIntent().getStringExtra("lastPage");
        printDescribe = getIntent().getStringExtra("print_describe");
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        progressLayout = (LinearLayout) findViewById(R.id.confirmLayout);

        // Both clients are field initializers and are attached before loadUrl, so the first load's
        // callbacks reach them.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        // The page's JavaScript sees WrongBookJsBridge as the object "android". Its
        // @JavascriptInterface methods are called off the UI thread, which is why
        // setLoadingVisible posts to runOnUiThread.
        webView.addJavascriptInterface(new WrongBookJsBridge(), "android");

        webSettings.setSavePassword(false);//不允许 保存密码
        //支持JS
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Caching is disabled, so every load fetches the page and its scripts again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        
        //WebView加载web资源
        webView.loadUrl(wrongBookUrl);
    }

    /**
     * Writes the current WebView content to a new PDF under AppDirs.printDir; the record is saved
     * and the list screen reopened only when printing succeeds.
     */
    private void generatePdf(){
        showLoadingText(getString(R.string.text_pdf_generating));
        // One millisecond value names the file, giving "<millis>.pdf", and is formatted through
        // DateUtils into the record's time, so the file and its record share a timestamp.
        Long time = System.currentTimeMillis();
        File file = new File(AppDirs.printDir, time + ".pdf");
        try {
            // The parent directory and an empty file are created up front. Any exception here
            // dismisses the loading dialog, shows the error toast and returns before printing
            // starts.
            if (!MediaFileUtils.isFileExisting(file)) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (Exception e) {
            dismissLoading();
            ToastUtils.showToast(context, getString(R.string.text_pdf_generate_error));
            return;
        }
        Logger.debug(logTag, "file path:" + file.getAbsolutePath());
        FileKeyInfo keyInfo = new FileKeyInfo();
        keyInfo.setType("print_pdf");
        keyInfo.setTime(DateUtils.formatTime(time));
        keyInfo.setUserInfo(UserPrefs.getVipId());
        keyInfo.setLocalFileKey(file.getAbsolutePath());
        keyInfo.setFileKey("print_pdf_wrong");
        keyInfo.setDescribe(printDescribe);
        keyInfo.setSubject(printSubject);

        PdfUtil.printWebViewToPdf(context, webView, file, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                // The record is saved only in the success callback, so a failed print stores no
                // FileKeyInfo.
                keyInfo.save();
                // The list screen is finished through SSApplication before a new one is started
                // with the current filter extras.
                SSApplication.finishActivity("PPrintListActivity");
                Intent intent = new Intent(context, PPrintListActivity.class);
                intent.putExtra("print_subject",printSubject);
                intent.putExtra("start_time",startTime);
                intent.putExtra("end_time",endTime);
                intent.putExtra("cuoti_year",cuotiYear);
                intent.putExtra("cuoti_time_time",cuotiTime);
                intent.putExtra("lastPage",lastPage);
                startActivity(intent);
                dismissLoading();
                finish();
            }

            @Override
            public void onError() {
                dismissLoading();
                ToastUtils.showToast(context, getString(R.string.text_pdf_generate_error));
            }
        });
    }

    /**
     * Logout clears the stored token to an empty string, opens the login screen and closes this
     * one.
     */
    public void logout() {
        UserPrefs.setToken("");
        Intent intent = new Intent(context, WeixinLogActivity.class);
        startActivity(intent);
        finish();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.actionBackLayout://返回
                finish();
                break;

            case R.id.confirmLayout://确定
                // progressLayout is the same confirmLayout view, so turning off its clicks keeps a
                // second tap from starting another PDF.
                progressLayout.setClickable(false);
                generatePdf();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_web);
        Logger.debug(logTag, "onCreate");
        context = this;

        readIntentExtras();
        initWebView();

        params = new HashMap<>();
        params.put("platform", "ANDROID");
        // params is built after loadUrl is issued; it is only read in onPageFinished, which is
        // called after onCreate returns.
        params.put("questionList",SSApplication.getRecommendList());
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
        super.onDestroy();
    }

    public class WrongBookJsBridge {
        @JavascriptInterface
        public void wrongBookData(String json) {
            Logger.debug(logTag, "wrongBookData:" + json);
            if(!TextUtils.isEmpty(json)) {
                JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
                int initStatus = jsonObject.get("initStatus").getAsInt();
                setLoadingVisible(initStatus);
            }
        }

        @JavascriptInterface
        public void tokenExpired(String json) {
            logout();
        }
    }

    public void setLoadingVisible(final int load) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // An initStatus of 1 shows the confirm layout, and any other value, e.g. 0, hides
                // it.
                if (load == 1) { //loading
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件的
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override//开始加载页面时调用此接口
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override//页面加载完成时调用此接口
        public void onPageFinished(WebView view, String url) {
            Logger.debug(logTag, "url:" + url);

            // params is serialized as a JSON object literal and passed as the argument, e.g.
            // initWrongBook({"platform":"ANDROID","questionList":[...]}). This runs on every page
            // finish.
            String script = "javascript:initWrongBook(" + gson.toJson(params) + ")";

            Logger.debug(logTag,"script:"+script);

            // The callback receives the script's return value as a JSON string and only logs it.
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Logger.debug("Native", s);
                }
            });
        }

        @Override//拦截url(跳转页面)
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Logger.debug("devtag", "拦截url:" + url);
            // One fixed URL is refused with a toast; returning true stops the WebView from loading
            // it.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(context, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            }

            //处理加载非http失败崩溃情况
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Returning false lets the WebView load http and https URLs itself.
            return false;
        }
    };
    /**
     * WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站标题等等
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override//获取Web页中的标题
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug("devtag", "网页标题:" + title);
        }

        @Override//拦截alert对话框
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The page's alert is shown as a native dialog, and the result is confirmed at once,
            // so page JavaScript continues without waiting for the button. Returning true marks
            // the alert as handled.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }
    };
}
