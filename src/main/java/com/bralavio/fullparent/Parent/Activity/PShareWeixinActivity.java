/*
 * Shows a report page in a WebView, passes it report parameters once a page on the report's own
 * origin finishes loading, and lets the page call back through a JavaScript bridge with a PDF URL.
 * That URL is downloaded to a local file and sent to WeChat as a file message, and then the
 * activity finishes. The loading indicator from the base class is dismissed in four cases: when a
 * page of another origin loads, when the injected script returns, after sharing, or when the
 * download fails. onCreate must set url before setupWebView, because both loading and the origin
 * check read it.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PShareWeixinActivity extends BaseActivity {
    private WebView webView;
    /**
     * The page to load, which is also the reference origin for isReportPage. It comes from the
     * launching intent's type string when that is non-empty, and otherwise from a built-in
     * default.
     */
    private String url;
    /**
     * Written by the download callback with the path of the file that was fetched.
     */
    private String pdfPath;
    private Context context;
    private String TAG = "PShareWeixinActivity";
    /**
     * Replaces JavaScript alert boxes with a native dialog that cannot be cancelled. The JS result
     * is confirmed at once, so the page script continues without waiting for the user to tap the
     * button.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定",null);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            result.confirm();
            //拦截js那边的弹窗显示
            return true;
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug("demo","网页标题:"+title);
        }
    };

    private  WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //这个方法在早期版本开始使用，不要在 return true; 时 直接调用 webView.loadUrl(url)  否则有死循环现象
            /*
            * 演示拦截谷歌url,拦截固定某个url
            * 或拦截http链接,在此可对http://等链接分类型调转外部浏览器
            * 若拦截自定义协议的url,则处理跳转事件
            * */
            Logger.debug("demo","拦截url:"+url);
            // This one fixed URL is swallowed with a toast. Returning true stops the WebView from
            // loading it.
            if(url.equals("http://www.google.com/")){
                Toast.makeText(PShareWeixinActivity.this,"国内不能访问google,拦截该url",Toast.LENGTH_LONG).show();
                return true;//表示我已经处理过了
            }else if(url.startsWith("http:") || url.startsWith("https:") ){
                //由web页自己加载该url
                return false;
            }else{
                // Any non-http(s) scheme, such as a custom app scheme or tel:, is handed to the
                // system as an ACTION_VIEW intent. If no activity can take it, startActivity
                // throws, and the default WebViewClient answer decides.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PShareWeixinActivity.this.startActivity(intent);
                    return true;
                }catch (Exception e){
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only a page with the same scheme, host and port as url gets the parameters injected.
            // In that case the loading indicator is dismissed later by the script callback, not
            // here.
            if (isReportPage(url)) {
                injectReportData();
            } else {
                dismissLoading();
            }
        }
    };

    private boolean isReportPage(String pageUrl) {
        if (pageUrl == null) return false;
        Uri page = Uri.parse(pageUrl);
        Uri report = Uri.parse(url);
        return TextUtils.equals(page.getScheme(), report.getScheme())
                && TextUtils.equals(page.getHost(), report.getHost())
                && page.getPort() == report.getPort();
    }

    /**
     * Calls initWeeklyReport in the page with one argument. A non-empty params intent extra is
     * spliced in verbatim, so it must already be a valid JavaScript expression such as a JSON
     * object. Otherwise a JSON map is built from the stored token and vip id, a fixed scene and
     * subject string, and fixed begin and end times.
     */
    private void injectReportData() {
        String script = "";
        if( !TextUtils.isEmpty(getIntent().getStringExtra("params"))){
            script = "javascript:initWeeklyReport("+getIntent().getStringExtra("params")+")";
        }else {
            Map<String,Object> params = new HashMap<>();
            params.put("accessToken", UserPrefs.getToken());
            params.put("platform", "ANDROID");
            params.put("scene", 1);
            params.put("vipId", UserPrefs.getVipId());
            params.put("subject",getString(R.string.demo_class_name));
            params.put("beginTime", "2021.01.09");
            params.put("endTime", "2021.01.15");
            script = "javascript:initWeeklyReport("+gson.toJson(params)+")";
        }
        //脚本里带有accessToken,不打印内容
        Logger.debug(TAG,"script:initWeeklyReport");
        // evaluateJavascript runs the script asynchronously. The callback receives the function's
        // return value as a JSON string and only then dismisses the loading indicator.
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Logger.debug("Native", s);
                PShareWeixinActivity.this.dismissLoading();
            }
        });
    }

    private class ReportJsBridge {
        /**
         * 印刷版周报
         */
        @JavascriptInterface
        public void customizedSprintPaperData(String jsonValue){
            if (!TextUtils.isEmpty(jsonValue)){
                JsonObject paramsObj = gson.fromJson(jsonValue, JsonObject.class);
            }
        }

        @JavascriptInterface
        public void monthlyReportData(String params){
            Logger.debug(TAG,"monthlyReportData:"+params);
            if (!TextUtils.isEmpty(params)){
                JsonObject paramsObj = gson.fromJson(params, JsonObject.class);
                if (!paramsObj.has("PDFUrl")) return;
                String url = paramsObj.get("PDFUrl").getAsString();
                downloadAndShare(url);
            }
        }

        @JavascriptInterface
        public void weeklyReportData(String jsonValue) {
            Logger.debug(TAG,"weeklyReportData:"+jsonValue);
            if (!TextUtils.isEmpty(jsonValue)){
                JsonObject paramsObj = gson.fromJson(jsonValue, JsonObject.class);
                if (!paramsObj.has("PDFUrl")) return;
                String url = paramsObj.get("PDFUrl").getAsString();
                downloadAndShare(url);
            }
        }

        /**
         * token 过期回调
         */
        @JavascriptInterface
        public void tokenExpired(String errorInfo){
        }
    }

    private void setupWebView() {
        // The clients and the bridge are attached before loadUrl, so the first page already sees
        // window.android and reaches onPageFinished.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.addJavascriptInterface(new ReportJsBridge(), "android");
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);//不保存密码
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//混合内容只加载图片等被动内容，不加载http脚本
        // Every load fetches from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);//不支持双击放大缩小
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_share);
        context = this;
        webView = (WebView) findViewById(R.id.report_share_wb);
        // The intent's type field carries the page URL here, not a MIME type.
        if (!TextUtils.isEmpty(getIntent().getType())){
            url = getIntent().getType();
        }else {
            url = "https://reports.example/test/app/index.html#/weekly-report";
        }
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null){
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    /**
     * Builds a WeChat media message and sends it to a single chat. When isFile is true, filePath
     * is wrapped as a file object; when false, it is used as a web page URL. An empty path only
     * dismisses the indicator and shows a toast. After sendReq the activity finishes without
     * waiting for WeChat's response.
     */
    public void shareToWeixin(boolean isFile,String filePath){
       if (TextUtils.isEmpty(filePath)){
           dismissLoading();
           ToastUtils.showToast(this,getString(R.string.pathNotFound));
           return;
       }
       Logger.debug(TAG,"shareweixin:"+filePath);
       WXMediaMessage msg = new WXMediaMessage();
        if (isFile){//分享文件
            WXFileObject fileObject = new WXFileObject();
            int wxSdkVersion = SSApplication.wxApi.getWXAppSupportAPI();
            //微信版本与系统版本都满足时改用content路径
            if (wxSdkVersion >= 0x27000D00 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                String contentPath = PdfUtil.getFileUri(context,new java.io.File(filePath) );
                Logger.info(TAG,"ShareFileToWeiXin contentPath=" + contentPath);
                fileObject.filePath = contentPath;
            } else {
                fileObject.filePath = filePath;
            }
            msg.mediaObject = fileObject;
        }else{//分享地址
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = filePath;
            msg.mediaObject = webpage;
        }
        // The app logo, compressed to a byte array by ImageLoader, is used as the message
        // thumbnail.
        msg.thumbData = ImageLoader.compressToBytes(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo));
        msg.title = getString(R.string.shellReport)+".pdf";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction string that identifies this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);
        dismissLoading();
        PShareWeixinActivity.this.finish();
    }

    public void downloadAndShare(String url){
        // The target file name is the current millisecond count under AppDirs.printDir, giving
        // printDir + "<millis>.pdf". If a non-empty file already sits at that path it is shared
        // directly. Otherwise DownloadUtil fetches url there and onSuccess shares the saved path.
        String savePath = AppDirs.printDir + System.currentTimeMillis()+".pdf";
        //先判断此文件是否已经存在
        File dir = new java.io.File(savePath);
        if(dir.exists() && dir.length() > 0 ){
            dismissLoading();
            Logger.debug(TAG,"path"+dir.getAbsolutePath());
            shareToWeixin(true,dir.getAbsolutePath());
        }else {
            DownloadUtil.download(url, savePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    pdfPath = path;
                    shareToWeixin(true,path);
                }
                @Override
                public void onProgress(int progress) {

                }
                @Override
                public void onError(String e) {
                    // runOnUiThread posts the dismissal to the main thread, whichever thread
                    // reports the error.
                    PShareWeixinActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PShareWeixinActivity.this.dismissLoading();
                        }
                    });
                }

            });
        }
    }
}
