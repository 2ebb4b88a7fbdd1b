/*
 * Shows one generated review exercise, with a question and an answer, and lets the user share or
 * print it. Content arrives as two HTML pages in WebViews or as a PDF in pdfView. onCreate asks
 * the server for the exercise through requestPushQuestion, then loadContent picks HTML or PDF
 * mode. The print and share buttons go through doClick to a popup that sets currentType, which
 * leads to shareToWeixin or checkAndPrint. isHtmlMode, currentType, pendingAction and pdfPath are
 * shared state read by every share and print path. Printer reconnects and post-load or post-print
 * UI changes travel as numeric codes through uiHandler.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import rxcallback.ResponseConsumer;

import app.adapter2.PdfPrintAdapter;

import app.model.ResponseResult;

/**
 * uiHandler codes tie the flow together: 112 ends PDF loading, 113 shows the post-print popup, and
 * 1100, 1101 and 1102 re-enter checkAndPrint after a printer connect succeeds, is lost or fails;
 * the last two also count a retry.
 */
public class SummerReviewDetailDisplayActivity extends BaseActivity {
    private String logTag = "SummerReviewDetailDisplayActivity";
    private View rootView;
    /**
     * Counts lost or failed printer connections. Once it reaches 3, checkAndPrint stops
     * reconnecting and uses the Android print framework. Nothing in this class resets it.
     */
    private int retryCount = 0;
    /**
     * Printer address taken from the second comma-separated field of the saved printer info. It is
     * empty when that info has fewer than three fields, which skips the reconnect path.
     */
    private String deviceIp = "";
    /**
     * Set by loadContent: true when the question URL ends in .html, so content sits in the two
     * WebViews; false when a PDF is shown in pdfView. Share, print and preview each branch on it.
     */
    private boolean isHtmlMode = false;

    private PopupWindow menuPopup;
    /**
     * Shown through message 113 after a print job completes or polling runs out. Its confirm
     * button opens the recycle screen for VIP users.
     */
    private PopupWindow dialogPopup;
    private WebView questionWebView;
    private WebView answerWebView;
    private NestedScrollView scrollView;
    private PDFView pdfView;
    private TextView titleView;
    private SVGAImageView svgaView;

    private Handler uiHandler;
    private Dialog vipDialog;
    private Context hostContext;
    private String questionUrl = "";
    private String answerUrl = "";
    private String subject = "";
    private String station = "";
    /**
     * Server-issued printing id. The downloaded PDF is named printId.pdf, and the id is passed on
     * to the recycle screen.
     */
    private String printId = "";


    /**
     * Holds the job from CommonUtils.startPrintJob for HTML prints. onResume polls it and nulls it
     * once it completes, fails or is cancelled, or the countdown ends.
     */
    private PrintJob printJob;
    /**
     * Countdown of polling ticks. onResume sets it to 5, and at 100 ms per tick the job is watched
     * for about half a second.
     */
    private int print_out_time;
    private Timer mPrintJobTimer;
    private TimerTask mPrintJobTimerTask;

    /**
     * pendingAction records which button opened the type popup, so the popup's choice either
     * shares (modeShare) or prints (modePrint).
     */
    private int modeShare = 1;
    private int modePrint = 2;
    private int pendingAction = modeShare;
    /**
     * Absolute path of the PDF on screen. It stays null in HTML mode and until a local file is
     * found or downloaded; the PDF branches of share and print return early while it is empty.
     */
    private String pdfPath;

    private PopupWindow printPopup;
    /**
     * The window's own attribute object. Popups set its alpha to 0.6 to dim the screen, and their
     * dismiss listeners set it back to 1.0.
     */
    private WindowManager.LayoutParams params;
    private int typeQuestion = 1;
    private int typeAnswer = 2;
    /**
     * Which document the type popup picked, question or answer. Share, print, preview and PDF
     * rendering read it to choose the WebView, URL and title.
     */
    private int currentType = typeQuestion;
    private boolean isVip = false;//是否vip用户

