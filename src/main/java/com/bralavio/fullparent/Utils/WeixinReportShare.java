/*
 * Shares study-report PDFs to a chat session through the WeChat SDK and drives the report web page
 * that produces them. A caller builds a parameter map with one of the build*Params methods, which
 * also records the subject, and passes it to setupReport, which wires up a WebView. When a page on
 * the report URL's origin finishes loading, the map is pushed into the page's init function, and
 * the page answers through the JavaScript bridge with a PDF URL. That URL can then go to
 * downloadPdfAndShare or fetchPdfSize. The single instance keeps the web view, callback, URL,
 * report type and subject as shared state, so the latest setup decides every later share title and
 * bridge result.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.SSApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.Logger;
import app.network.ResultCallback;
import org.litepal.R;

/**
 * 使用微信SDK提供的分享功能
 */

public class WeixinReportShare {

    private static WeixinReportShare instance = null;
    private Context context;

    private WeixinReportShare(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used, and only as its application context; later calls
     * ignore their argument.
     */
    public static WeixinReportShare getInstance(Context context) {
        if (instance == null) {
            synchronized (WeixinReportShare.class) {
                if (instance == null) {
                    instance = new WeixinReportShare(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * @param enableSendLocalFile true:可以发送文件本地路径  false:发送网络文件
     * @param path                文件路径
     */
    public void shareToWeixin(boolean enableSendLocalFile, String path) {
        // An empty path shows a toast and sends nothing.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(context, context.getString(R.string.house_task_fragment_empty_text_text));
            return;
        }
        Logger.log(tag, "shareweixin:" + path);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        // Local mode shares the file itself; otherwise path is sent as a web page link.
        if (enableSendLocalFile) {
            WXFileObject wxFileObject = new WXFileObject();
            int wxSdkVersion = SSApplication.wxApi.getWXAppSupportAPI();
            // When both the installed app's supported API level and the device OS reach the
            // thresholds, the file goes out as a URI built by PdfUtil; otherwise the raw path is
            // used.
            if (wxSdkVersion >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0才适配这种文件分享
                wxFileObject.filePath = PdfUtil.getFileUri(SSApplication.getInstance(), new File(path));
            } else {
                wxFileObject.filePath = path;
            }
            mediaMessage.mediaObject = wxFileObject;
        } else {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = path;
            mediaMessage.mediaObject = wxWebpageObject;
        }
        // Every share uses the same bundled thumbnail image.
        Bitmap thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weixin_report_share_b_bg);
        mediaMessage.thumbData = ImageLoader.toByteArray(thumbBitmap);
        // The title depends on the shared reportType and subject fields; a type other than the
        // three constants leaves the title unset.
        switch (reportType) {
            case REPORT_MONTHLY:
                mediaMessage.title = context.getString(R.string.weixin_report_share_title_2) + ".pdf";
                break;
            case REPORT_WEEKLY:
                // With user events disabled and child info present, the title is built from the
                // app name, "-", the child's name, the suffix, the subject and the weekly title;
                // otherwise a fixed weekly title is used.
                if (SSApplication.isUserEventDisabled() && SSApplication.getChildInfo() != null) {
                    mediaMessage.title = context.getString(R.string.app_name) + "-" + SSApplication.getChildInfo().getChildName() + context.getString(R.string.child_name_suffix) + subject + context.getString(R.string.weixin_report_share_title_8) + ".pdf";
                } else {
                    mediaMessage.title = context.getString(R.string.weixin_report_share_title_3) + ".pdf";
                }
                break;
            case REPORT_UNITLY:
                if (SSApplication.isUserEventDisabled() && SSApplication.getChildInfo() != null) {
                    mediaMessage.title = context.getString(R.string.app_name) + "-" + SSApplication.getChildInfo().getChildName() + context.getString(R.string.child_name_suffix) + subject + context.getString(R.string.weixin_report_share_title_6) + ".pdf";
                } else {
                    mediaMessage.title = context.getString(R.string.weixin_report_share_title) + ".pdf";
                }
                break;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;//消息发送到聊天界面--朋友
        SSApplication.wxApi.sendReq(req);
    }
    /**
     * Same flow as shareToWeixin, but every title is built from the given name and subject rather
     * than from child info or the subject field.
     */
    public void shareToWeixinWithSubject(boolean enableSendLocalFile, String path,String name,String subject) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(context, context.getString(R.string.house_task_fragment_empty_text_text));
            return;
        }
        Logger.log(tag, "shareweixin:" + path);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        if (enableSendLocalFile) {
            WXFileObject wxFileObject = new WXFileObject();
            int wxSdkVersion = SSApplication.wxApi.getWXAppSupportAPI();
            if (wxSdkVersion >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0才适配这种文件分享
                wxFileObject.filePath = PdfUtil.getFileUri(SSApplication.getInstance(), new File(path));
            } else {
                wxFileObject.filePath = path;
            }
            mediaMessage.mediaObject = wxFileObject;
        } else {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = path;
            mediaMessage.mediaObject = wxWebpageObject;
        }
        Bitmap thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weixin_report_share_b_bg);
        mediaMessage.thumbData = ImageLoader.toByteArray(thumbBitmap);
        switch (reportType) {
            case REPORT_MONTHLY:
                mediaMessage.title = context.getString(R.string.weixin_report_share_title_5) +"-"+name+context.getString(R.string.child_name_suffix) +subject+
                context.getString(R.string.weixin_report_share_title_7)+ ".pdf";
                break;
            case REPORT_WEEKLY:
                mediaMessage.title = context.getString(R.string.weixin_report_share_title_5) +"-"+name+context.getString(R.string.child_name_suffix) +subject+
                context.getString(R.string.weixin_report_share_title_8)+ ".pdf";
                break;
            case REPORT_UNITLY:
                mediaMessage.title = context.getString(R.string.weixin_report_share_title_5) +"-"+name+context.getString(R.string.child_name_suffix) +subject+
                context.getString(R.string.weixin_report_share_title_4) + ".pdf";
                break;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;//消息发送到聊天界面--朋友
        SSApplication.wxApi.sendReq(req);
    }

    /**
     * 删除本地附件
     */
    public void deleteLocalPdf(String pdfPath) {
        // Null or empty paths and files that do not exist are ignored.
        if (!TextUtils.isEmpty(pdfPath)) {
            File file = new File(pdfPath);
            if (MediaFileUtils.isFileExisting(file)) {
                MediaFileUtils.deleteRecursively(file);
            }
        }
    }

    /**
     * Returns the local target path at once; the download and share finish later, and a failed
     * download produces no share and no message.
     */
    public String downloadPdfAndShare(String path) {
        // A timestamped name under the print directory, so each call targets a new file.
        String localPdfPath = AppDirs.printDir  + System.currentTimeMillis() + ".pdf";
        File file = new File(localPdfPath);
        if (file.exists() && file.length() > 0) {
            Logger.log(tag, "path" + file.getAbsolutePath());
            shareToWeixin(true, file.getAbsolutePath());
            return localPdfPath;
        }
        if (!path.contains(URL_IMAGE_DOMAIN)) {
            path = URL_IMAGE_DOMAIN.substring(0, URL_IMAGE_DOMAIN.length() - 1) + path;
        }
        Logger.log(tag, "url="+path);
        DownloadUtil.download(path, localPdfPath,new DownloadUtil.DownloadListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(String path) {
                // The current reportType decides the title of this share.
                shareToWeixin(true, path);
            }

            @Override
            public void onError(String msg) {

            }
        });
        return localPdfPath;
    }
    // 下载报告 共享 微信报告名称
    public String downloadPdfAndShareWithSubject(String path,String name,String subject) {
        String localPdfPath = AppDirs.printDir  + System.currentTimeMillis() + ".pdf";
        File file = new File(localPdfPath);
        if (file.exists() && file.length() > 0) {
            Logger.log(tag, "path" + file.getAbsolutePath());
            shareToWeixin(true, file.getAbsolutePath());
            return localPdfPath;
        }
        if (!path.contains(URL_IMAGE_DOMAIN)) {
            path = URL_IMAGE_DOMAIN.substring(0, URL_IMAGE_DOMAIN.length() - 1) + path;
        }
        Logger.log(tag, "url="+path);
        DownloadUtil.download(path, localPdfPath,new DownloadUtil.DownloadListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(String path) {
                // After download, the title is built from the name and subject captured by this
                // call.
                shareToWeixinWithSubject(true, path,name,subject);
            }

            @Override
            public void onError(String msg) {

            }
        });
        return localPdfPath;
    }


    /**
     * Created on the first fetchPdfSize call; its single thread runs size requests one at a time
     * in call order.
     */
    private ExecutorService executor;
    private String tag = "ShareWeixinPDFUtil";

    /**
     * Sends the PDF size in KB to callback with code 0, from a background thread. A missing path, any
     * exception, a response other than 200, or an unknown length gives 0.
     */
    public void fetchPdfSize(final String returnUrl, ResultCallback callback) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // A null URL skips prefixing; new URL(null) then throws inside the task and the size stays
        // 0.
        String final_url = returnUrl;
        if (final_url != null && !final_url.contains(URL_IMAGE_DOMAIN)) {
            final_url = URL_IMAGE_DOMAIN.substring(0, URL_IMAGE_DOMAIN.length() - 1) + returnUrl;
        }
        final String url = final_url;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long size = 0;
                try {
                    URL serverUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    // Asking for identity encoding keeps the response uncompressed, so
                    // Content-Length matches the file's byte size.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("Referer", url);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.connect();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        size = conn.getContentLength();
                    }
                } catch (Exception e) {
                    Logger.log(tag, "e" + e);
                }
                // Integer division floors to KB: 2,560,000 bytes gives 2500, anything under 1024
                // bytes gives 0, and the -1 of an unknown length also becomes 0.
                size = size / 1024;
                Logger.log(tag, "pdf size=" + size + "kb");
                final long finalSize = size;
                // The callback runs on the executor thread, not the main thread.
                if (callback != null) {
                    callback.onResult(0,finalSize);
                }
            }
        });
    }

    /**
     * Report type codes passed to setupReport or setReportType; they choose both the page init
     * function and the share title.
     */
    public static final int REPORT_MONTHLY = 2;
    public static final int REPORT_WEEKLY = 1;
    public static final int REPORT_UNITLY = 3;

    /**
     * Base for relative PDF paths; its trailing slash is cut off before prepending.
     */
    private static final String URL_IMAGE_DOMAIN = "https://api.reports.example/";

    private Gson gson = new Gson();
    /**
     * The report page URL; empty until setupReport, and isReportPage returns false while it is
     * empty.
     */
    private String url = "";
    private Map<String, Object> params = new HashMap<>();
    /**
     * Weekly until setupReport or setReportType changes it.
     */
    private int reportType = REPORT_WEEKLY;

    /**
     * Registered as "android" for page scripts. Android calls these methods on a background
     * thread, so callback also runs there. Each handler passes PDFUrl to the callback with code 0
     * exactly as the page sent it, without the domain prefix.
     */
    private class ReportJsBridge {

        @android.webkit.JavascriptInterface
        public void weeklyReportData(String json) {
            Logger.log(tag, "weeklyReportData:" + json);
            if (!TextUtils.isEmpty(json)) {
                JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
                // A payload without PDFUrl is dropped; the domain is joined only for the log line.
                if (!jsonObject.has("PDFUrl")) return;
                String url = jsonObject.get("PDFUrl").getAsString();
                Logger.log(tag, "path=" + URL_IMAGE_DOMAIN + url);
                if (callback != null) {
                    callback.onResult(0,url);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void monthlyReportData(String json) {
            Logger.log(tag, "monthlyReportData:" + json);
            if (!TextUtils.isEmpty(json)) {
                JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
                if (!jsonObject.has("PDFUrl")) return;
                String url = jsonObject.get("PDFUrl").getAsString();
                Logger.log(tag, "path=" + URL_IMAGE_DOMAIN + url);
                if (callback != null) {
                    callback.onResult(0,url);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void unitlyReportData(String json) {
            Logger.log(tag, "unitlyReportData:" + json);
            if (!TextUtils.isEmpty(json)) {
                JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
                // Like the weekly and monthly handlers, this one gives no callback when the
                // payload has no PDFUrl.
                if(jsonObject.has("PDFUrl")){
                    String url = jsonObject.get("PDFUrl").getAsString();
                    Logger.log(tag, "path=" + URL_IMAGE_DOMAIN + url);
                    if (callback != null) {
                        callback.onResult(0,url);
                    }
                }
            }
        }

    }

    /**
     * Only logs the value the page's init function returns.
     */
    private ValueCallback<String> valueCallback = new ValueCallback<String>() {


        @Override
        public void onReceiveValue(String value) {
            Logger.log(tag, "onReceiveValue value=" + value);
        }
    };

    /**
     * Passes params as a JSON literal argument to the init function for reportType; any type other
     * than monthly or weekly uses the unit report function.
     */
    private void injectReportData() {
        String script = null;
        if (reportType == REPORT_MONTHLY) {
            script = "javascript:initMonthlyReport(" + gson.toJson(params) + ")";
        } else if (reportType == REPORT_WEEKLY) {
            script = "javascript:initWeeklyReport(" + gson.toJson(params) + ")";
        } else {
            script = "javascript:initUnitlyReport(" + gson.toJson(params) + ")";
        }
        // 参数中含有accessToken，不写入日志
        Logger.log(tag, "script: report type " + reportType);
        // The page functions exist only once the page has loaded, which is why onPageFinished
        // triggers this.
        webView.evaluateJavascript(script, valueCallback);
    }

    private WebView webView;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.log("reportweb", "网页标题:" + title);
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only scheme, host and port are compared, so any page finishing on the report's
            // origin triggers another injection.
            if (isReportPage(url)) {
                injectReportData();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //非http和https开头的链接才需要拦截并做处理
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                // Returning true stops the WebView from loading custom-scheme links, and nothing
                // else here handles them.
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Set by setupReport and cleared by clearCallback; the bridge and fetchPdfSize check for null
     * before calling it.
     */
    private ResultCallback callback;

    private boolean isReportPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri report = Uri.parse(url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(report.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(report.getHost())
                && page.getPort() == report.getPort();
    }

    public String getMonthlyReportUrl() {
        // The monthly page lives under a different path prefix than the weekly and unit pages.
        String url = "https://h5.reports.example/" + "app_aijia/index.html#/monthly-report";
        Logger.log(tag, "url=" + url);
        return url;
    }

    /**
     * The map carries the user token; the subject is also stored for later share titles, but the
     * map only takes effect once passed to setupReport.
     */
    public Map<String, Object> buildMonthlyParams(String childId, String subject, String years, String month) {
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", UserPrefs.getToken());
        map.put("platform", "ANDROID");
        map.put("scene", 1);
        map.put("vipId", childId);
        map.put("subject", subject);
        map.put("year", years);
        map.put("month", month);
        this.subject = subject;
        return map;
    }

    public String getUnitlyReportUrl() {
        String url = "https://h5.reports.example/" + "aijia_app/index.html#/unitly-report";
        Logger.log(tag, "url=" + url);
        return url;
    }

    /**
     * Like buildMonthlyParams, with a begin and end time instead of year and month.
     */
    public Map<String, Object> buildUnitlyParams(String childId, String subject, String beginTime, String endTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", UserPrefs.getToken());
        map.put("platform", "ANDROID");
        map.put("scene", 1);
        map.put("vipId", childId);
        map.put("subject", subject);
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        this.subject = subject;
        return map;
    }

    public String getWeeklyReportUrl() {
        String url = "https://h5.reports.example/" + "aijia_app/index.html#/weekly-report";
        Logger.log(tag, "url=" + url);
        return url;
    }

    /**
     * Adds the know-how sort id in place of any date range; it still overwrites the shared
     * subject.
     */
    public Map<String, Object> buildKnowHowParams(String childId, String sortId, String subject) {
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", UserPrefs.getToken());
        map.put("platform", "ANDROID");
        map.put("scene", 1);
        map.put("vipId", childId);
        map.put("subject", subject);
        map.put("knowHowDetailsSortId", sortId);
        this.subject = subject;
        return map;
    }

    /**
     * @param webview
     * @param url       当前报告页面url
     * @param map       报告筛选数据
     * @param type      报告类型
     * @param callback-回调函数
     */
    public void setupReport(WebView webview, String url, Map<String, Object> map, int type, ResultCallback callback) {
        // Replaces all shared report state, so a second call sends later bridge results and
        // injections to the new web view and callback.
        this.webView = webview;
        this.url = url;
        this.reportType = type;
        this.callback = callback;
        this.params = map;
        // Configuring last means loading starts only after url, type and params are in place for
        // onPageFinished.
        configureWebView();
    }

    //配置学习报告
    public void configureWebView() {
        // Needs webView and url from setupReport; called before that, it fails on the null
        // webView.
        Logger.log(tag, "setWebView URL:" + url);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        // Adds a new bridge on each call under the name the page scripts use.
        webView.addJavascriptInterface(new ReportJsBridge(), "android");
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Together with LOAD_NO_CACHE below, each load fetches the report page fresh from the
        // network.
        webSettings.setAppCacheEnabled(false);//是否使用缓存
        webSettings.setBlockNetworkImage(false);
        // Compatibility mode lets a secure page still load some insecure content.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webView.loadUrl(url);

    }

    public void clearCallback() {
        // Afterwards bridge results and size results are computed but dropped.
        callback = null;
    }

    public void setSubject(String title) {
        // Overrides the subject from a build*Params call; shareToWeixin uses it in weekly and unit
        // titles.
        this.subject = title;
    }

    private String subject;

    public void setReportType(int reportType) {
        // Changes the share title and the next injection without reloading the page.
        this.reportType = reportType;
    }
}
