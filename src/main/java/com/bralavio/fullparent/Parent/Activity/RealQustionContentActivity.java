/*
 * Shows a PDF named by the intent extras "url" and "id", and lets the user share it over WX or
 * print it. onResume calls refreshPdfView, which adds the image-host prefix when needed and hands
 * off to loadPdf. loadPdf renders a cached copy or downloads one, and a delayed handler message
 * then ends the loading state. checkAndPrint opens the in-app preview when the shared printer
 * status is 1, tries an FTHelper connection and re-enters itself through handler messages, or
 * falls back to the system print service. Share and print both post a user event and report a task
 * through submitPrintTask.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.TrainData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.adapter2.PdfPrintAdapter;

public class RealQustionContentActivity extends BaseActivity {
    private String tag = "RealQustionContentActivity";

    /**
     * Counts failed printer connection attempts and is only ever incremented. Once it reaches 3,
     * checkAndPrint skips the network printer and uses the system print dialog.
     */
    private int printRetryCount = 0;
    /**
     * Printer IP read from the saved device info. It is reset to empty on each checkAndPrint call,
     * and while empty no connection is attempted.
     */
    private String deviceIp = "";

    private ImageView backButton;
    private LinearLayout shareButton;
    private LinearLayout printButton;
    private PDFView pdfView;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private SVGAImageView loadingAnimation;
    private GifView gifView;

    private Handler handler;
    private Context context;

    private int pageIndex = 0;

    private List<TrainData> trainDataList = new ArrayList<>();

    /**
     * Local file of the shown PDF. It stays null until a cached or downloaded file exists, and
     * both print and share do nothing useful without it.
     */
    private String pdfPath;
    private String pdfUrl;
    private String fileId;
    private Map<String, Object> params;
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Guards the share button against repeated taps. It is set on click and cleared by shareH5ToWX
     * or shareFileToWX once they finish.
     */
    private boolean sharing = false;
    private boolean pendingLoad = false;
    private LinearLayout toolbarLayout;

    /**
     * Chooses how to print the current PDF and can be re-entered from the handler after each
     * connection attempt, so every step here runs again on a retry.
     */
    private void checkAndPrint() {
        String tempPath = this.pdfPath;
        // Nothing can be printed before loadPdf has set pdfPath, so the user is told to download
        // first.
        if (TextUtils.isEmpty(tempPath)) {
            ToastUtils.showToast(context, getString(R.string.hint_download_first));
            return;
        }
        // Reports the print task on every call, including each handler re-entry after a connection
        // result.
        submitPrintTask();
        String deviceInfoStr = UserPrefs.getPrintPractiseDeviceInfo();
        log.Logger.i(tag, "checkAndPrint getPrintPractiseDeviceInfo=" + deviceInfoStr);
        if (!TextUtils.isEmpty(deviceInfoStr)) {
            // The saved value is split on commas, and only a value with at least three fields
            // gives an IP, taken from its second field. With fewer fields deviceIp stays empty and
            // the connection branch is skipped.
            String[] deviceInfoArray = deviceInfoStr.split(",");
            deviceIp = "";
            if (deviceInfoArray.length >= 3) {
                deviceIp = deviceInfoArray[1];
                log.Logger.i(tag, "mDeviceIp=" + deviceIp);
                FTHelper.INSTANCE.checkState();
            }
            // A status of 1 means the connection already succeeded, so the in-app preview is shown
            // instead of connecting again.
            if (SSApplication.printerStatus == 1) {
                openPrintPreview(tempPath);
            } else if (printRetryCount < 3 && !TextUtils.isEmpty(deviceIp)) {
                // connect runs on a new thread. Each callback moves back to the main thread
                // through mainThreadExecutor before it touches toasts, the shared printerStatus or
                // the handler.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FTHelper.INSTANCE.connect(deviceIp, new ConnectListener() {

                            @Override
                            public void onFail(Exception e) {
                                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(context, context.getResources().getString(R.string.hprt_connect_fail) + ": " + e.getMessage());
                                        // Status 2 together with message 1102 raises the retry
                                        // count and calls checkAndPrint again.
                                        SSApplication.printerStatus = 2;
                                        handler.sendEmptyMessage(1102);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {
                                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(context, "连接成功");
                                        // With status 1 set, the re-entry through message 1100
                                        // takes the preview branch.
                                        SSApplication.printerStatus = 1;
                                        handler.sendEmptyMessage(1100);
                                    }
                                });
                            }

                            @Override
                            public void onDeviceLost(Exception e) {
                                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(context, context.getResources().getString(R.string.lost_connect) + ": " + e.getMessage());
                                        // Status 4 together with message 1101 is handled like a
                                        // failure: the count rises and the print is retried.
                                        SSApplication.printerStatus = 4;
                                        handler.sendEmptyMessage(1101);
                                    }
                                });
                            }
                        });
                    }
                }.start();
            } else {
                // Fallback when retries are used up or no IP was parsed: the PDF goes to the
                // system PrintManager in colour.
                final File file = new File(tempPath);
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                // The adapter's document name is the file name plus ".pdf", so a cached "42.pdf"
                // is passed as "42.pdf.pdf".
                printManager.print("pdf print", new PdfPrintAdapter(this, tempPath, file.getName() + ".pdf"), builder.build());
            }
        } else {
            // No saved device info at all, so printing goes straight to the system print service.
            final File file = new File(tempPath);
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
            printManager.print("pdf print", new PdfPrintAdapter(this, tempPath, file.getName() + ".pdf"), builder.build());
        }
        // The print event is posted whichever branch ran, including on every retry.
        UserEventBase userEventBase = new UserEventBase("P_51", "T_2");
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", userEventBase));
    }

    /**
     * Loads the PDF from its cache file, printDir/<fileId>.pdf, or downloads it there first. For
     * example, fileId "42" maps to printDir + "/42.pdf".
     */
    private void loadPdf(String url, String fileId) {
        showLoadingTextCancelable(false, "");
        pdfUrl = url;
        pdfView.setClickable(false);
        String path = AppDirs.printDir + "/" + fileId + ".pdf";
        File file = new File(path);
        // A zero-length file counts as missing, so a partly written cache is downloaded again.
        if (file.exists() && file.length() > 0) {
            pdfPath = file.getAbsolutePath();
            loadingLayout.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            // Message 110 fires after 500 ms to dismiss the loading dialog and make the view
            // clickable again.
            handler.sendEmptyMessageDelayed(110, 500);
            log.Logger.e(tag, "path" + file.getAbsolutePath());
            pdfView.fromFile(file)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            dismissLoading();
                            log.Logger.e(tag, "PDF locad error" + t.getMessage());
                            // A cached file that fails to render is deleted. The recursive call
                            // then finds no file and takes the download branch.
                            MediaFileUtils.deleteFileQuietly(file);
                            loadPdf(url, fileId);
                        }
                    })
                    .load();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);
            // Callbacks may arrive off the main thread, so all view changes inside them go through
            // runOnUiThread.
            DownloadUtil.download(url, path, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    // pdfPath is set before the UI work is posted, so share and print can use the
                    // file as soon as the download ends.
                    pdfPath = path;
                    log.Logger.d(tag, "onDownloadSuccess: " + path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emptyLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            pdfView.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(110, 500);
                            pdfView.fromFile(new File(path))
                                    .defaultPage(0)
                                    .onError(new OnErrorListener() {
                                        @Override
                                        public void onError(Throwable t) {
                                            // Unlike a failed cache file, a freshly downloaded
                                            // file that fails to render is not retried; the empty
                                            // layout is shown instead.
                                            log.Logger.e(tag, "onError: " + t.getMessage());
                                            dismissLoading();
                                            loadingLayout.setVisibility(View.GONE);
                                            pdfView.setVisibility(View.GONE);
                                            pdfView.setClickable(false);
                                            emptyLayout.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .load();
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    log.Logger.e(tag, "onDownloading: " + progress);
                }

                @Override
                public void onError(String errorInfo) {
                    // A failed download leaves pdfPath unchanged and shows the empty layout.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            loadingLayout.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                            log.Logger.e(tag, "onDownloadFailed: " + errorInfo);
                        }
                    });
                }
            });
        }
    }

    private void injectScript() {
        // Serializes params with gson into a javascript: call to initWeeklySynchronousTrain.
        // params is the empty map created in initData.
        String methodCall = "javascript:initWeeklySynchronousTrain(" + gson.toJson(params) + ")";
        log.Logger.e(tag, "script:" + methodCall);
    }

    /**
     * Creates the handler that links connection callbacks and delayed loading back to the main
     * thread. It reads the intent extras that refreshPdfView uses later.
     */
    private void initData() {
        params = new HashMap<>();
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1100 means connected, 1101 means device lost, 1102 means connect failed, and 110
                // means the PDF render delay has ended. The two failure codes count a retry before
                // calling checkAndPrint again.
                switch (msg.what) {
                    case 1100:
                        checkAndPrint();
                        break;
                    case 1101:
                        printRetryCount++;
                        checkAndPrint();
                        break;
                    case 1102:
                        printRetryCount++;
                        checkAndPrint();
                        break;
                    case 110:
                        dismissLoading();
                        pdfView.setClickable(true);
                        break;
                }
            }
        };
        // Either extra may be null. A null url makes refreshPdfView show the empty layout, and a
        // null id would name the cache file "null.pdf".
        pdfUrl = getIntent().getStringExtra("url");
        fileId = getIntent().getStringExtra("id");
        log.Logger.i(tag, "initData mPdfUrl=" + pdfUrl + ", mFileId=" + fileId);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A second tap while a share is running is ignored.
                if (!sharing) {
                    sharing = true;
                    shareH5ToWX();
                }
            }
        });
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAndPrint();
            }
        });
    }

    /**
     * Relies on context already being set in onCreate, because SVGAParser is built from it.
     */
    private void initViews() {
        backButton = findViewById(R.id.button_back);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        shareButton = findViewById(R.id.share_layout);
        printButton = findViewById(R.id.print_layout);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        gifView = findViewById(R.id.gif_view);
        gifView.setImageResource(R.mipmap.loading);
        loadingAnimation = (SVGAImageView) findViewById(R.id.loading_view);
        SVGAParser loader = new SVGAParser(context);
        // The SVGA loading animation is decoded asynchronously from assets. Parse errors and the
        // play callback are ignored.
        loader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The view is checked for null because the completion can arrive after the
                // asynchronous decode.
                if (loadingAnimation != null) {
                    loadingAnimation.setVideoItem(videoItem);
                    // Moves to frame 0 and starts playback, so the animation loops while the
                    // loading layout is visible.
                    loadingAnimation.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });
    }

    /**
     * Sharing needs a URL, because both the file title and the webpage fallback are derived from
     * pdfUrl. The guard flag is cleared here, since shareFileToWX is not reached.
     */
    private void shareH5ToWX() {
        log.Logger.e(tag, "shareH5ToWX mPdfUrl=" + pdfUrl);
        if (TextUtils.isEmpty(pdfUrl)) {
            ToastUtils.showToast(context, getString(R.string.hint_download_first));
            dismissLoading();
            sharing = false;
            return;
        }
        shareFileToWX();
        UserEventBase userEventBase = new UserEventBase("P_51", "T_1");
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", userEventBase));
    }

    /**
     * Builds a WX session message. It sends the file itself when it exists and is small enough,
     * and otherwise a webpage link to pdfUrl. If pdfPath is empty nothing is sent, but the share
     * flag is still cleared.
     */
    private void shareFileToWX() {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXMediaMessage msg = new WXMediaMessage();
        if (!TextUtils.isEmpty(pdfPath)) {
            submitPrintTask();
            File file = new File(pdfPath);
            log.Logger.e(tag, "mPdfPath:" + pdfPath);
            // The size limit is 1024*1024*10 - 1 = 10485759, and the test is strict. A file of
            // 10485758 bytes or less is sent as a file; anything larger, or an empty or missing
            // file, falls back to a link.
            if (file.exists() && (file.length() > 0 && file.length() < 1024 * 1024 * 10 - 1)) {
                log.Logger.e(tag, "file exit");
                WXFileObject fileObject = new WXFileObject();
                // A content URI from PdfUtil is used only when the installed WX API level is at
                // least 0x27000D00 and the device runs Android N or later. Otherwise the raw
                // absolute path is passed.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, file);
                    log.Logger.i(tag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    fileObject.filePath = file.getAbsolutePath();
                }
                msg.mediaObject = fileObject;
                msg.title = MediaFileUtils.getFileName(pdfUrl);
            } else {
                // The link message carries the app logo as a thumbnail, and the URL's file name is
                // used as both title and description.
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = pdfUrl;
                msg.mediaObject = webpageObject;
                msg.title = MediaFileUtils.getFileName(pdfUrl);
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
                msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                msg.description = MediaFileUtils.getFileName(pdfUrl);
            }
            // The current time in milliseconds serves as the transaction id, so each request gets
            // a distinct value.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
        sharing = false;
        dismissLoading();
    }

    /**
     * Posts a JSON body with taskType 9, printId set to fileId and the stored vipId to
     * completeGoldTask, using the stored token. Success and failure are only logged, so the user
     * never sees the outcome.
     */
    public void submitPrintTask() {
        Map<String, Object> params = new HashMap<>();
        params.put("taskType", 9);
        params.put("printId", fileId);
        params.put("vipId", UserPrefs.getVipId());
        String json = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApiService().completeGoldTask(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        log.Logger.d(tag, "completeTask=" + response.toString());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        log.Logger.e(tag, "doSignTask:" + error.getMessage());
                    }
                });
    }

    public void openPrintPreview(String path) {
        // Passes the local PDF path to PrintPreviewActivity under the "path" extra.
        Intent intent = new Intent(context, PrintPreviewActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
    }

    /**
     * Runs on every onResume. When returning from another screen, the reload is usually fast
     * because the cached file exists. A relative URL gets the image-host prefix, for example
     * "/x/y.pdf" becomes host + "/x/y.pdf", while a URL that already contains the host is used as
     * is.
     */
    public void refreshPdfView(){
        if (!TextUtils.isEmpty(pdfUrl)) {
            String final_url;
            if (pdfUrl.contains("https://img.cdn.example")) {
                final_url = pdfUrl;
            } else {
                final_url = "https://img.cdn.example" + pdfUrl;
            }
            log.Logger.i(tag, "final_url=" + final_url);
            loadPdf(final_url, fileId);
            setToolbarVisible(1);
            pdfView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // With no URL the toolbar is hidden, so share and print cannot be reached.
            setToolbarVisible(0);
            pdfView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before initViews, which needs it for SVGAParser. initData runs first so
        // the handler exists before onResume triggers loadPdf.
        setContentView(R.layout.activity_real_question_content);
        context = this;
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPdfView();
    }

    // 1 shows the toolbar, any other value hides it
    public void setToolbarVisible(int visible) {
        // Posting through runOnUiThread makes this method callable from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible == 1) {
                    toolbarLayout.setVisibility(View.VISIBLE);
                } else {
                    toolbarLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void doClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * WebView callbacks: once a page finishes they log, build the script and call the page's
     * window.android.showSource bridge. They also route navigation between the WebView and other
     * apps.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            log.Logger.e(tag, "url:" + url);
            injectScript();
            // Calls the JavaScript bridge function with an empty string after every page finish.
            view.loadUrl("javascript:window.android.showSource('');");
            super.onPageFinished(view, url);

        }

        /**
         * 报错时的处理
         */
        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            log.Logger.e(tag, "onReceivedError:" + error.toString());
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error) {
            // Cancelling the handler stops the load on any certificate error, so such pages are
            // never shown.
            sslHandler.cancel();
            super.onReceivedSslError(view, sslHandler, error);
            log.Logger.e(tag, "onReceivedSslError:");
        }

        /**
         * 拦截跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            log.Logger.e("webview", "拦截url:" + url);
            // Only this exact URL string is blocked with a toast. Any other form of it reaches the
            // checks below.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(RealQustionContentActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            }

            // Returning false lets the WebView load http and https pages itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // Otherwise allow the OS to handle things like tel, mailto, etc.
            try {
                // Any other scheme is handed to the OS. If no app can open it, startActivity
                // throws, and the default handling decides instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

    };

    /**
     * Chrome callbacks: JavaScript alerts are shown as native dialogs, and page titles are logged.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog cannot be cancelled, and its only button has no listener, so tapping it
            // just closes the dialog.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            AlertDialog dialog = b.create();
            dialog.show();
            // The dialog button has no listener, so confirm right away
            result.confirm();

            // Returning true tells the WebView the alert was handled here, so it shows no dialog
            // of its own.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            log.Logger.e("webview", "网页标题:" + title);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
