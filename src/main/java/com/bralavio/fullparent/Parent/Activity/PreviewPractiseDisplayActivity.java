/*
 * Asks the server to generate a practice paper for one unit and shows it, either as two web pages
 * (question and answer) or as a question PDF while the answer PDF downloads in the background.
 * Print and share taps open a popup that sets selectedType; the popup then calls shareToWeChat or
 * checkAndPrint, depending on actionMode. If inServer is false, a recharge dialog shows instead.
 * Printing tries a saved networked printer first, and its connection callbacks post handler
 * messages that run checkAndPrint again. After three failed attempts it falls back to the system
 * print service. onCreate must build the handler, popups and shared window params before any of
 * these paths post to them.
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
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import log.Logger;

import app.model.BaseEvent;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import app.adapter2.PdfPrintAdapter;

public class PreviewPractiseDisplayActivity extends BaseActivity {
    private String tag = "PreviewPractiseDisplayActivity";
    private Context context;
    private LinearLayout generatingLayout, resultLayout;
    private NestedScrollView scrollView;
    private WebView questionWebView, answerWebView;
    private PDFView pdfView;
    private TextView titleView;
    private SVGAImageView animView;
    private Dialog rechargeDialog;
    private View rootView;
    private PopupWindow rechargePopup, recyclePopup, optionPopup;
    private Handler handler;
    private WindowManager.LayoutParams windowParams;
    /**
     * Counts failed or lost printer connections. It rises only in the 1101 and 1102 handler
     * branches, and checkAndPrint reconnects only while it is below 3.
     */
    private int retryCount = 0;
    /**
     * Set only by the web-page system-print branches of checkAndPrint. onResume polls it and
     * clears it once the job ends or the polling runs out.
     */
    private PrintJob printJob;
    /**
     * Remaining polling ticks. onResume sets it to 5 and the timer task takes one off each second.
     */
    private int printOutTime;
    private TimerTask printCheckTask;
    private Timer printTimer;
    /**
     * The second comma-separated field of the saved printer info. It stays empty when there is no
     * info or fewer than three fields, and an empty value blocks reconnect attempts.
     */
    private String deviceIp = "";
    /**
     * Set by showContent from the question URL's suffix. It picks the web-page or PDF branch in
     * sharing, printing and customPrint.
     */
    private boolean isHtml = false;
    /**
     * Local files for the question and answer PDFs. Each stays null until loadPdf or the answer
     * download fills it, and print and share of a PDF paper return early while the chosen one is
     * empty.
     */
    private String pdfPath, answerPdfPath;
    /**
     * Filled by prepushQuestion from the server response before showContent runs.
     */
    private String questionUrl = "", answerUrl = "";
    private String subject = "", unitId = "", grade = "", unitName = "", printId = "";
    private int version;
    private boolean inServer = false;
    /**
     * actionMode is set by doClick before the option popup opens. The popup's handlers read it to
     * choose between sharing and printing.
     */
    private int MODE_PRINT = 1, MODE_SHARE = 2;
    private int actionMode = MODE_PRINT;
    /**
     * Set by the option popup just before sharing or printing. It selects the web view, URL or
     * local path and the title suffix.
     */
    private int TYPE_QUESTION = 1, TYPE_ANSWER = 2;
    private int selectedType = TYPE_QUESTION;

    /**
     * Shares the chosen paper to a WeChat chat. For a web-page paper it fills a link message and
     * title, then hands off to sharePdfToWeChat, which renders the page to a PDF and sends it
     * asynchronously. For a PDF paper it sends at once, as a file when the local copy qualifies,
     * otherwise as a link.
     */
    private void shareToWeChat() {
        WXMediaMessage msg = new WXMediaMessage();
        if (isHtml) {
            WXWebpageObject webpage = new WXWebpageObject();
            //分享型卷链接
            if (selectedType == TYPE_QUESTION) {
                webpage.webpageUrl = questionUrl;
            } else {
                webpage.webpageUrl = answerUrl;
            }
            msg.mediaObject = webpage;
            // The thumbnail is the app's PDF logo drawable, turned into bytes by
            // ImageLoader.toThumbData.
            msg.thumbData = ImageLoader.toThumbData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_pdf_logo));
            if (selectedType == TYPE_QUESTION) {
                // Title format is app name, "-", child name, "同学", subject, the practise-paper
                // string, "-", the unitName extra, then ".pdf". The answer title ends in
                // "参考答案.pdf" instead.
                msg.title = getResources().getString(R.string.app_name) + "-"
                        + SSApplication.getChildInfo().getChildName()
                        + "同学" + subject + context.getResources().getString(R.string.practise_paper) + "-"
                        + getIntent().getStringExtra("unitName") + ".pdf";

            } else {
                msg.title = getResources().getString(R.string.app_name) + "-"
                        + SSApplication.getChildInfo().getChildName()
                        + "同学" + subject + context.getResources().getString(R.string.practise_paper) + "-"
                        + getIntent().getStringExtra("unitName") + "参考答案.pdf";
            }
            //网页转成PDF后分享
            if (selectedType == TYPE_QUESTION) {
                // sharePdfToWeChat overwrites mediaObject, thumbData and title on success, so the
                // link object set above is not what gets sent.
                sharePdfToWeChat(msg, questionWebView, questionUrl);
            } else {
                sharePdfToWeChat(msg, answerWebView, answerUrl);
            }


        } else {
            //本地PDF文件分享
            String sharePath = selectedType == TYPE_QUESTION ? pdfPath : answerPdfPath;
            if (TextUtils.isEmpty(sharePath)) {
                // Each path is set only after a local file is found or a download succeeds. Until
                // then, sharing that PDF paper does nothing.
                return;
            }
            File file = new File(sharePath);
            Logger.debug(tag, "mPdfPath:" + sharePath);
            // Size limit: 1024 * 1024 * 10 - 1 = 10485759, and the test is strict, so the file
            // must be 1 to 10485758 bytes. A missing, empty or larger file is shared as the paper
            // link instead.
            if (file.exists() && file.length() > 0 && file.length() < 1024 * 1024 * 10 - 1) {
                // pdf
                WXFileObject fileObject = new WXFileObject();
                // 较新的微信版本在 Android 7.0 及以上使用 content 路径
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, file);
                    Logger.info(tag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    // Below the WeChat API threshold, or before Android 7.0, the absolute file
                    // path is passed unchanged.
                    fileObject.filePath = sharePath;
                }
                msg.mediaObject = fileObject;

            } else {
                // Link fallback, used when the local file is missing, empty or too large.
                WXWebpageObject webpage = new WXWebpageObject();
                //分享型卷链接
                if (selectedType == TYPE_QUESTION) {
                    webpage.webpageUrl = questionUrl;
                } else {
                    webpage.webpageUrl = answerUrl;
                }
                msg.mediaObject = webpage;
                msg.thumbData = ImageLoader.toThumbData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_pdf_logo));

            }

            Logger.verbose("alex-msg.title", msg.title);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction tag.
            // WXSceneSession sends the message to a chat session.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }

    /**
     * Chooses between the saved printer and system printing. With no saved device info it prints
     * through the system at once. If the printer is connected (printerStatus 1), it goes to
     * customPrint. Otherwise, while retryCount < 3 and an IP is known, it connects on a background
     * thread, and each callback posts a handler message that calls this method again. For example,
     * three connect failures raise retryCount to 3, so the fourth pass prints through the system.
     */
    private void checkAndPrint() {
        String printPath = selectedType == TYPE_QUESTION ? pdfPath : answerPdfPath;
        // A PDF paper needs a downloaded path. A web-page paper prints from its web view, so it
        // does not need one.
        if (!isHtml && TextUtils.isEmpty(printPath)) {
            return;
        }
        // 检查设置和打印机状态
        String deviceInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(tag, "checkAndPrint getPrintPractiseDeviceInfo=" + deviceInfo);
        if (!TextUtils.isEmpty(deviceInfo)) {
            // The saved info needs at least three comma-separated fields, and only the second is
            // used. For example, "x,y,z" gives deviceIp "y".
            String[] deviceInfoArray = deviceInfo.split(",");
            // Cleared on each pass, so an IP from an earlier call is not reused when the current
            // info has fewer than three fields.
            deviceIp = "";
            if (deviceInfoArray.length >= 3) {
                deviceIp = deviceInfoArray[1];
                Logger.info(tag, "mDeviceIp=" + deviceIp);
                FTHelper.INSTANCE.checkState();
            }
            // printerStatus is an application-wide field. The connect callbacks below set it to 1,
            // 2 or 4.
            if (SSApplication.printerStatus == 1) {//已连接
                customPrint(printPath);
            } else {
                if (retryCount < 3 && !TextUtils.isEmpty(deviceIp)) {
                    // The connection runs on a new thread. Each callback switches to the
                    // main-thread executor before it touches toasts, printerStatus or the handler.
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
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.pairing_error_tips) + ": " + e.getMessage());
                                            SSApplication.printerStatus = 2;
                                            // Message 1102 makes the handler add one to retryCount
                                            // and run checkAndPrint again.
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
                                            SSApplication.printerStatus = 1;
                                            // Message 1100 runs checkAndPrint again without
                                            // counting a retry. With printerStatus now 1, that
                                            // pass calls customPrint.
                                            handler.sendEmptyMessage(1100);
                                        }
                                    });
                                }

                                @Override
                                public void onDeviceLost(Exception e) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.pairing_lost_tips) + ": " + e.getMessage());
                                            SSApplication.printerStatus = 4;
                                            // Message 1101 counts a retry like a failure, then
                                            // runs checkAndPrint again.
                                            handler.sendEmptyMessage(1101);
                                        }
                                    });
                                }
                            });
                        }
                    }.start();
                } else {
                    // Reached once retries are used up or no IP was parsed.
                    if (isHtml) {
                        if (selectedType == TYPE_QUESTION) {
                            // The returned PrintJob is kept so that onResume can poll it. The PDF
                            // branch below keeps no job, so polling follows web-page prints only.
                            printJob = CommonUtils.startPrintJob(context, questionWebView, tag);
                        } else {
                            printJob = CommonUtils.startPrintJob(context, answerWebView, tag);
                        }
                    } else {
                        String documentPath = printPath;
                        // 创建 File 对象
                        File document = new File(documentPath);
                        // System print of the local PDF through PdfPrintAdapter, in color. printPath
                        // must already point to a downloaded file.
                        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                        PrintAttributes.Builder builder = new PrintAttributes.Builder();
                        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                        // 创建 PdfPrintAdapter 并开始打印
                        PrintDocumentAdapter printAdapter = new PdfPrintAdapter(PreviewPractiseDisplayActivity.this, documentPath, document.getName() + ".pdf");
                        // The system print dialog opens with the job name "test pdf print". The
                        // PrintJob it returns is not stored.
                        printManager.print("test pdf print", printAdapter, builder.build());
                    }
                }

            }
        } else {
            // No saved printer info, so this goes straight to system printing, the same way as the
            // fallback above.
            if (isHtml) {
                if (selectedType == TYPE_QUESTION) {
                    printJob = CommonUtils.startPrintJob(context, questionWebView, tag);
                } else {
                    printJob = CommonUtils.startPrintJob(context, answerWebView, tag);
                }
            } else {
                String documentPath = printPath;
                // 创建 File 对象
                File document = new File(documentPath);
                // 获取 PrintManager 实例
                PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                // 创建 PdfPrintAdapter 并开始打印
                PrintDocumentAdapter printAdapter = new PdfPrintAdapter(PreviewPractiseDisplayActivity.this, documentPath, document.getName() + ".pdf");
                printManager.print("test pdf print", printAdapter, builder.build());
            }
        }
    }

    /**
     * Shows a PDF from a local file or a URL. An existing non-empty file at the argument is
     * rendered directly. Anything else is downloaded to printDir/<printId>.pdf and then rendered.
     * In both cases pdfPath is set, and loading is dismissed by message 112 or an error callback.
     */
    private void loadPdf(String mdfUrl) {
        showLoadingTextCancelable(false, "");
        File file = new File(mdfUrl);
        if (file.exists() && file.length() > 0) {
            //localFile
            scrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            // Message 112 dismisses loading and makes the PDF view clickable 500 ms after loading
            // starts, whether or not rendering has finished.
            handler.sendEmptyMessageDelayed(112, 500);
            pdfPath = file.getAbsolutePath();
            pdfView.fromFile(file).
                    defaultPage(0).
                            onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            dismissLoading();
                            Logger.debug(tag, "PDF locad error" + t.getMessage());
                            // A local file that fails to render is deleted. pdfPath still names
                            // it, so later shares fall back to the link because the file no longer
                            // exists.
                            MediaFileUtils.deleteFileQuietly(file);
                        }
                    }).load();
        } else {
            scrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);
            // printId comes from prepushQuestion. For example, printId "123" saves to
            // printDir/123.pdf.
            DownloadUtil.download(mdfUrl, AppDirs.printDir + "/" + printId + ".pdf", new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    pdfPath = path;
                    Logger.debug(tag, "onDownloadSuccess: " + path);
                    // The view work is posted to the UI thread with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(112, 500);
                            pdfView.fromFile(new File(path)).
                                    defaultPage(0).
                                            onError(new OnErrorListener() {
                                        @Override
                                        public void onError(Throwable t) {
                                            // A download that fails to render is deleted and the
                                            // view hidden. pdfPath keeps the stale path, so
                                            // sharing later falls back to the link.
                                            MediaFileUtils.deleteFileQuietly(new File(path));
                                            Logger.debug(tag, "PDF locad error:" + t.getMessage());
                                            pdfView.setVisibility(View.GONE);
                                            pdfView.setClickable(false);
                                        }
                                    }).load();
                        }
                    });
                }

                @Override
                public void onProgress(int currentLength) {

                }

                @Override
                public void onError(String error) {
                    // On download failure pdfPath stays null, so printing or sharing the question
                    // PDF returns early.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                            Logger.debug(tag, "onDownloadFailed: " + error);
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs after the server returns the paper URLs. It switches to the result layout and sets the
     * title, then shows either both web pages or the question PDF.
     */
    private void showContent() {
        showLayout(false);
        titleView.setText(unitName);
        // Only the question URL's suffix is checked. The answer URL is loaded the same way without
        // its own check.
        if (questionUrl.endsWith(".html")) {
            //加载html
            isHtml = true;
            scrollView.setVisibility(View.VISIBLE);
            // Both pages load at once inside the same scroll view, so either one is ready to print
            // or share.
            questionWebView.loadUrl(questionUrl);
            answerWebView.loadUrl(answerUrl);
            pdfView.setVisibility(View.GONE);
        } else {
            //加载PDF
            isHtml = false;
            // For PDF papers the question file is shown, and the answer file is downloaded
            // beside it for printing and sharing.
            loadPdf(questionUrl);
            // The answer PDF saves to printDir/<printId>_answer.pdf. If it fails, answerPdfPath
            // stays unset and printing or sharing the answer returns early.
            DownloadUtil.download(answerUrl, AppDirs.printDir + "/" + printId + "_answer.pdf", new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    answerPdfPath = path;
                }

                @Override
                public void onProgress(int currentLength) {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * Keeps the content views hidden until showContent decides which one to show. A tap on the
     * animation opens the recycle screen for inServer users, and others get the recharge dialog.
     */
    private void setupListeners() {
        pdfView.setClickable(false);
        pdfView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        animView.setOnClickListener(v -> {
            if (inServer) {
                Intent intent = new Intent(PreviewPractiseDisplayActivity.this, PreviewPractiseRecycleActivity.class);
                intent.putExtra("subject", subject);
                intent.putExtra("printId", printId);
                startActivity(intent);
                // Posts a user-tracking event on EventBus after the recycle screen starts.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",new UserEventBase("P_45","T_1")));
            } else {
                showRechargeDialog();
            }
        });

    }
    /**
     * Must run before prepushQuestion, which sends these values. Missing string extras become
     * null, version defaults to -1 and inServer to false.
     */
    private void readIntentExtras() {
        subject = getIntent().getStringExtra("subject");
        unitId = getIntent().getStringExtra("unitId");
        grade = getIntent().getStringExtra("grade");
        version = getIntent().getIntExtra("version",-1);
        unitName = getIntent().getStringExtra("unitName");
        inServer = getIntent().getBooleanExtra("inServer",false);
    }

    private void initViews() {
        // The root view is the anchor for every popup shown at the centre.
        rootView = findViewById(android.R.id.content).getRootView();
        // The same window params are shared by all popups: showing one sets alpha to 0.6, and each
        // dismiss listener restores 1.0.
        windowParams = getWindow().getAttributes();
        generatingLayout = findViewById(R.id.ll_generating);
        resultLayout = findViewById(R.id.ll_result);
        scrollView = findViewById(R.id.nsv_web);
        questionWebView = findViewById(R.id.wbv_page_question);
        answerWebView = findViewById(R.id.wbv_page_answer);
        CommonUtils.configureWebView(questionWebView);
        CommonUtils.configureWebView(answerWebView);
        pdfView = findViewById(R.id.pdf_view);
        titleView = findViewById(R.id.catalog);
        animView = findViewById(R.id.anim_view);
        // Created here on the main thread, so every message runs there. Codes: 112 ends loading,
        // 113 shows the recycle popup, 1100 to 1102 report printer connection results.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 112) {
                    dismissLoading();
                    pdfView.setClickable(true);
                } else if (msg.what == 113) {
                    //延时弹窗
                    if (recyclePopup != null && !recyclePopup.isShowing()) {
                        recyclePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    }
                } else if (msg.what == 1100) {
                    //已连接
                    checkAndPrint();
                } else if (msg.what == 1101) {
                    //连接断开
                    retryCount++;
                    checkAndPrint();
                } else if (msg.what == 1102) {
                    //连接失败
                    retryCount++;
                    checkAndPrint();
                }
            }
        };
        // A full-screen popup from dialog_recharge_vip. Its recharge button opens
        // TransactionManageActivity without dismissing it, and its other button dismisses it and
        // restores the alpha.
        rechargePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        rechargePopup.setFocusable(false);//使得点击对话框外部不消失对话框
        rechargePopup.setOutsideTouchable(false);
        View rechargeRootView = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_vip, null);
        rechargePopup.setContentView(rechargeRootView);
        ImageView rechargeNotBt = rechargeRootView.findViewById(R.id.iv_recharge_vip_not);
        ImageView rechargeBt = rechargeRootView.findViewById(R.id.iv_recharge_vip);
        rechargeBt.setOnClickListener(v -> startActivity(new Intent(context, TransactionManageActivity.class)));
        rechargeNotBt.setOnClickListener(v -> {
            rechargePopup.dismiss();
        });
        rechargePopup.setOnDismissListener(() -> {
            windowParams.alpha = 1.0f;
            getWindow().setAttributes(windowParams);
        });

        // The print-success popup, shown through message 113 when print polling ends. Its OK
        // button dismisses it, then opens the recycle screen for inServer users or the recharge
        // dialog for others.
        recyclePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        recyclePopup.setFocusable(false);//使得点击对话框外部不消失对话框
        recyclePopup.setOutsideTouchable(false);
        View recycleRootView = LayoutInflater.from(context).inflate(R.layout.dialog_printing_success, null);
        recyclePopup.setContentView(recycleRootView);
        ImageView recycleBt = recycleRootView.findViewById(R.id.iv_ok);
        ImageView recycleNotBt = recycleRootView.findViewById(R.id.iv_not);
        recycleNotBt.setOnClickListener(v -> recyclePopup.dismiss());
        recycleBt.setOnClickListener(v -> {
            recyclePopup.dismiss();
            if (inServer) {
                Intent intent = new Intent(PreviewPractiseDisplayActivity.this, PreviewPractiseRecycleActivity.class);
                intent.putExtra("subject", subject);
                intent.putExtra("printId", printId);
                startActivity(intent);
            } else {
                showRechargeDialog();
            }
        });
        recyclePopup.setOnDismissListener(() -> {
            windowParams.alpha = 1.0f;
            getWindow().setAttributes(windowParams);
        });

        // Decodes the animation from assets. On success it attaches it and calls stepToFrame(0,
        // true) to start from the first frame. Decode errors are ignored, which leaves the view
        // empty.
        new SVGAParser(context).decodeFromAssets("answer_recycle.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaItem) {
                if (animView != null) {
                    animView.setVideoItem(svgaItem);
                    animView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(@NonNull List<? extends File> files) {

            }
        });

    }
    /**
     * Asks the server to generate the paper. The token and a JSON body of VIP id, subject, unit,
     * version and grade are sent. On "success" it stores printingId and builds both file URLs by
     * prefixing a fixed host, then calls showContent. Any other status or an error returns to the
     * generating layout.
     */
    private void prepushQuestion() {
        showLoadingText("正在生成中");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);
        map.put("unitId", unitId);
        map.put("version", version);
        map.put("grade", grade);
        Logger.debug(tag, "prepushQuestion-map=" + map.toString());
        ApiClient.getInstance().getService().pushPreviewQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        dismissLoading();
                        Logger.debug(tag, "prepushQuestion=" + response.getData());
                        // The status is compared as a string. Any other value shows the server's
                        // message in a toast.
                        if (response.getStatus().equals("success")) {
                            printId = response.getData().get("printingId").getAsString();
                            questionUrl = "https://api.learning-portal.example//" + response.getData().get("questionFilePath").getAsString();
                            answerUrl = "https://api.learning-portal.example//" + response.getData().get("answerFilePath").getAsString();
                            showContent();
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                            showLayout(true);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        showLayout(true);
                        Logger.debug(tag, "prepushQuestion accept: throwable = " + throwable.getMessage());
                    }
                });
    }

    /**
     * true shows only the generating layout and hides everything else. false shows the result
     * layout and animation but leaves the PDF and web views to showContent and loadPdf.
     */
    private void showLayout(boolean isGenerating) {
        if (isGenerating) {
            generatingLayout.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            animView.setVisibility(View.GONE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            animView.setVisibility(View.VISIBLE);
            generatingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters. context must be set before initViews and initOptionPopup inflate with it.
     * initViews creates windowParams, rootView and the handler that later steps use.
     * readIntentExtras must come before prepushQuestion sends its values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_practise_display);
        context = this;

        // 初始化视图
        initViews();
        initOptionPopup();
        // 读取 Intent 数据
        readIntentExtras();
        // 设置监听器
        setupListeners();
        prepushQuestion();
    }


    // 打印相关方法
    public void customPrint(String path) {
        if (isHtml) {
            // 创建一个临时文件来存储 PDF
            Long curTime = System.currentTimeMillis();
            final File f = new File(AppDirs.printDir, curTime + ".pdf");
            try {
                // Creates the parent folders and an empty file. Any exception aborts with a
                // failure toast, and nothing is printed.
                if (!MediaFileUtils.isFileExisting(f)) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(context, getString(R.string.operation_fail));
                return;
            }
            Logger.info(tag, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            // 将当前选中的网页内容生成 PDF
            PdfUtil.printWebViewToPdf(context, selectedType == TYPE_QUESTION ? questionWebView : answerWebView, f, new PdfUtil.PrintResultListener() {
                @Override
                public void onSuccess() {
                    //成功
                    Logger.info(tag, "makePafBuyWebView onSuccess f.getAbsolutePath=" + f.getAbsolutePath());
                    Intent intent = new Intent(context, PrintPreviewActivity.class);
                    intent.putExtra("path", f.getAbsolutePath());
                    startActivity(intent);
                }

                @Override
                public void onError() {
                    //失败
                    Logger.info(tag, "makePafBuyWebView mOriginUrl onFaild");
                }
            });
        } else {
                // A PDF paper is previewed straight from path, the question or answer file chosen.
                Intent intent = new Intent(context, PrintPreviewActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
        }
    }

    /**
     * Handles back, print and share taps by view id. Print and share post a tracking event, then
     * either set actionMode and open the option popup (inServer) or show the recharge dialog.
     */
    public void doClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.iv_print) {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT",new UserEventBase("P_45","T_2")));
            if (inServer) {
                actionMode = MODE_PRINT;
                showOptionPopup();
            } else {
                showRechargeDialog();
            }
        } else if (id == R.id.iv_share_wechat) {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT",new UserEventBase("P_45","T_3")));
            if (inServer) {
                actionMode = MODE_SHARE;
                showOptionPopup();
            } else {
                showRechargeDialog();
            }
        }
    }

    /**
     * Builds the question/answer chooser. tv_option_last picks the question and tv_option_next the
     * answer. Each sets selectedType, then shares or prints according to actionMode. The popup is
     * focusable, with a transparent background.
     */
    public void initOptionPopup() {
        optionPopup = new PopupWindow(this);
        optionPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        optionPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        optionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        optionPopup.setOutsideTouchable(false);
        optionPopup.setFocusable(true);
        View root = LayoutInflater.from(context).inflate(R.layout.popup_practise_option, null);
        optionPopup.setContentView(root);
        // 设置popup的点击事件监听
        root.findViewById(R.id.tv_option_last).setOnClickListener(v -> {
            // The isShowing check ignores taps that arrive after the popup has already closed.
            if (optionPopup != null && optionPopup.isShowing()){
                optionPopup.dismiss();
                selectedType = TYPE_QUESTION;

                if(this.actionMode==MODE_SHARE) {
                    shareToWeChat();
                } else {
                    checkAndPrint();
                }

            }
        });
        root.findViewById(R.id.tv_option_next).setOnClickListener(v -> {
            if (optionPopup != null && optionPopup.isShowing()){
                optionPopup.dismiss();
                selectedType = TYPE_ANSWER;
                if(this.actionMode==MODE_SHARE) {
                    shareToWeChat();
                } else {
                    checkAndPrint();
                }
            }
        });
        // Also fires when an option tap dismisses the popup, so the dimming is cleared before
        // sharing or printing starts.
        optionPopup.setOnDismissListener(() -> {
            // 当弹窗关闭时，将窗口透明度设置为 1.0f
            windowParams.alpha = 1.0f;
            getWindow().setAttributes(windowParams);
        });
    }

    /**
     * Renders the given web view to a new timestamped PDF in printDir, then sends it to a WeChat
     * chat as a file with a thumbnail and title. url is used only for logging. If file creation or
     * rendering fails, nothing is sent.
     */
    public void sharePdfToWeChat(WXMediaMessage wxMediaMessage, WebView webView, String url) {
        // 创建一个临时文件来存储 PDF
        Long curTime = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, curTime + ".pdf");
        try {
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.operation_fail));
            return;
        }
        Logger.info(tag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        // 将网页内容生成 PDF 后再分享
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                //成功
                Logger.info(tag, "makePafBuyWebView mOriginUrl onSuccess");
                final WXFileObject fileObj = new WXFileObject();
                // pdf
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(tag, "shareWithPdf contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else {
                    fileObj.filePath = f.getAbsolutePath();
                }
                wxMediaMessage.mediaObject = fileObj;
                Bitmap bmp = BitmapFactory.decodeResource(PreviewPractiseDisplayActivity.this.getResources(), R.drawable.ic_pdf_logo);
                wxMediaMessage.thumbData = ImageLoader.toThumbData(bmp);
                // The title is rebuilt here in the same format as in shareToWeChat, using
                // selectedType at the moment rendering finishes.
                if (selectedType == TYPE_QUESTION) {
                    wxMediaMessage.title = PreviewPractiseDisplayActivity.this.getResources().getString(R.string.app_name) + "-"
                            + SSApplication.getChildInfo().getChildName()
                            + "同学" + subject + context.getResources().getString(R.string.practise_paper) + "-"
                            + getIntent().getStringExtra("unitName") + ".pdf";

                } else {
                    wxMediaMessage.title = PreviewPractiseDisplayActivity.this.getResources().getString(R.string.app_name) + "-"
                            + SSApplication.getChildInfo().getChildName()
                            + "同学" + subject + context.getResources().getString(R.string.practise_paper) + "-"
                            + getIntent().getStringExtra("unitName") + "参考答案.pdf";
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wxMediaMessage;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
            }

            @Override
            public void onError() {
                //失败
                Logger.info(tag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }

    /**
     * Opens the chooser only if it is not already showing, and dims the window to 0.6 until its
     * dismiss listener restores it.
     */
    public void showOptionPopup() {
        if (optionPopup != null && !optionPopup.isShowing()) {
            optionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            // 更新窗口透明度
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Any earlier dialog is dismissed first. The new dialog takes the not-bought message and an
     * empty second text. Its first listener dismisses it and clears the field, and its second
     * opens TransactionManageActivity.
     */
    public void showRechargeDialog() {
        // Any earlier dialog is dismissed first, so rechargeDialog holds at most one dialog.
        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
            rechargeDialog = null;
        }
        rechargeDialog = DialogHelper.createDetailDialog(context,
                context.getResources().getString(R.string.practise_you_not_buy),
                "",
                true,
                true,
                (v) -> {
                    if (rechargeDialog != null && rechargeDialog.isShowing()) {
                        rechargeDialog.dismiss();
                        rechargeDialog = null;
                    }
                }, (v) -> {
                    startActivity(new Intent(context, TransactionManageActivity.class));
                });
    }

    /**
     * Dismisses the dialog, stops print polling and removes a pending 113, so the print-success
     * popup is not shown after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
            rechargeDialog = null;
        }
        if (printTimer != null) {
            printTimer.cancel();
        }
        handler.removeMessages(113);
    }

    /**
     * Polls a system print job each time the activity resumes, for example on return from the
     * print dialog. The timer runs off the main thread once per second. Five checks take
     * printOutTime from 5 to 0, and a completed, failed or cancelled job stops polling at once,
     * with no popup. If none of these states has been seen by the sixth tick, it posts 113 for the
     * print-success popup and clears the job.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (printJob != null) {
            // 处理打印结果
            printOutTime = 5;
            printCheckTask = new TimerTask() {
                @Override
                public void run() {
                    // Each of the first five ticks logs the job's state and takes one off the
                    // counter.
                    if (printOutTime > 0) {
                        printOutTime--;
                        Logger.trace(tag, "mPrintJob check TimerTask print_out_time=" + printOutTime);
                        if (printJob != null && printJob.isStarted()) {
                            Logger.trace(tag, " mPrintJob isStarted");
                        }
                        if (printJob != null && printJob.isQueued()) {
                            Logger.trace(tag, "mPrintJob isQueued");
                        }
                        if (printJob != null && printJob.isCompleted()) {
                            Logger.trace(tag, "mPrintJob isCompleted");
                            printTimer.cancel();
                            printJob = null;
                        }
                        if (printJob != null && printJob.isBlocked()) {
                            Logger.trace(tag, "mPrintJob isBlocked");
                        }
                        if (printJob != null && printJob.isFailed()) {
                            Logger.trace(tag, "mPrintJob isFailed");
                            printTimer.cancel();
                            printJob = null;
                        }
                        if (printJob != null && printJob.isCancelled()) {
                            Logger.trace(tag, "mPrintJob isCancelled");
                            printTimer.cancel();
                            printJob = null;
                        }
                    } else {
                        // Message 113 is handled on the main thread, where the popup can be shown,
                        // half a second later.
                        handler.sendEmptyMessageDelayed(113, 500);
                        Logger.trace(tag, "print_out_time == 0, check finish");
                        printTimer.cancel();
                        printJob = null;
                    }
                }
            };
            // A previous timer is cancelled, so only one polling task runs at a time.
            if (printTimer != null) {
                printTimer.cancel();
            }
            printTimer = new Timer();
            // The first check runs at once, then every 1000 ms until cancelled.
            printTimer.schedule(printCheckTask, 0, 1000);
        }
    }
}
