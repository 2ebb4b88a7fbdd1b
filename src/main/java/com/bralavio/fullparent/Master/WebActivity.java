/*
 * Shows one fixed web page inside a WebView, choosing the page and the toolbar title from the type
 * string of the launching Intent. onCreate finds the views and picks the address, then initWebView
 * loads it, registers this activity as the JavaScript object named android and attaches the two
 * clients. The WebViewClient shows the progress bar while a page loads, hides it when loading ends
 * and blocks one hard-coded address. The WebChromeClient feeds load progress to the bar and turns
 * page alerts into native dialogs. The back key steps back through page history before leaving,
 * and the WebView timers pause and resume with the activity.
 */
package com.bralavio.fullparent.Master;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

public class WebActivity extends BaseActivity {

    private WebView webView;
    private CommenToolBar toolBar;
    /**
     * Starts empty. If the Intent type matches none of the three cases, initWebView loads this
     * empty address.
     */
    private String url="";
    private ProgressBar progressBar;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("ansen", "拦截url:" + url);
            // Compares the whole string exactly, so the same site reached through another scheme
            // or path still loads.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(WebActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true; // 当url等于 特定url 时，返回true  意思是：拦截当前url，不让webview加载
            }
            // Every other address falls through to the default handling, which lets the WebView
            // load it itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs once per finished load, so the bar hides again after each navigation inside the
            // page.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            //在开始加载网页时会回调
        }
    };

    private WebChromeClient webChromeClient=new WebChromeClient(){
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            // Builds the dialog from the WebView's own context, so it belongs to this activity's
            // window.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定",
                    null);
            // Not cancelable, so the dialog stays until its button is pressed. The button has no
            // listener and only closes the dialog.
            b.setCancelable(false);
            b.create().show();

            result.confirm();//这里必须调用，否则页面会阻塞造成假死
            // Returning true tells the WebView the alert was handled here, so it does not show its
            // own default dialog.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            Logger.log("ansen", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //这里控制网页加载进度，让进度条显示加载进度
            progressBar.setProgress(newProgress);
        }
    };

    /**
     * Must run after onCreate has found webView and set url, because it reads both.
     */
    private void initWebView() {
        //加载网页
        webView.loadUrl(url );
        //进行js交互 传入js对象
        webView.addJavascriptInterface(this, "android");
        //设置监听器
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        //webView 属性设置
        WebSettings webSettings = webView.getSettings();
        // Stops the WebView from offering to store passwords typed into page forms.
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存策略，我们使用无论如何都要联网获取服务端信息
        webSettings.setSupportZoom(true);//设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);//设置是否放大缩小控制

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        toolBar=findViewById(R.id.toolbar);
        webView=findViewById(R.id.root);
        progressBar=findViewById(R.id.progressBar);
        // Uses the Intent's type field as the page key, so the starting code must set it with
        // setType.
        Intent intent=getIntent();
        String type=intent.getType();
        // The first key is a fixed literal. The other two are compared with string resources, so
        // they match only the text for the current locale.
        if (type.equals("about_us")) {
            toolBar.setTitleText(getString(R.string.text_about_us));
            url="https://img.edu.example/h5/instructions/About-Us.html";

        } else if (type.equals(getString(R.string.text_service_item))) {
            toolBar.setTitleText(getString(R.string.text_service_item));
            url="https://service.edu.example/H5/agreement/CustomerServiceAgreement.html";

        }else if (type.equals(getString(R.string.text_teacher_item))) {
            toolBar.setTitleText(getString(R.string.text_teacher_item));
            url="https://service.edu.example/test/H5/Argument/teacher.html";

        }

        // Runs last, so the chosen url and the found views are already in place.
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Hides and destroys the WebView before the activity itself is torn down, releasing its
        // resources.
        if (webView!=null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Page scripts call this as android.getClient, because initWebView registers this activity
     * under that name. Only methods marked with this annotation can be called from JavaScript, and
     * they run on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void getClient(String value) {
        //有人调用我了,JS 调 用Android
        Logger.log("ansen", "html调用客户端:" + value);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log("ansen", "是否有上一个页面:" + webView.canGoBack());
        //点击返回按钮的时候判断有没有上一页
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack(); // goBack()表示返回WebView的上一页
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    // 在onPause中暂停WebView
    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers acts on every WebView in the process, not just this one, so it must be
        // paired with resumeTimers in onResume.
        webView.pauseTimers();
    }
    // 在onResume中恢复WebView
    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

}
