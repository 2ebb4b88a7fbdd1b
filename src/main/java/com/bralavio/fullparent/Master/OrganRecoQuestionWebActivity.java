/*
 * Shows a generated question sheet for one child and subject, either as a PDF or as an HTML page,
 * with two tabs that switch between the variant without answers and the variant with answers.
 * onCreate reads the intent extras and wires the views, then simulates a tap on the no-answer tab,
 * which triggers fetchQuestionPdf. The response picks the HTML path (a WebView inside a scroll
 * view) or the PDF path (loadPdf, which reuses a cached file or downloads one). The fields
 * isHtmlMode, pdfUrl, localPdfPath and timestamp are filled by that flow and later read by
 * printPdf and the share methods, so printing or sharing before a fetch succeeds only shows a
 * try-later toast.
 */
package com.bralavio.fullparent.Master;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import app.adapter2.PdfPrintAdapter;

import app.model.ResponseResult;

import com.github.barteksc.pdfviewer.PDFView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CustomReturnData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommenUtil;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import log.Logger;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OrganRecoQuestionWebActivity extends BaseActivity {

    private String logTag = "OrganRecoQuestionWebActivity";
    /**
     * Set to this activity in onCreate, before any fetch, print or share can use it.
     */
    private Context context;

    private NestedScrollView scrollView;
    private WebView webView;
    private PDFView pdfView;

    /**
     * The selected state of the two tab TextViews decides which variant is shown: fetch responses,
     * loadPdf's cache name and share titles all read it.
     */
    private TextView tabNoAnswer;    // 无答案

    private TextView hintNoAnswer;

    private TextView tabWithAnswer;   // 有答案

    private TextView hintWithAnswer;
    private LinearLayout progressContainer;
    private LinearLayout emptyContainer;
    private RelativeLayout loadingLayout;
    private GifView loadingGif;


    /**
     * Posts to the UI thread, so it can be called from any thread; a flag of 1 shows the progress
     * container and any other value hides it.
     */
    public void setProgressVisible(int flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag == 1) {
                    progressContainer.setVisibility(View.VISIBLE);

                } else {
                    progressContainer.setVisibility(View.GONE);
                }
            }
        });

    }

    // HTML 特殊处理
    private boolean isHtmlMode = false;

    private void onPageReady() {
    }

    /**
     * Page-load callbacks for the WebView; on finish it logs the URL and calls onPageReady.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(logTag, "url:" + url);
            onPageReady();
        }

        @Override

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        // Decides where a navigation goes: true means the WebView does not load the URL itself,
        // false lets it load in place.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("webview", "拦截url:" + url);
            // One exact URL is blocked with a toast; a trailing-slash difference or https variant
            // would not match and would load normally.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(OrganRecoQuestionWebActivity.this,
                        "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            }
            // Both web schemes stay inside the WebView, while other schemes such as tel: or
            // mailto: go to the system.
            if (url.startsWith("http:") || url.startsWith("https:") ) {
                return false;
            }
            // Otherwise allow the OS to handle it
            else {
                // If no app can handle the ACTION_VIEW intent, startActivity throws and the
                // default WebViewClient behaviour decides instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Calling super keeps the platform default, which cancels the request, so a page with
            // a certificate error does not load; the log only records the event.
            super.onReceivedSslError(view, handler, error);
            Logger.debug(logTag, "onReceivedSslError");
        }


    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        // Replaces the page's JavaScript alert with a native dialog that cannot be cancelled by
        // back or outside taps.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            // The result is confirmed at once, so the page's script continues without waiting for
            // the user to press the button; returning true stops the WebView from showing its own
            // dialog as well.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug("webview", "网页标题:" + title);
        }
    };

    /**
     * Set only once a non-empty PDF exists on disk, either from the cache or after a download;
     * printing and file sharing in PDF mode depend on it.
     */
    private String localPdfPath; // 本地下载的pdf 路径
    /**
     * Taken from the latest successful fetch and formatted for the print document name and share
     * titles.
     */
    private String timestamp;
    /**
     * Reused across fetches and cleared at the start of each one; it is created in onCreate before
     * the first simulated tab tap.
     */
    private Map<String, Object> requestParams;

    /**
     * Full URL of the currently shown variant; it is reset to empty when each successful response
     * is handled, so a response with no document leaves sharing blocked.
     */
    private String pdfUrl;

    private String vipId;
    private String subject;
    private String beginTime;
    private String endTime;
    private String childName;
    private Handler handler;
    private boolean shouldResetScroll;

    /**
     * Keys are read exactly as written here; a missing extra leaves its field null.
     */
    private void readIntentExtras() {
        this.vipId = getIntent().getStringExtra("vipId");
        this.subject = getIntent().getStringExtra("subject");
        this.beginTime = getIntent().getStringExtra("begintime");
        this.endTime = getIntent().getStringExtra("endtime");
        this.childName = getIntent().getStringExtra("child_name");
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout.
     */
    private void initViews() {
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        webView = (WebView) findViewById(R.id.web_view);
        CommenUtil.configureWebView(webView);
        pdfView = (PDFView) findViewById(R.id.pdf_view);

        tabNoAnswer = (TextView) findViewById(R.id.tab_no_answer);
        hintNoAnswer = (TextView) findViewById(R.id.hint_no_answer);
        tabWithAnswer = (TextView) findViewById(R.id.tab_with_answer);
        hintWithAnswer = (TextView) findViewById(R.id.hint_with_answer);
        progressContainer = (LinearLayout) findViewById(R.id.progress_linear);
        emptyContainer = findViewById(R.id.empty_view);

        loadingLayout = findViewById(R.id.rl_loading);
        loadingGif = findViewById(R.id.gif_loading);
        loadingGif.setImageResource(R.drawable.loading);

        // Created from onCreate, so the handler uses the main thread's looper and its messages run
        // on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 110 is posted by loadPdf half a second after a PDF starts rendering; it
                // ends the loading dialog and re-enables taps on the PDF view.
                if (msg.what == 110) {
                    dismissLoading();
                    pdfView.setClickable(true);
                }
            }
        };

    }

    private String trainRecommendUrl = "https://web.learning.example/app/index.html#/train-recommend";

    /**
     * Dispatches taps by view id to back, tab switches, share and print.
     */
    public void doClick(View view) {

        switch (view.getId()) {

            case R.id.back_btn:
                finish();
                break;

            case R.id.layout_no_answer:
                // The guard skips a refetch when this tab is already selected; the selection
                // changes before the fetch starts, so the response check in fetchQuestionPdf
                // compares against the new tab.
                if (!tabNoAnswer.isSelected()) {
                    tabNoAnswer.setSelected(true);
                    tabWithAnswer.setSelected(false);
                    tabNoAnswer.setTextColor(getResources().getColor(R.color.white));
                    hintNoAnswer.setVisibility(View.VISIBLE);
                    tabWithAnswer.setTextColor(getResources().getColor(R.color.tab_text_color));
                    hintWithAnswer.setVisibility(View.INVISIBLE);
                    // A first argument of 0 asks the server for the variant without answers.
                    fetchQuestionPdf(0, 1);   // 无答案
                    if (!isHtmlMode && shouldResetScroll) {
                        pdfView.scrollTo(0, 0);
                    }
                }

                break;

            case R.id.layout_with_answer:
                if (!tabWithAnswer.isSelected()) {
                    tabWithAnswer.setSelected(true);
                    tabNoAnswer.setSelected(false);
                    tabNoAnswer.setTextColor(getResources().getColor(R.color.tab_text_color));
                    hintNoAnswer.setVisibility(View.INVISIBLE);
                    tabWithAnswer.setTextColor(getResources().getColor(R.color.white));
                    hintWithAnswer.setVisibility(View.VISIBLE);
                    // A first argument of 1 asks for the variant with answers.
                    fetchQuestionPdf(1, 1);  // 有答案
                    if (!isHtmlMode && shouldResetScroll) {
                        pdfView.scrollTo(0, 0);
                    }
                }
                break;

            case R.id.icon_right:
                // The loading dialog is shown before sharing; each share path dismisses it, and
                // the catch dismisses it if sharePdf throws.
                try {
                    showLoadingText("");
                    sharePdf();
                } catch (Exception e) {
                    dismissLoading();
                    Logger.debug(logTag, "getPdf error:" + e.getMessage());
                    break;
                }
                break;

            case R.id.printer_btn:
                // 使用 Android 原生的PrintManager 打印
                printPdf();
                break;

        }
    }


    /**
     * HTML mode prints the live WebView through the helper; PDF mode needs a file on disk and
     * prints it with the system PrintManager in colour.
     */
    private void printPdf() {
        String path = localPdfPath;
        if (isHtmlMode) {
            CommenUtil.printWebPage(this.context, webView, logTag);
        } else {
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showToast(context, getString(R.string.try_later));
                return;
            }
            File file = new File(path);
            // 使用 Android 原生的PrintManager 打印
            PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
            // The document name is the formatted timestamp plus ".pdf", so a timestamp formatted
            // as "2024-01-01" gives "2024-01-01.pdf".
            printManager.print("test pdf print", new PdfPrintAdapter(this, path, DateUtils.formatTimestamp(timestamp) + ".pdf"), builder.build());
        }
    }

    /**
     * An empty pdfUrl means no fetch has succeeded yet, or the latest response had no document, so
     * the user is asked to try later and the loading dialog is closed.
     */
    private void sharePdf() throws Exception {
        if (TextUtils.isEmpty(pdfUrl)) {
            ToastUtils.showToast(context, OrganRecoQuestionWebActivity.this.getString(R.string.try_later));
            dismissLoading();
            return;
        }

        shareToWeChat();
    }

    /**
     * Posts the child, subject, answer flag and time range as a JSON body with the stored user
     * token; the response runs through ApiClient's schedulers before updating views.
     */
    private void fetchQuestionPdf(final int containAnswer, final int token) {
        requestParams.clear();
        requestParams.put("vipId", vipId);
        requestParams.put("subject", subject);
        requestParams.put("containAnswer", containAnswer);
        requestParams.put("beginTime", beginTime);
        requestParams.put("endTime", endTime);

        ApiClient.getInstance().getApiService().generateWrongQuestionPdfSyn(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult result) throws Exception {
                                   // Only a "success" status is parsed; any other status shows the
                                   // server's message and the empty state.
                                   if ("success".equals(result.getStatus())) {
                                       // A response for a variant that no longer matches the
                                       // selected tab is ignored; the newer fetch handles the view.
                                       if (tabWithAnswer.isSelected() != (containAnswer == 1)) {
                                           return;
                                       }
                                       pdfUrl = "";
                                       CustomReturnData returnModel = BaseActivity.gson.fromJson(result.getData(), CustomReturnData.class);
                                       String targetUrl;
                                       // The answer flag selects which URL of the parsed data is
                                       // used: 1 takes the origin-question URL, 0 takes the plain
                                       // PDF URL.
                                       if (containAnswer == 1) {
                                           targetUrl = returnModel.getOriginQuestionPdfUrl();
                                       } else {
                                           targetUrl = returnModel.getPdfUrl();
                                       }
                                       if (!TextUtils.isEmpty(targetUrl)) {
                                           emptyContainer.setVisibility(View.GONE);
                                           setProgressVisible(1);
                                           // The server returns a relative path, so it is prefixed
                                           // with the fixed API host; for example "files/q.pdf"
                                           // becomes that host followed by "files/q.pdf".
                                           pdfUrl = "https://api.learning.example/" + targetUrl;
                                           final String printingId = returnModel.getPrintingId();
                                           timestamp = returnModel.getTimestamp();
                                           // The file extension decides the display mode: a URL
                                           // ending in ".html" opens in the WebView, anything else
                                           // goes to the PDF viewer, and isHtmlMode records the
                                           // choice for print and share.
                                           if (pdfUrl.endsWith(".html")) {
                                               isHtmlMode = true;
                                               pdfView.setVisibility(View.GONE);
                                               scrollView.setVisibility(View.VISIBLE);
                                               webView.loadUrl(pdfUrl);
                                           } else {
                                               isHtmlMode = false;
                                               pdfView.setVisibility(View.VISIBLE);
                                               scrollView.setVisibility(View.GONE);
                                               loadPdf(pdfUrl, printingId);
                                           }
                                       } else {
                                           // An empty URL for the chosen variant hides both
                                           // viewers and shows the empty view.
                                           loadingLayout.setVisibility(View.GONE);
                                           emptyContainer.setVisibility(View.VISIBLE);
                                           pdfView.setVisibility(View.GONE);
                                           scrollView.setVisibility(View.GONE);
                                       }

                                   } else {
                                       ToastUtils.showToast(context, result.getMsg());
                                       loadingLayout.setVisibility(View.GONE);
                                       emptyContainer.setVisibility(View.VISIBLE);
                                       pdfView.setVisibility(View.GONE);
                                       scrollView.setVisibility(View.GONE);
                                   }

                               }
                           }, new ErrorConsumer() {
                    // Network or parsing failures run the base error handling and then show the
                    // same empty state as an unsuccessful status.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        loadingLayout.setVisibility(View.GONE);
                        emptyContainer.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Opens the PDF from a cache file named after the printing id, downloading it first if the
     * file is absent or empty, and keeps taps on the viewer disabled until message 110 arrives.
     */
    private void loadPdf(final String pdfUrl, final String printingId) {
        showLoadingTextCancelable(false, "");
        pdfView.setClickable(false);
        String directoryPath = AppDirs.printDir;
        // The suffix keeps the two variants apart in the cache: with printing id "P7", the
        // with-answer tab uses "P71.pdf" and the no-answer tab uses "P70.pdf".
        String fileName = !tabNoAnswer.isSelected() ? printingId + "1.pdf" : printingId + "0.pdf";

        String filePath = directoryPath + "/" + fileName;

        final File file = new File(filePath);

        // A zero-length file counts as missing, so a leftover empty file is downloaded again
        // instead of rendered.
        if (file.exists() && file.length() > 0) {
            loadingLayout.setVisibility(View.GONE);
            Logger.debug(logTag, "path" + file.getAbsolutePath());
            localPdfPath = file.getAbsolutePath();
            // The delayed message closes the loading dialog and re-enables taps after half a
            // second, whether or not rendering has finished by then.
            handler.sendEmptyMessageDelayed(110, 500);
            pdfView.fromFile(file).defaultPage(0).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    // On a render error the cached file is deleted, so the recursive loadPdf call
                    // finds no file and takes the download branch.
                    dismissLoading();
                    Logger.debug(logTag, "PDF locad error" + throwable.getMessage());
                    MediaFileUtils.deleteFileQuietly(file);
                    loadPdf(pdfUrl, printingId);
                }
            }).load();
        } else {
            loadingLayout.setVisibility(View.GONE);
            DownloadUtil.download(pdfUrl, filePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(final String filePath) {
                    // The path is recorded before rendering, so print and file share can use the
                    // downloaded file right away.
                    localPdfPath = filePath;
                    Logger.verbose(logTag, "onDownloadSuccess: " + filePath);
                    // Rendering and the delayed message are posted with runOnUiThread, so the view
                    // work happens on the main thread whichever thread calls the listener.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessageDelayed(110, 500);
                            pdfView.fromFile(new File(filePath)).defaultPage(0).load();
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    Logger.debug(logTag, "onDownloading: " + progress);

                }

                // A failed download only closes the loading dialog; the viewer keeps whatever it
                // showed before.
                @Override
                public void onError(String message) {
                    dismissLoading();
                    Logger.debug(logTag, "onDownloadFailed: " + message);
                }
            });
        }
    }

    /**
     * Order matters: the views and requestParams must exist before the simulated tap, because the
     * tap starts a fetch that uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_reco_question_web);
        this.context = OrganRecoQuestionWebActivity.this;
        readIntentExtras();
        initViews();
        requestParams = new HashMap<>();
        // Simulating a tap on the no-answer tab selects it and loads that variant as the first
        // screen.
        findViewById(R.id.layout_no_answer).performClick();
    }



    /**
     * HTML mode renders the WebView to a PDF file and shares it from the callback; PDF mode shares
     * the local file when it exists and is below a fixed size limit, and otherwise shares the URL
     * as a web link.
     */
    private void shareToWeChat() {
        WXMediaMessage msg = new WXMediaMessage();
        if (isHtmlMode) {
            sharePdfFromWebView(msg, webView, pdfUrl);
        } else {
            // A null path becomes an empty path, which never exists, so the link branch is taken
            // instead of failing.
            File file = new File(localPdfPath == null ? "" : localPdfPath);
            if (file.exists() && file.length() > 0 && file.length() < 10485759L) {
                //有文件，直接走文件分享
                Logger.debug(logTag, "file exit");
                WXFileObject fileObj = new WXFileObject();
                // When the installed WX app's reported support level is at least a fixed value and
                // the device runs Android N or later, the file is shared through a content URI
                // from PdfUtil instead of a raw path.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context,file);
                    Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else {
                    fileObj.filePath = localPdfPath;
                }
                msg.mediaObject = fileObj;
                // Titles use the begin–end range when both are present, otherwise the formatted
                // timestamp; the with-answer tab adds the contain-answer text before ".pdf".
                if (tabWithAnswer.isSelected()) {
                    if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                        msg.title = String.format(getString(R.string.share_message2), childName, subject, beginTime + "-" + endTime) + context.getResources().getString(R.string.contain_answer) + ".pdf";
                    } else {
                        msg.title = String.format(getString(R.string.share_message2), childName, subject, DateUtils.formatTimestamp(timestamp)) + context.getResources().getString(R.string.contain_answer) + ".pdf";
                    }
                } else {
                    if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                        msg.title = String.format(getString(R.string.share_message2), childName, subject, beginTime + "-" + endTime) + ".pdf";
                    } else {
                        msg.title = String.format(getString(R.string.share_message2), childName, subject, DateUtils.formatTimestamp(timestamp)) + ".pdf";
                    }
                }
            } else {
                //否则直接网页分享
                WXWebpageObject webpageObj = new WXWebpageObject();
                webpageObj.webpageUrl = pdfUrl;
                msg.mediaObject = webpageObj;
                Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.recovery_plan);

                msg.thumbData = ImageLoader.toThumbnailBytes(thumb);
                msg.description = DateUtils.formatTimestamp(timestamp);
                if (tabWithAnswer.isSelected()) {
                    msg.title = String.format(getString(R.string.share_message1), childName, subject) + context.getResources().getString(R.string.contain_answer) + ".pdf";
                } else {
                    msg.title = String.format(getString(R.string.share_message1), childName, subject) + ".pdf";
                }
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id, giving each request
            // its own id; the scene sends the message to a chat session.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
            // In PDF mode the loading dialog closes right after the request is sent; in HTML mode
            // it closes only in the PDF conversion callback.
            dismissLoading();
        }


    }

    /**
     * Creates a new PDF file in the print directory named by the current time in milliseconds, so
     * each call writes a separate file, then converts the WebView into it.
     */
    public void sharePdfFromWebView(final WXMediaMessage msg,

                                    final WebView webView,
                                    final String mOriginUrl) {
        Long ts = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, ts + ".pdf");

        try {
            // Parent directories are created before the file; if creation throws, a share-failed
            // toast is shown and nothing is converted or sent.
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context,getString(R.string.share_failed));
            return;
        }

        Logger.info(logTag, "shareWithPdf url=" + mOriginUrl + ", f.path=" + f.getAbsolutePath());

        // The conversion is asynchronous, and the message is filled and sent only from onSuccess,
        // using the same URI rule and title rules as the PDF-mode file share.
        PdfUtil.printWebViewToPdf(this.context,
                webView, f, new PdfUtil.PrintResultListener() {
                    @Override
                    public void onSuccess() {
                        Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");
                        WXFileObject fileObj = new WXFileObject();

                        if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            String contentPath = PdfUtil.getFileUri(context, f);
                            Logger.info(logTag, "shareWithPdf contentPath=" + contentPath);
                            fileObj.filePath = contentPath;
                        } else {
                            fileObj.filePath = f.getAbsolutePath();
                        }
                        msg.mediaObject = fileObj;
                        if (tabWithAnswer.isSelected()) {
                            if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                                msg.title = String.format(getString(R.string.share_message2), childName, subject, beginTime + "-" + endTime) + context.getResources().getString(R.string.contain_answer) + ".pdf";
                            } else {
                                msg.title = String.format(getString(R.string.share_message2), childName, subject, DateUtils.formatTimestamp(timestamp)) + context.getResources().getString(R.string.contain_answer) + ".pdf";
                            }
                        } else {
                            if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                                msg.title = String.format(getString(R.string.share_message2), childName, subject, beginTime + "-" + endTime) + ".pdf";
                            } else {
                                msg.title = String.format(getString(R.string.share_message2), childName, subject, DateUtils.formatTimestamp(timestamp)) + ".pdf";
                            }
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        SSApplication.wxApi.sendReq(req);
                        dismissLoading();
                    }

                    // A failed conversion is only logged, so nothing is sent and the loading
                    // dialog stays open.
                    @Override
                    public void onError() {
                        Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
                    }
                });
    }
}