    /**
     * Shares the chosen document to a chat session through the WeChat open SDK. In HTML mode it
     * builds a webpage message and hands it to shareWithPdf, which renders the WebView to a PDF
     * first. In PDF mode it sends the file at pdfPath, or a link to the URL when that file is
     * missing, empty or too large.
     */
    private void shareToWeixin() {
        WXMediaMessage msg = new WXMediaMessage();


        if (isHtmlMode) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            if (currentType == typeQuestion) {
                webpageObject.webpageUrl = questionUrl;
            } else {
                webpageObject.webpageUrl = answerUrl;
            }
            msg.mediaObject = webpageObject;
            Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.receive_sign_default_img);
            msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);
            // The title joins the share1 string, the studentName extra, subject and the station as
            // a Chinese numeral. The answer variant differs only in its suffix.
            if (currentType == typeQuestion) {
                msg.title = (getResources().getString(R.string.share1) + "-" + getIntent().getStringExtra("studentName")
                        + "同学" + subject + "复习—第" + toChineseNumeral(station) + "关.pdf");
            } else {
                msg.title = (getResources().getString(R.string.share1) + "-" + getIntent().getStringExtra("studentName")
                        + "同学" + subject + "复习—第" + toChineseNumeral(station) + "关参考答案.pdf");
            }
            // shareWithPdf replaces the webpage object, thumbnail and title set above with a
            // rendered PDF file and its own copies. Nothing is sent from this branch if rendering
            // fails.
            if (currentType == typeQuestion) {
                shareWithPdf(msg, questionWebView, questionUrl);
            } else {
                shareWithPdf(msg, answerWebView, answerUrl);
            }
        } else {
            // With no file yet, because the download is pending or failed, nothing is shared and
            // no message is shown.
            if (TextUtils.isEmpty(pdfPath)) {
                return;
            }
            File shareFile = new File(pdfPath);
            Logger.error(logTag, "mPdfPath:" + pdfPath);
            // A file is sent as a file only if it exists and is 1 to 10485758 bytes. 10 * 1024 *
            // 1024 - 1 is 10485759, and the >= test turns a file of that size or more into a link.
            if (!shareFile.exists() || shareFile.length() <= 0 || shareFile.length() >= 10 * 1024 * 1024 - 1) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                if (currentType == typeQuestion) {
                    webpageObject.webpageUrl = questionUrl;
                } else {
                    webpageObject.webpageUrl = answerUrl;
                }
                msg.mediaObject = webpageObject;
                Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.receive_sign_default_img);
                msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);
            } else {
                WXFileObject fileObject = new WXFileObject();
                // At or above the checked SDK API level and on Android N or later, the file goes
                // as a content path from PdfUtil.getFileUri instead of a raw file path.
                if ((SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(hostContext, shareFile);
                    Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    fileObject.filePath = pdfPath;
                }
                msg.mediaObject = fileObject;
            }

            Logger.verbose("dev-msg.title", msg.title);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id, and WXSceneSession
            // sends to a chat session.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }

    /**
     * Prints the chosen document. With no saved printer info it goes straight to the Android print
     * framework. Otherwise it opens PrintPreviewActivity when the app-wide printerStatus is 1, or
     * else connects to the saved address on a new thread; each connect callback updates
     * printerStatus and posts a code that calls this method again. It also falls back to the
     * framework after three lost or failed connections, or when no address was parsed.
     */
    private void checkAndPrint() {
        String printerInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(logTag, "checkAndPrint getPrintPractiseDeviceInfo=" + printerInfo);
        if (!TextUtils.isEmpty(printerInfo)) {
            // Needs at least three comma-separated fields: "a,b,c" gives deviceIp "b", while "a,b"
            // leaves it empty.
            String[] deviceInfo = printerInfo.split(",");
            deviceIp = "";
            if (deviceInfo.length >= 3) {
                deviceIp = deviceInfo[1];
                Logger.info(logTag, "mDeviceIp=" + deviceIp);
                FTHelper.INSTANCE.checkState();
            }
            if (SSApplication.printerStatus == 1) {
                openPrintPreview(pdfPath);
            } else {
                // retryCount starts at 0 and rises on each 1101 or 1102, so a printer that keeps
                // failing gets three connect attempts. The fourth pass finds retryCount at 3 and
                // prints through the framework.
                if (retryCount < 3 && !TextUtils.isEmpty(deviceIp)) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // connect runs off the main thread. Its callbacks return through
                            // mainThreadExecutor before touching toasts, printerStatus or the
                            // handler.
                            FTHelper.INSTANCE.connect(deviceIp, new ConnectListener() {
                                @Override
                                public void onDeviceLost(final Exception e) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(hostContext, hostContext.getResources().getString(R.string.device_lost) + ": " + e.getMessage());
                                            SSApplication.printerStatus = 4;
                                            uiHandler.sendEmptyMessage(1101);

                                        }
                                    });
                                }

                                @Override
                                public void onFail(final Exception e) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(hostContext, hostContext.getResources().getString(R.string.connect_error) + ": " + e.getMessage());
                                            SSApplication.printerStatus = 2;
                                            uiHandler.sendEmptyMessage(1102);

                                        }
                                    });
                                }

                                @Override
                                public void onSuccess() {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(hostContext, "连接成功");
                                            // Status 1 is the value the preview branch above tests
                                            // when the 1100 code re-enters this method.
                                            SSApplication.printerStatus = 1;
                                            uiHandler.sendEmptyMessage(1100);

                                        }
                                    });
                                }
                            });
                        }
                    }.start();
                } else {
                    // The HTML path keeps the returned PrintJob so onResume can poll it after the
                    // system print screen closes.
                    if (isHtmlMode) {
                        if (currentType == typeQuestion) {
                            printJob = CommonUtils.startPrintJob(hostContext, questionWebView, logTag);
                        } else {
                            printJob = CommonUtils.startPrintJob(hostContext, answerWebView, logTag);
                        }
                    } else {
                        if (TextUtils.isEmpty(pdfPath)) {
                            return;
                        }
                        String path = pdfPath;
                        File file = new File(path);
                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                        PrintAttributes.Builder builder = new PrintAttributes.Builder();
                        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                        // The job name is the file name plus .pdf, so /dir/123.pdf prints as
                        // 123.pdf.pdf. The PrintJob returned by print() is not kept, so onResume
                        // does not poll this path.
                        PdfPrintAdapter printAdapter = new PdfPrintAdapter(this, path, file.getName() + ".pdf");
                        printManager.print("test pdf print", printAdapter, builder.build());
                    }
                }
            }
        } else {
            // With no saved printer at all, this uses the same fallback as above: the framework
            // prints the chosen WebView or the PDF file.
            if (isHtmlMode) {
                if (currentType == typeQuestion) {
                    printJob = CommonUtils.startPrintJob(hostContext, questionWebView, logTag);
                } else {
                    printJob = CommonUtils.startPrintJob(hostContext, answerWebView, logTag);
                }
            } else {
                if (TextUtils.isEmpty(pdfPath)) {
                    return;
                }
                String path = pdfPath;
                File file = new File(path);
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                PdfPrintAdapter printAdapter = new PdfPrintAdapter(this, path, file.getName() + ".pdf");
                printManager.print("test pdf print", printAdapter, builder.build());
            }
        }
    }
    /**
     * url is first tried as a local file. An existing non-empty file there is shown directly;
     * anything else is downloaded into the print folder as <printId>.pdf. pdfPath is set only
     * once a file is in hand, and sharing and printing read it. Message 112, sent 500 ms later, hides the loading text and makes the view
     * clickable.
     */
    private void loadPdf(String url) {

        // Non-cancelable loading text. Message 112 clears it once the view is made visible, and
        // the error paths call dismissLoading directly.
        showLoadingTextCancelable(false, "");
        final File cacheFile = new File(url);
        if (cacheFile.exists() && cacheFile.length() > 0) {
            scrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            // 112 is posted before loading starts and is not tied to render completion, so it
            // fires 500 ms later either way.
            uiHandler.sendEmptyMessageDelayed(112, 500);
            pdfPath = cacheFile.getAbsolutePath();
            pdfView.fromFile(cacheFile).defaultPage(0).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    dismissLoading();
                    Logger.error(logTag, "PDF locad error" + t.getMessage());
                    // Deleting the unreadable file keeps the next call with the same path from
                    // treating it as a valid file.
                    MediaFileUtils.deleteFileQuietly(cacheFile);
                }
            }).load();
        } else {
            scrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);
            // The target name comes from printId, so requestPushQuestion must set that field
            // before loadContent runs.
            DownloadUtil.download(url, AppDirs.printDir + "/" + printId + ".pdf", new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(final String downloadPath) {
                    // pdfPath is set before rendering. If rendering fails, the file is deleted,
                    // and shareToWeixin then sends a link because the file no longer exists.
                    pdfPath = downloadPath;
                    Logger.error(logTag, "onDownloadSuccess: " + downloadPath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.setVisibility(View.VISIBLE);
                            uiHandler.sendEmptyMessageDelayed(112, 500);
                            pdfView.fromFile(new File(downloadPath)).defaultPage(0).onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable t) {
                                    MediaFileUtils.deleteFileQuietly(new File(downloadPath));
                                    Logger.error(logTag, "PDF locad error:" + t.getMessage());
                                    pdfView.setVisibility(View.GONE);
                                    pdfView.setClickable(false);
                                }
                            }).load();
                        }
                    });

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(String errorInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed download leaves pdfPath unchanged and the PDF view hidden
                            // and unclickable.
                            dismissLoading();
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                            Logger.error(logTag, "onDownloadFailed: " + errorInfo);
                        }
                    });
                }
            });
        }
    }

    /**
     * 加载练习内容（HTML 或 PDF）
     */
    private void loadContent() {
        // Only the question URL chooses the mode; the answer URL is not checked.
        titleView.setText("");
        if (questionUrl.endsWith(".html")) {
            isHtmlMode = true;
            scrollView.setVisibility(View.VISIBLE);
            // Both WebViews load now, so either document can be printed or shared without another
            // load.
            questionWebView.loadUrl(questionUrl);
            answerWebView.loadUrl(answerUrl);
            pdfView.setVisibility(View.GONE);
        } else {
            isHtmlMode = false;
            // In PDF mode only the question PDF is loaded, so pdfPath refers to the question file.
            loadPdf(questionUrl);
        }
    }

    /**
     * 为 SVGAImageView 绑定点击事件，如果是 VIP 用户则跳转到回收站，否则显示 VIP 提示对话框
     */
    private void bindSvgaClick() {
        // Both content views start hidden here. loadContent or loadPdf makes one of them visible
        // once the server answers.
        pdfView.setClickable(false);
        pdfView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        svgaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVip) {
                    Intent intent = new Intent(SummerReviewDetailDisplayActivity.this, SummerReviewDetailRecycleActivity.class);
                    intent.putExtra("subject", subject);
                    intent.putExtra("station", station);
                    intent.putExtra("printId", printId);
                    startActivity(intent);
                } else {
                    showVipDialog();
                }
            }
        });
    }

    /**
     * 读取 Intent 中附带的 subject、station 和 isVip 参数
     */
    private void readIntentExtras() {
        subject = getIntent().getStringExtra("subject");
        station = getIntent().getStringExtra("station");
        // isVip defaults to false, which sends print, share and recycle taps to the VIP dialog.
        isVip = getIntent().getBooleanExtra("isVip", false);
    }

    /**
     * 初始化页面中的所有控件和 Handler，包括：
     * - pdfView、webView、svgaView、titleView
     * - VIP 提示 Popup 和 回收提示 DialogPopup
     * - UI Handler 用于处理延时加载、打印重试等逻辑
     */
    private void initViews() {
        // The window's root view anchors every popup shown with showAtLocation.
        rootView = findViewById(android.R.id.content).getRootView();
        params = getWindow().getAttributes();
        scrollView = findViewById(R.id.scrollView);
        questionWebView = findViewById(R.id.web1);
        answerWebView = findViewById(R.id.web2);
        CommonUtils.configureWebView(questionWebView);
        CommonUtils.configureWebView(answerWebView);
        pdfView = findViewById(R.id.pdfView);
        titleView = findViewById(R.id.tvTitle);
        svgaView = findViewById(R.id.svgaView);

        // Created on the main thread without a Looper argument, so handleMessage runs there. The
        // timer thread and the connect callbacks post to it to reach the UI.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 112) {
                    dismissLoading();
                    pdfView.setClickable(true);
                } else if (msg.what == 113) {
                    // A repeat 113 is ignored while the popup is already up.
                    if (dialogPopup != null && !dialogPopup.isShowing()) {
                        dialogPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        params.alpha = 0.6f;
                        getWindow().setAttributes(params);
                    }
                } else if (msg.what == 1100) {
                    checkAndPrint();
                } else if (msg.what == 1101) {
                    retryCount++;
                    checkAndPrint();
                } else if (msg.what == 1102) {
                    retryCount++;
                    checkAndPrint();
                }
            }
        };
        // Full-screen popup holding the activity_zhiliao_vip_view layout. Its transaction button
        // opens TransactionManageActivity, and its dismiss listener restores window alpha.
        menuPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Not focusable and not dismissed by outside touches; its close button dismisses it.
        menuPopup.setFocusable(false);
        menuPopup.setOutsideTouchable(false);
        View contentView = LayoutInflater.from(hostContext).inflate(R.layout.activity_zhiliao_vip_view, null);
        menuPopup.setContentView(contentView);
        ImageView closeView = contentView.findViewById(R.id.closeView);
        ImageView transactionView = contentView.findViewById(R.id.transactionView);
        transactionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(hostContext, TransactionManageActivity.class));
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
            }
        });
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        dialogPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        dialogPopup.setFocusable(false);
        dialogPopup.setOutsideTouchable(false);
        View dialogContentView = LayoutInflater.from(hostContext).inflate(R.layout.popup_menu_dialog, null);
        dialogPopup.setContentView(dialogContentView);
        ImageView closeButton = dialogContentView.findViewById(R.id.pop_delete);
        ImageView goButton = dialogContentView.findViewById(R.id.pop_ok);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPopup.dismiss();

            }
        });
        // Confirm closes the popup first, then makes the same check as the svgaView click: VIP
        // users open the recycle screen with subject, station and printId, and others get the VIP
        // dialog.
        goButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPopup.dismiss();

                if (isVip) {
                    Intent intent = new Intent(SummerReviewDetailDisplayActivity.this, SummerReviewDetailRecycleActivity.class);
                    intent.putExtra("subject", subject);
                    intent.putExtra("station", station);
                    intent.putExtra("printId", printId);
                    startActivity(intent);
                } else {
                    showVipDialog();
                }
            }
        });
        dialogPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });


         // The animation is decoded from assets and set on svgaView at frame 0. A decode error is
         // ignored.
         SVGAParser svgaLoader = new SVGAParser(hostContext);
         svgaLoader.decodeFromAssets("answer_recycle.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoItem) {
                if (svgaView != null) {
                    svgaView.setVideoItem(svgaVideoItem);
                    svgaView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {
            }
        });
    }

    /**
     * 请求服务器生成题目，成功后加载题目和答案内容
     */
    private void requestPushQuestion() {
        // The loading text stays up until the server answers. A success then hands off to
        // loadContent, and in PDF mode loadPdf shows its own loading text.
        showLoadingText("正在生成中");
        // Inside this method, this map hides the window-attributes field of the same name.
        Map params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("subject", subject);
        params.put("station", station);
        Logger.error(logTag, "map=" + params.toString());
        ApiClient.getInstance().getApiService().pushRevQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult pushQuestion) throws Exception {
                        dismissLoading();
                        Logger.error(logTag, "pushQuestion=" + pushQuestion.getData());
                        // Any status other than "success" only clears the loading text, leaving
                        // both content views hidden.
                        if (pushQuestion.getStatus().equals("success")) {
                            printId = pushQuestion.getData().get("printingId").getAsString();
                            // The response's file paths are appended to a fixed base to form full
                            // URLs. printId is set just before this, because loadPdf names the
                            // download after it.
                            questionUrl = "https://api.app.example//" + pushQuestion.getData().get("questionFilePath").getAsString();
                            answerUrl = "https://api.app.example//" + pushQuestion.getData().get("answerFilePath").getAsString();
                            loadContent();

                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissLoading();
                        Logger.error(logTag, "pushQuestion accept: throwable = " + throwable.getMessage());
                    }
                });
    }


    //开启预览之前，先把html转存为pdf存储到数据中，然后再跳转至预览pdf界面
    public void openPrintPreview(String pdfPath) {
        // The parameter hides the pdfPath field and is ignored in HTML mode. There, the chosen
        // WebView is rendered to a new file, and the preview opens only if rendering succeeds; a
        // failure is only logged.
        if (isHtmlMode) {
            Long timestamp = System.currentTimeMillis();

            // A millisecond timestamp names each file, so repeated previews write new files
            // instead of reusing one.
            File f = new File(AppDirs.printDir, timestamp + ".pdf");
            try {
                // Parent folders are created first. If the file cannot be created, read_file_error
                // is shown and nothing is rendered.
                if (!MediaFileUtils.isFileExisting(f)) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(hostContext, getString(R.string.read_file_error));
                return;
            }
            Logger.info(logTag, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            PdfUtil.printWebViewToPdf(hostContext, currentType == typeQuestion ? questionWebView : answerWebView, f, new PdfUtil.PrintResultListener() {
                @Override
                public void onSuccess() {
                    Logger.info(logTag, "makePafBuyWebView onSuccess f.getAbsolutePath=" + f.getAbsolutePath());
                    Intent intentHaveTrue = new Intent(hostContext, PrintPreviewActivity.class);
                    intentHaveTrue.putExtra("path", f.getAbsolutePath());
                    startActivity(intentHaveTrue);
                }

                @Override
                public void onError() {
                    Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
                }
            });
        } else {
            Intent intent = new Intent(hostContext, PrintPreviewActivity.class);
            intent.putExtra("path", pdfPath);
            startActivity(intent);
        }
    }

    /**
     * Click handler for the back, print and share views. Print and share both open the type popup
     * and differ only in pendingAction, which the popup reads after the user picks question or
     * answer. Non-VIP users get the VIP dialog instead, and unlisted ids do nothing.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.start_printing_btn:
                if (isVip) {
                    pendingAction = modePrint;
                    showPrintPopup();
                } else {
                    showVipDialog();
                }
                break;
            case R.id.iv_share:
                if (isVip) {
                    pendingAction = modeShare;
                    showPrintPopup();
                } else {
                    showVipDialog();
                }
                break;
        }
    }

    /**
     * Builds the popup that picks question or answer. Each choice dismisses it, sets currentType
     * and then runs the action chosen in doClick, so currentType is set before shareToWeixin or
     * checkAndPrint reads it.
     */
    public void initPrintPopup() {
        printPopup = new PopupWindow(this);
        printPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        printPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        printPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        printPopup.setOutsideTouchable(false);
        printPopup.setFocusable(true);
        View popupLayout = LayoutInflater.from(hostContext).inflate(R.layout.pop_print_type_view, null);
        printPopup.setContentView(popupLayout);
        View questionType = popupLayout.findViewById(R.id.question_type);
        View answerType = popupLayout.findViewById(R.id.answer_type);
        questionType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check drops a second tap that lands after the popup was dismissed.
                if (printPopup != null && printPopup.isShowing()) {
                    printPopup.dismiss();
                    currentType = typeQuestion;
                    if (pendingAction == modeShare) {
                        shareToWeixin();
                    } else {
                        checkAndPrint();
                    }
                }
            }
        });
        answerType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printPopup != null && printPopup.isShowing()) {
                    printPopup.dismiss();
                    currentType = typeAnswer;
                    if (pendingAction == modeShare) {
                        shareToWeixin();
                    } else {
                        checkAndPrint();
                    }
                }
            }
        });
        printPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    // 通过 WebView 生成pdf文件，存到微信分享
    public void shareWithPdf(WXMediaMessage msg, WebView originUrl, String url) {
        // Each share renders into a new file under printDir, named by the current time in
        // milliseconds.
        Long timestamp = System.currentTimeMillis();

        File f = new File(AppDirs.printDir, timestamp + ".pdf");
        try {
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(hostContext, getString(R.string.read_file_error));
            return;
        }
        Logger.info(logTag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        // The message is completed and sent only in onSuccess. onError just logs, so a failed
        // render shares nothing.
        PdfUtil.printWebViewToPdf(hostContext, originUrl, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject stickerObject = new WXFileObject();
                // Same content-path rule as the file branch of shareToWeixin.
                if ((SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(hostContext, f);
                    Logger.info(logTag, "shareWithPdf contentPath=" + contentPath);
                    stickerObject.filePath = contentPath;
                } else {
                    stickerObject.filePath = f.getAbsolutePath();
                }
                // This overwrites the webpage object, thumbnail and title the caller set.
                msg.mediaObject = stickerObject;
                Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.receive_sign_default_img);
                msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);
                if (currentType == typeQuestion) {
                    msg.title = (getResources().getString(R.string.share1) + "-" + getIntent().getStringExtra("studentName")
                            + "同学" + subject + "复习—第" + toChineseNumeral(station) + "关.pdf");
                } else {
                    msg.title = (getResources().getString(R.string.share1) + "-" + getIntent().getStringExtra("studentName")
                            + "同学" + subject + "复习—第" + toChineseNumeral(station) + "关参考答案.pdf");
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
            }

            @Override
            public void onError() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }

    /**
     * Shows the type popup centered over rootView and dims the window to 0.6; the popup's dismiss
     * listener restores 1.0. A null or already showing popup is left alone.
     */
    public void showPrintPopup() {
        if (printPopup != null && !printPopup.isShowing()) {
            printPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            params.alpha = 0.6f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Dismisses and replaces any earlier VIP dialog, so the field refers to at most one. The first
     * listener closes it and clears the field; the second opens TransactionManageActivity.
     */
    public void showVipDialog() {
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
        vipDialog = DialogHelper.createDetailDialog(hostContext, hostContext.getResources().getString(R.string.vip_update_wx_tip), "", true, true,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vipDialog != null && vipDialog.isShowing()) {
                            vipDialog.dismiss();
                            vipDialog = null;
                        }
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(hostContext, TransactionManageActivity.class));
                    }
                });
    }

    /**
     * The call order matters. hostContext must be set before initViews and initPrintPopup inflate
     * layouts with it, and readIntentExtras must run before requestPushQuestion sends subject and
     * station.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summer_review_detail_display);
        hostContext = this;
        initViews();
        initPrintPopup();
        readIntentExtras();
        bindSvgaClick();
        requestPushQuestion();
    }

    /**
     * Stops print polling and drops queued handler messages, so a delayed 112, 113 or reconnect
     * code cannot touch views after the activity is destroyed. Any open VIP dialog is dismissed
     * too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPrintJobTimer != null) {
            mPrintJobTimer.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
    }

    /**
     * Runs on every return to the screen, including from the system print screen. If an HTML print
     * job is held, a Timer polls it every 100 ms on its own thread. A completed job, or the
     * countdown reaching 0, posts 113 to show dialogPopup 500 ms later; a failed or cancelled job
     * ends polling without it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (printJob != null) {
            print_out_time = 5;
            mPrintJobTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Starting at 5, the ticks at 0, 100, 200, 300 and 400 ms count down to 0. The
                    // tick at about 500 ms takes the else branch, so an unfinished job is given up
                    // after roughly half a second.
                    if (print_out_time > 0) {
                        print_out_time--;
                        Logger.debug(logTag,
                                "mPrintJob check TimerTask print_out_time=" + print_out_time);
                        if (printJob != null && printJob.isStarted()) {
                            Logger.debug(logTag, " mPrintJob isStarted");

                        }
                        if (printJob != null && printJob.isQueued()) {
                            Logger.debug(logTag, "mPrintJob isQueued");
                        }
                        if (printJob != null && printJob.isCompleted()) {
                            uiHandler.sendEmptyMessageDelayed(113, 500);
                            Logger.debug(logTag, "mPrintJob isCompleted");
                            mPrintJobTimer.cancel();
                            printJob = null;
                        }
                        if (printJob != null && printJob.isBlocked()) {
                            Logger.debug(logTag, "mPrintJob isBlocked");

                        }
                        if (printJob != null && printJob.isFailed()) {
                            Logger.debug(logTag, "mPrintJob isFailed");
                            mPrintJobTimer.cancel();
                            printJob = null;
                        }
                        if (printJob != null && printJob.isCancelled()) {
                            Logger.debug(logTag, "mPrintJob isCancelled");
                            mPrintJobTimer.cancel();
                            printJob = null;
                        }
                    } else {
                        uiHandler.sendEmptyMessageDelayed(113, 500);
                        Logger.debug(logTag, "print_out_time == 0, check finish");
                        mPrintJobTimer.cancel();
                        printJob = null;
                    }
                }
            };
            // Any earlier timer is cancelled first, so only the newest timer keeps polling.
            if (mPrintJobTimer != null) {
                mPrintJobTimer.cancel();
            }
            mPrintJobTimer = new Timer();
            mPrintJobTimer.schedule(mPrintJobTimerTask, 0, 100);
        }
    }

    /**
     * Maps station numbers "1" to "21" to Chinese numerals for share titles; for example, "12"
     * gives 十二. Any other string, such as "0" or "22", gives 零, and a null argument throws
     * NullPointerException from the switch.
     */
    private String toChineseNumeral(String numberStr) {
        switch (numberStr) {
            case "1":
                return "一";
            case "2":
                return "二";
            case "3":
                return "三";
            case "4":
                return "四";
            case "5":
                return "五";
            case "6":
                return "六";
            case "7":
                return "七";
            case "8":
                return "八";
            case "9":
                return "九";
            case "10":
                return "十";
            case "11":
                return "十一";
            case "12":
                return "十二";
            case "13":
                return "十三";
            case "14":
                return "十四";
            case "15":
                return "十五";
            case "16":
                return "十六";
            case "17":
                return "十七";
            case "18":
                return "十八";
            case "19":
                return "十九";
            case "20":
                return "二十";
            case "21":
                return "二十一";
            default:
                return "零";
        }
    }
}
