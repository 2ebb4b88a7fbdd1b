/*
 * Fetches a report PDF for one member, subject and date range, shows it in a PDFView and shares it
 * to WeChat. onCreate builds the views, reads the intent extras and simulates a tap on the first
 * tab, which runs loadData. loadData asks the server to generate the PDF, stores the returned url,
 * printingId, fileName, timestamp and reclaimed flag in fields, and passes the url to loadPdf.
 * loadPdf uses a cached copy or downloads one, then renders it and records pdfPath. The share and
 * follow-up buttons later read those same fields, so they depend on a load having finished.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.github.barteksc.pdfviewer.PDFView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CustomReturnData;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.model.ResponseResult;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecoQuestionWebActivity extends BaseActivity {
    private TextView checkText, checkLine, unCheckText, unCheckLine, checkButton, retryText;
    private String vipId;
    private String subject;
    private List<StudyReportData.KnowledgePointMasteryListBean> knowledgePointList;
    private LinearLayout progressLayout, emptyLayout;
    private String beginTime, endTime;
    private Context context;
    private PDFView pdfView;
    private String tag = "RecoQuestionWebActivity";

    private Map<String, Object> params;
    private RelativeLayout pdfLoadingLayout;
    private SVGAImageView svgaView;
    private GifView gifView;
    /**
     * Filled by loadData and loadPdf; shareToWeChat and the reco_un_tip click read them, so they
     * stay null or empty until a successful load.
     */
    private String pdfUrl,timestamp,printingId,fileName,pdfPath;
    /**
     * Created in initViews, so loadPdf must not run before initViews. Message 110 hides loading
     * and makes the PDF clickable, while 111 only hides loading.
     */
    private Handler handler;
    /**
     * Decides which activity the reco_un_tip button opens; it is set from the latest successful
     * response.
     */
    private boolean reclaimed;

    /* 加载pdf */
    private void loadPdf(final String path, final String printingId) {
        showLoadingTextCancelable(false, "");
        // The suffix follows the selected tab, so each answer variant gets its own cache file:
        // printingId "A7" with checkText selected gives printDir/A70.pdf, and with unCheckText
        // selected gives A71.pdf. This matches the containAnswer value that doClick sends for that
        // tab.
        final String filePath = AppDirs.printDir + "/" + printingId + (!checkText.isSelected() ? 1 : 0) + ".pdf";
        final File file = new File(filePath);
        // A zero-length file counts as missing and goes to the download branch, so an empty file
        // left by an earlier attempt is fetched again.
        if (file.exists() && file.length() > 0) {
            pdfLoadingLayout.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            // Loading stays up and the view stays unclickable until this message arrives after 500
            // ms.
            handler.sendEmptyMessageDelayed(110, 500);
            pdfPath = file.getAbsolutePath();
            Logger.debug(tag, "path" + file.getAbsolutePath());
            pdfView.fromFile(file)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            checkButton.setVisibility(View.GONE);
                            dismissLoading();
                            Logger.debug(tag, "PDF locad error" + t.getMessage());
                            // Deleting the bad cached file before calling again makes the second
                            // loadPdf call miss the cache and download a fresh copy.
                            MediaFileUtils.deleteFileQuietly(file);
                            loadPdf(path, printingId);
                        }
                    })
                    .load();
        } else {
            // 下载文件
            pdfLoadingLayout.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            // Clicks stay off until handler message 110 is posted after a successful render.
            pdfView.setClickable(false);
            // UI changes in onSuccess and onError are posted through runOnUiThread. onProgress
            // only logs.
            DownloadUtil.download(path, filePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    Logger.debug(tag, "onDownloading: " + progress);
                }

                @Override
                public void onSuccess(final String path) {
                    // shareToWeChat reads this path to decide whether to send the file itself or a
                    // link.
                    pdfPath = path;
                    Logger.info(tag, "onDownloadSuccess: " + path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkButton.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            pdfLoadingLayout.setVisibility(View.GONE);
                            pdfView.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(110, 500);
                            pdfView.fromFile(new File(path))
                                    .defaultPage(0)
                                    .onError(new OnErrorListener() {
                                        @Override
                                        public void onError(Throwable t) {
                                            // A render failure on a freshly downloaded file does
                                            // not retry. It only hides loading and shows the empty
                                            // layout.
                                            handler.sendEmptyMessage(111);
                                            checkButton.setVisibility(View.GONE);
                                            pdfLoadingLayout.setVisibility(View.GONE);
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
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(111);
                            checkButton.setVisibility(View.GONE);
                            pdfLoadingLayout.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    Logger.debug(tag, "onDownloadFailed: " + msg);
                }
            });
        }

    }

    /* 加载Intent传递过来的extras */
    private void loadIntentExtras() {
        // Any missing extra comes back as null. beginTime and endTime then go into the request as
        // null, and shareToWeChat falls back to the timestamp title.
        vipId = getIntent().getStringExtra("vipId");
        knowledgePointList = (List<StudyReportData.KnowledgePointMasteryListBean>) getIntent().
                getSerializableExtra("list");
        subject = getIntent().getStringExtra("subject");
        beginTime = getIntent().getStringExtra("begintime");
        endTime = getIntent().getStringExtra("endtime");
    }

    /* 初始化views */
    @SuppressLint("JavascriptInterface")
    private void initViews() {
        checkText = findViewById(R.id.report_check_2);
        checkLine = findViewById(R.id.report_check_1);
        unCheckText = findViewById(R.id.report_un_check_2);
        unCheckLine = findViewById(R.id.report_un_check_1);
        pdfView = findViewById(R.id.pdfView);

        progressLayout = findViewById(R.id.report_share);
        emptyLayout = findViewById(R.id.report_download);
        pdfLoadingLayout = findViewById(R.id.pdfLoadingLayout);
        gifView = findViewById(R.id.chb_loading_gif);
        gifView.setImageResource(R.mipmap.smartlab_loading_black);
        svgaView = findViewById(R.id.svgaView);
        // Decodes the loading animation from assets. The null check on svgaView guards a
        // completion that arrives after the views are gone, and stepToFrame(0, true) plays from
        // the first frame.
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (svgaView != null) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.stepToFrame(0, true);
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
        checkButton = findViewById(R.id.reco_un_tip);
        retryText = findViewById(R.id.record_share_tip);
        // The no-argument Handler binds to the looper of the thread that builds it. Because
        // initViews runs from onCreate, messages are handled on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 110:
                        dismissLoading();
                        pdfView.setClickable(true);
                        break;
                    case 111:
                        dismissLoading();
                        break;
                }
            }
        };
    }


    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(tag, "url:" + url);
            onPageLoadFinished();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default implementation cancels the load
            super.onReceivedSslError(view, handler, error);
            Logger.debug(tag, "onReceivedSslError");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("ansen", "拦截url:" + url);
            // Returning true stops the WebView from loading this one url and shows a toast
            // instead.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(RecoQuestionWebActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            }
            // Non-http schemes are handed to the system with ACTION_VIEW. If no app can handle
            // them, startActivity throws and the default handling takes over.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            // false lets the WebView load http and https urls itself.
            return false;
        }
    };

    private void onPageLoadFinished() {

    }

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            // The alert is confirmed at once, so the page's script carries on while the dialog is
            // still showing.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug("ansen", "网页标题:" + title);
        }
    };


    /**
     * An empty pdfUrl means no PDF has loaded for the current tab, so sharing stops with a toast.
     * Callers wrap this call so that any exception also dismisses loading.
     */
    private void checkAndShare() throws Exception {
        if (TextUtils.isEmpty(pdfUrl)) {
            ToastUtils.showToast(context, getString(R.string.toast_generate_pdf));
            dismissLoading();
            return;
        }
        shareToWeChat();
    }

    /* 加载pdf报告数据 */
    private void loadData(int containAnswer, final int isHavePdf) {
        // The shared params map is cleared and refilled on each call, so a value from the previous
        // tab's request never leaks into this one.
        checkButton.setVisibility(View.GONE);
        params.clear();
        params.put("vipId", vipId);
        params.put("subject", subject);
        params.put("containAnswer", containAnswer);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        ApiClient.getInstance().getApi().generateWrongQuestionPdfSyn(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult t) throws Exception {
                        // Only the literal status "success" counts. Any other status shows the
                        // server's message.
                        if ("success".equals(t.getStatus())) {
                            // Cleared before parsing, so a response without a PDF leaves sharing
                            // disabled instead of keeping the other tab's url.
                            pdfUrl = "";
                            CustomReturnData data = gson.fromJson(t.getData(), CustomReturnData.class);
                            String pdf = data.getPdfUrl();
                            if (!TextUtils.isEmpty(pdf)) {
                                emptyLayout.setVisibility(View.GONE);
                                pdfView.setVisibility(View.GONE);
                                setProgressLayoutVisible(1);
                                // The server returns a relative path, and it is appended to a
                                // fixed base url.
                                pdfUrl = "https://api.study-app.example/" + pdf;
                                printingId = data.getPrintingId();
                                fileName = data.getFileName();
                                timestamp = data.getTimestamp();
                                reclaimed = data.isReclaimed();
                                loadPdf(pdfUrl, printingId);
                            } else {
                                pdfLoadingLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                pdfView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, t.getMsg());
                            pdfLoadingLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            // Only this failure branch changes the retry text. The no-PDF branch
                            // and the error consumer leave it as it was.
                            retryText.setText(R.string.network_error_return);
                            pdfView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        pdfLoadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.GONE);
                    }
                });
    }

    /* 分享到微信 */
    private void shareToWeChat() {
        WXMediaMessage msg = new WXMediaMessage();
        File file = new File(pdfPath == null ? "" : pdfPath);
        // Only a non-empty local file below 10 * 1024 * 1024 - 1 = 10485759 bytes is sent as a
        // file. A larger file, or one that was never downloaded, is shared as a link to pdfUrl.
        if (file.exists() && file.length() > 0 && (file.length() < 10 * 1024 * 1024 - 1)) {
            Logger.debug(tag, "file exit");
            WXFileObject wxFileObj = new WXFileObject();
            wxFileObj.filePath = pdfPath;
            msg.mediaObject = wxFileObj;

            if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                // Both dates present gives a title built from the range. Otherwise the title uses
                // the response timestamp, and ".pdf" is added in either case.
                msg.title = String.format(getString(R.string.report_title), beginTime, endTime) + ".pdf";
            } else {
                msg.title = String.format(getString(R.string.reco_reorts_50_str), DateUtils.formatDate(timestamp)) + ".pdf";
            }
        } else {
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = pdfUrl;
            msg.mediaObject = webObj;
            // The link message has no file preview, so the launcher icon is decoded and attached
            // as its thumbnail bytes.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.smartlab_ic_launcher);
            msg.thumbData = ImageLoader.bitmapToBytes(thumb);
            msg.title = getString(R.string.title_shared);
            msg.description = DateUtils.formatDate(timestamp) + "\n" + subject;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a chat session, not to the timeline or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);

        dismissLoading();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.reco_ques_check:
                // Tapping the tab that is already selected does nothing, which avoids a second
                // request for the same variant.
                if (!checkText.isSelected()) {
                    checkText.setSelected(true);
                    unCheckText.setSelected(false);
                    checkText.setTextColor(getResources().getColor(R.color.white));
                    checkLine.setVisibility(View.VISIBLE);
                    unCheckText.setTextColor(getResources().getColor(R.color.smartlab_text_dark_gray));
                    unCheckLine.setVisibility(View.INVISIBLE);
                    // containAnswer 0 pairs with checkText being selected, which gives cache
                    // suffix 0 in loadPdf.
                    loadData(0, 1);
                }
                break;
            case R.id.reco_ques_un_check:
                if (!unCheckText.isSelected()) {
                    unCheckText.setSelected(true);
                    checkText.setSelected(false);
                    checkText.setTextColor(getResources().getColor(R.color.smartlab_text_dark_gray));
                    checkLine.setVisibility(View.INVISIBLE);
                    unCheckText.setTextColor(getResources().getColor(R.color.white));
                    unCheckLine.setVisibility(View.VISIBLE);
                    // containAnswer 1 pairs with checkText not being selected, which gives cache
                    // suffix 1.
                    loadData(1, 1);
                }
                break;
            case R.id.report_share:
                try {
                    // Loading is shown before sharing. Both checkAndShare's early return and the
                    // catch below dismiss it, and shareToWeChat does the same on success.
                    showLoadingText("");
                    checkAndShare();
                } catch (Exception e) {
                    dismissLoading();
                    Logger.debug(tag, "getPdf error:" + e.getMessage());
                }
                break;
            case R.id.reco_un_tip:
                Intent intent = new Intent();
                // Both targets get pushId, pushtype and fileName. Only AnswerRecycleActivity also
                // gets printingId as mPrinID.
                if (reclaimed) {//检查批改报告
                    intent.setClass(context, PCheckReseltActivity.class);
                } else {//回收记录
                    intent.setClass(context, AnswerRecycleActivity.class);
                    intent.putExtra("mPrinID", printingId);
                }

                intent.putExtra("pushId", printingId);
                intent.putExtra("pushtype", "1");
                // fileName travels in the intent's type field, not as a named extra.
                intent.setType(fileName);
                context.startActivity(intent);
                break;
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posted through runOnUiThread, so it can be called from any thread. A value of 1 shows the
     * layout and any other value hides it.
     */
    public void setProgressLayoutVisible(final int visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible == 1) {
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reco_question_web_activity);
        // The context must be set before initViews, because the SVGAParser there is built from it.
        context = this;
        initViews();
        loadIntentExtras();
        // The map has to exist before the simulated tap below, because that tap can reach
        // loadData, which clears and fills params.
        params = new HashMap<>();
        // Starts the first load without user input, running the same handling as a tap on that
        // tab.
        findViewById(R.id.reco_ques_check).performClick();
    }
}
