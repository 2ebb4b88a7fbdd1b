/*
 * Shows one print-history record, either as a downloaded PDF or as a web page, and lets the user
 * switch between the plain version and the version with answers, print it, or share it to WeChat.
 * The intent's JSON is parsed into a history record, the views are bound, and a programmatic tap
 * on the original tab loads the first document. For a PDF record, a successful download overwrites
 * the pdfUrl field with the local file path, and the later share and print steps read that field.
 * Printing checks a saved device entry and a global printer status. It may try to connect a
 * limited number of times, using Handler messages to re-enter checkAndPrint, and otherwise falls
 * back to the system print service.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PrintRecordHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DateUtils;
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

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.model.BaseEvent;

import log.Logger;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import app.adapter2.PdfPrintAdapter;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class PrintRecordDetailActivity extends BaseActivity {

    /**
     * Log tag for every Logger call here; it is also passed to CommonUtils.printWebView.
     */
    private String tag = "PrintRecordDetailActivity";

    private Context context;
    private LinearLayout headerLayout;
    private LinearLayout originalButton;
    private LinearLayout analysisButton;
    private TextView originalTab;
    private TextView originalTip;
    private TextView analysisTab;
    private TextView analysisTip;
    private NestedScrollView scrollView;
    private WebView webView;
    private PDFView pdfView;
    private RelativeLayout loadingLayout;
    private GifView gifView;
    private SVGAImageView svgaView;
    private LinearLayout actionLayout;
    private LinearLayout shareButton;

    /**
     * Counts failed connection attempts. Handler codes 1101 and 1102 raise it, and checkAndPrint
     * stops trying to connect once it reaches 3.
     */
    private int retryCount = 0;
    private Handler handler;
    /**
     * The second comma-separated field of the saved device string; checkAndPrint resets it to
     * empty on each run.
     */
    private String deviceIp = "";

    private PrintRecordHistoryData historyData;

    /**
     * Starts as a remote address built from a fixed base plus the record's path. After a
     * successful download it holds the local file path. If that PDF then fails to render, it is
     * set back to the remote address. shareToWeChat reads it in any of these states.
     */
    private String pdfUrl;
    /**
     * File that the latest download writes to, named timestamp + subject + 0 for the original tab
     * or 1 for the analysis tab + ".pdf". For example, timestamp 123, subject "Math" and the
     * analysis tab give printDir/123Math1.pdf.
     */
    private String localPdfPath;
    /**
     * True when the selected address ends with ".html". It routes preview, print and share through
     * the WebView instead of the PDF file.
     */
    private boolean isHtml = false;
    private String createDate = "";
    private String subject = "";
    /**
     * Picks the page code for user events: "P_72" when true, "P_73" otherwise.
     */
    private boolean fromWrongPrint=false;


    /**
     * Reads the "data" extra as JSON into historyData through the shared gson instance.
     * historyData is dereferenced later by initRecordFields, the tab clicks and the share titles,
     * so the extra must hold a valid record.
     */
    public void loadIntentData() {
        String cloudDataString = getIntent().getStringExtra("data");
        historyData = BaseActivity.gson.fromJson(cloudDataString, PrintRecordHistoryData.class);
        fromWrongPrint = getIntent().getBooleanExtra("mFromWrongPrint", false);
    }

    /**
     * Must run after loadIntentData. It sets the initial address for the original version, and the
     * subject and formatted date that the download file names and share titles reuse.
     */
    public void initRecordFields() {
        pdfUrl = "https://api.learning-platform.example/" + historyData.getPdfUrl();
        subject = historyData.getSubject();
        createDate = DateUtils.formatDate(historyData.getCreateTime());
    }

    /**
     * Binds the views and sets their starting states. The PDF view stays unclickable until handler
     * message 112 arrives after a successful load.
     */
    public void initViews() {
        headerLayout = findViewById(R.id.layout_header);
        originalButton = findViewById(R.id.print_ll_yuanti);
        analysisButton = findViewById(R.id.print_ll_analysis);

        originalTab = findViewById(R.id.print_tv_yuanti);
        originalTip = findViewById(R.id.print_tv_yuanti_des);
        analysisTab = findViewById(R.id.print_tv_analysis);
        analysisTip = findViewById(R.id.print_tv_analysis_des);

        scrollView = findViewById(R.id.sv_pdf);

        webView = findViewById(R.id.print_wb);
        CommonUtils.configureWebView(webView);

        pdfView = findViewById(R.id.pdf_view);
        pdfView.setClickable(false);
        loadingLayout = findViewById(R.id.pdf_loading_ll);
        gifView = findViewById(R.id.iv_loading);
        gifView.setImageResource(R.mipmap.loading_orange);
        svgaView = findViewById(R.id.iv_web_loading);

        // Decodes the loading animation from assets asynchronously. The completion callback checks
        // svgaView for null before attaching the animation and stepping it to frame 0.
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoItem) {
                if (svgaView != null) {
                    svgaView.setVideoItem(svgaVideoItem);
                    svgaView.stepToFrame(0, true);
                }
            }

            // A decode failure is ignored, so the loading view simply stays without its animation.
            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(@NonNull List<? extends File> list) {

            }
        });
        actionLayout = findViewById(R.id.web_print_ll);

        // The share button starts visible. Download or render failures hide it and show
        // actionLayout instead.
        shareButton = findViewById(R.id.print_share_ll);
        shareButton.setVisibility(View.VISIBLE);

    }

    /**
     * Order matters here. context must be set before initViews because SVGAParser is built from
     * it, and loadIntentData must run before initRecordFields. The handler is created before the
     * programmatic tab click, because a PDF download posts message 112 to it once it succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_detail);
        context = this;
        loadIntentData();
        initViews();
        initRecordFields();
        // Message codes seen here: 112 follows a shown PDF and ends loading, 1100 follows a
        // successful printer connection, and 1101 and 1102 follow a lost or failed connection.
        // Codes 1100 to 1102 all re-run checkAndPrint, and the two failure codes first count a
        // retry. On success the status is now 1, so the re-run opens the preview.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 112:
                        dismissLoading();
                        pdfView.setClickable(true);
                        break;
                    case 1100:
                        checkAndPrint();
                        break;
                    case 1101:
                        retryCount++;
                        checkAndPrint();
                        break;
                    case 1102:
                        retryCount++;
                        checkAndPrint();
                        break;
                    default:
                        break;
                }
            }
        };
        // Selecting the original tab programmatically loads the plain document as the first view,
        // either through the WebView or through downloadAndShow.
        originalButton.performClick();
        // Records a page-view event (E_1) under the page code chosen by fromWrongPrint.
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(fromWrongPrint?"P_72":"P_73", "E_1")));

    }

    /**
     * Click dispatcher keyed by view id. The share and print branches post user events T_1 and T_2
     * first, then call shareToWeChat or checkAndPrint.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.presentation_back:
                finish();
                break;
            case R.id.print_sb_ll:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(fromWrongPrint?"P_72":"P_73", "T_1")));
                shareToWeChat();
                break;
            case R.id.exam_print_btn:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(fromWrongPrint?"P_72":"P_73", "T_2")));
                checkAndPrint();
                break;
            case R.id.print_ll_yuanti:
                // Skips the reload when this tab is already selected, so a repeated tap neither
                // downloads again nor reloads the page.
                if (!originalTab.isSelected()) {
                    originalTab.setSelected(true);
                    analysisTab.setSelected(false);
                    originalTab.setTextColor(getResources().getColor(R.color.white));
                    originalTip.setVisibility(View.VISIBLE);
                    analysisTab.setTextColor(getResources().getColor(R.color.color_699FE7));
                    analysisTip.setVisibility(View.INVISIBLE);
                    pdfUrl = "https://api.learning-platform.example/" + historyData.getPdfUrl();
                    Logger.info(tag, "print_ll_yuanti mWrongQuestionPdfPath=" + pdfUrl);
                    // An HTML address loads straight into the WebView inside the scroll view, with
                    // no download. Any other address is treated as a PDF and goes through
                    // downloadAndShow.
                    if (pdfUrl.endsWith(".html")) {
                        isHtml = true;
                        loadingLayout.setVisibility(View.GONE);
                        actionLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        webView.loadUrl(pdfUrl);
                    } else {
                        isHtml = false;
                        downloadAndShow(pdfUrl);
                    }
                }
                break;
            case R.id.print_ll_analysis:
                if (!analysisTab.isSelected()) {
                    analysisTab.setSelected(true);
                    originalTab.setSelected(false);
                    originalTab.setTextColor(getResources().getColor(R.color.color_1E449E));
                    originalTip.setVisibility(View.INVISIBLE);
                    analysisTab.setTextColor(getResources().getColor(R.color.white));
                    analysisTip.setVisibility(View.VISIBLE);
                    // The analysis tab uses the record's answer address instead of its plain
                    // address, behind the same fixed base.
                    pdfUrl = "https://api.learning-platform.example/" + historyData.getPdfWithAnswerUrl();
                    Logger.info(tag, "print_ll_analysis mWrongQuestionPdfPath=" + pdfUrl);
                    if (pdfUrl.endsWith(".html")) {
                        isHtml = true;
                        loadingLayout.setVisibility(View.GONE);
                        actionLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        webView.loadUrl(pdfUrl);
                    } else {
                        isHtml = false;
                        downloadAndShow(pdfUrl);
                    }
                }
                break;
        }
    }

    /**
     * 下载并展示
     *
     * @param pdfUrl pdf链接
     */
    private void downloadAndShow(String pdfUrl) {
        // The loading dialog is shown here. It is dismissed by handler message 112, by the
        // render-error branch, or by the download error branch.
        showLoadingTextCancelable(false, "");
        // Builds a fresh file name from the current time, so each tab switch downloads to a new
        // file and does not overwrite an earlier one.
        localPdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (originalTab.isSelected() ? 0 : 1) + ".pdf";
        loadingLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        pdfView.setClickable(false);
        DownloadUtil.download(pdfUrl, localPdfPath, new DownloadUtil.DownloadListener() {
            @Override
            public void onSuccess(final String path) {
                // Replaces the remote address with the local path before switching to the UI
                // thread, so share and print read the downloaded file.
                PrintRecordDetailActivity.this.pdfUrl = path;
                Logger.debug(tag, "onDownloadSuccess: " + path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        actionLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.VISIBLE);
                        // Delays message 112 by 500 ms. The loading dialog then closes and the PDF
                        // becomes clickable shortly after rendering starts.
                        handler.sendEmptyMessageDelayed(112, 500);
                        pdfView.fromFile(new File(path)).defaultPage(0).onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable throwable) {
                                // On a render error the file is deleted. The field is set back
                                // from the parameter, which still holds the remote address, and
                                // the action area replaces the share button.
                                Logger.warn(tag, "PDF locad error:" + throwable.getMessage());
                                MediaFileUtils.deleteFileQuietly(new File(path));
                                PrintRecordDetailActivity.this.pdfUrl = pdfUrl;
                                pdfView.setVisibility(View.GONE);
                                pdfView.setClickable(false);
                                loadingLayout.setVisibility(View.GONE);
                                actionLayout.setVisibility(View.VISIBLE);
                                shareButton.setVisibility(View.GONE);
                                dismissLoading();
                            }
                        }).load();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                // Progress is only logged and does not update any view.
                Logger.warn(tag, "onDownloading: " + progress);
            }

            @Override
            public void onError(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        loadingLayout.setVisibility(View.GONE);
                        actionLayout.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                        Logger.warn(tag, "onDownloadFailed: " + message);
                    }
                });

            }
        });
    }

    /**
     * 直接用手机内置打印功能
     *
     * @param filePath 文件路径
     */
    public void printPdf(String filePath) {
        // Prints directly only when the file exists and is non-empty. The adapter is handed
        // localPdfPath, which matches filePath because every caller here passes localPdfPath.
        File f = new File(filePath);
        if (f.exists() && f.length() > 0) {
            //获取打印服务
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            // Requests color printing. The job name is a fixed string whatever the record is.
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
            //创建打印服务适配器
            String jobName = "test pdf print";
            PrintDocumentAdapter printAdapter = new PdfPrintAdapter(this, localPdfPath, f.getName() + ".pdf");
            //启动打印程序
            printManager.print(jobName, printAdapter, builder.build());
        } else {
            // When the file is missing or empty, it downloads again from pdfUrl into a freshly
            // named file and prints after the download succeeds.
            localPdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (originalTab.isSelected() ? 0 : 1) + ".pdf";
            DownloadUtil.download(pdfUrl, localPdfPath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(final String path) {
                    pdfUrl = path;
                    Logger.debug(tag, "onDownloadSuccess: " + path);
                    //获取打印服务
                    PrintManager printManager = (PrintManager) PrintRecordDetailActivity.this.getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    //创建打印服务适配器
                    String jobName = "test pdf print";
                    // The document name is rebuilt with a new timestamp, so it can differ from the
                    // name of the file actually written.
                    PrintDocumentAdapter printAdapter = new PdfPrintAdapter(PrintRecordDetailActivity.this, localPdfPath, System.currentTimeMillis() + subject + (originalTab.isSelected() ? 0 : 1) + ".pdf");
                    //启动打印程序
                    printManager.print(jobName, printAdapter, builder.build());
                }

                @Override
                public void onProgress(int progress) {
                    Logger.warn(tag, "onDownloading: " + progress);
                }

                @Override
                public void onError(String message) {
                    // A failed download is only logged, and the user sees no print dialog.
                    Logger.warn(tag, "onDownloadFailed: " + message);
                }
            });
        }
    }

    /**
     * Opens PrintPreviewActivity with a PDF path. For an HTML record, the current WebView content
     * is first rendered into a new timestamped PDF. For a PDF record, it uses the given file, or
     * downloads it first when the file is missing or empty.
     */
    public void openPreview(String pdfPath) {
        if (isHtml) {
            Long timeMillis = System.currentTimeMillis();
            final File f = new File(AppDirs.printDir, timeMillis + ".pdf");
            boolean fileCanUse = true;
            try {
                if (!MediaFileUtils.isFileExisting(f)) {
                    // Creates the print directory before the empty target file. Any exception
                    // during this aborts with a toast before rendering is attempted.
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                fileCanUse = false;
            }
            if (!fileCanUse) {
                ToastUtils.showToast(context, getString(R.string.creating_pdf_failed));
                return;
            }
            Logger.info(tag, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            // Rendering is asynchronous, so the preview starts only from the success callback.
            PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
                @Override
                public void onSuccess() {
                    Logger.info(tag, "makePafBuyWebView onSuccess f.getAbsolutePath=" + f.getAbsolutePath());
                    Intent intent = new Intent(context, PrintPreviewActivity.class);
                    intent.putExtra("path", f.getAbsolutePath());
                    startActivity(intent);
                }

                @Override
                public void onError() {
                    // A render failure is only logged, and no preview opens.
                    Logger.info(tag, "makePafBuyWebView mOriginUrl onFaild");

                }
            });
        } else {
            File f = new File(pdfPath);
            if (f.exists() && f.length() > 0) {
                Intent intent = new Intent(context, PrintPreviewActivity.class);
                intent.putExtra("path", pdfPath);
                startActivity(intent);
            } else {
                localPdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (originalTab.isSelected() ? 0 : 1) + ".pdf";
                // After the download succeeds, the preview opens with localPdfPath, which this
                // branch has just set to the downloaded file.
                DownloadUtil.download(pdfUrl, localPdfPath, new DownloadUtil.DownloadListener() {
                    @Override
                    public void onSuccess(final String path) {
                        pdfUrl = path;
                        Logger.debug(tag, "onDownloadSuccess: " + path);
                        Intent intent = new Intent(context, PrintPreviewActivity.class);
                        intent.putExtra("path", localPdfPath);
                        startActivity(intent);
                    }

                    @Override
                    public void onProgress(int progress) {
                        Logger.warn(tag, "onDownloading: " + progress);
                    }

                    @Override
                    public void onError(String message) {
                        Logger.warn(tag, "onDownloadFailed: " + message);
                    }
                });
            }
        }
    }

    /**
     * Picks the print route. With no saved device entry it uses the system print path at once.
     * With an entry and printer status 1 it opens the preview. Otherwise it tries to connect while
     * retryCount is below 3 and an IP was parsed, and once those limits are exhausted it falls
     * back to system printing.
     */
    public void checkAndPrint() {
        String deviceInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(tag, "checkAndPrint getPrintPractiseDeviceInfo=" + deviceInfo);
        if (!TextUtils.isEmpty(deviceInfo)) {
            // The entry needs at least three comma-separated fields, and the second one is the IP.
            // For example, "x,host,y" gives deviceIp "host", while "x,host" leaves it empty and
            // skips straight to the fallback.
            String[] segments = deviceInfo.split(",");
            deviceIp = "";
            if (segments.length >= 3) {
                deviceIp = segments[1];
                Logger.info(tag, "mDeviceIp=" + deviceIp);
                // The connection state is then judged from the shared static
                // SSApplication.printerStatus.
                FTHelper.INSTANCE.checkState();
            }
            if (SSApplication.printerStatus == 1) {
                openPreview(localPdfPath);
            } else {
                // Worked trace: three failures send retryCount from 0 to 1, 2 and 3 through
                // messages 1101 or 1102. The fourth entry into this check fails and takes the
                // system print fallback.
                if (retryCount < 3 && !TextUtils.isEmpty(deviceIp)) {
                    // The connection runs on a new thread. Each callback hops back to the main
                    // executor, updates the shared status (4 lost, 2 failed, 1 connected) and
                    // posts the matching handler code.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FTHelper.INSTANCE.connect(deviceIp, new ConnectListener() {
                                @Override
                                public void onDeviceLost(Exception e) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.deviceDisconnection) + ": " + e.getMessage());
                                            SSApplication.printerStatus = 4;
                                            handler.sendEmptyMessage(1101);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(Exception e) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.deviceConnectionFailed) + ": " + e.getMessage());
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
                                            SSApplication.printerStatus = 1;
                                            handler.sendEmptyMessage(1100);
                                        }
                                    });
                                }
                            });
                        }
                    }.start();
                } else {
                    // The fallback prints the WebView for HTML records and the local PDF
                    // otherwise.
                    if (isHtml) {
                        CommonUtils.printWebView(context, webView, tag);
                    } else {
                        printPdf(localPdfPath);
                    }
                }
            }
        } else {
            if (isHtml) {
                CommonUtils.printWebView(context, webView, tag);
            } else {
                printPdf(localPdfPath);
            }
        }
    }

    /**
     * 将网页内容生成PDF后分享到微信
     */
    public void shareWithPdf(final WXMediaMessage wx_message, WebView webView, final String url) {
        Long timeMillis = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, timeMillis + ".pdf");
        boolean fileCanUse = true;
        try {
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            fileCanUse = false;
        }
        if (!fileCanUse) {
            ToastUtils.showToast(context, getString(R.string.creating_pdf_failed));
            return;
        }
        Logger.info(tag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(tag, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject webpage = new WXFileObject();

                // When the installed WeChat's reported support level is at or above the fixed
                // threshold and Android is N or later, the file is shared through the content URI
                // from PdfUtil.getFileUri. Otherwise the absolute file path is used.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(tag, "shareWithPdf contentPath=" + contentPath);
                    webpage.filePath = contentPath;
                } else {
                    webpage.filePath = f.getAbsolutePath();
                }

                wx_message.mediaObject = webpage;
                // The default title is the date plus ".pdf". Record types 2, 3, 4 and 10 replace
                // it with a type-specific string, chosen by which tab is selected. For example,
                // type 3 with the analysis tab formats share_vocabulary_analysis_title with
                // subject and date, then appends ".pdf".
                wx_message.title = createDate + ".pdf";
                if (historyData.getType() == 2) {
                    if (analysisTab.isSelected()) {
                        wx_message.title = String.format(context.getResources().getString(R.string.share_paper_analysis_title), subject, createDate) + ".pdf";
                    } else {
                        wx_message.title = String.format(context.getResources().getString(R.string.share_paper_original_title), subject, createDate) + ".pdf";
                    }
                } else if (historyData.getType() == 3) {
                    if (analysisTab.isSelected()) {
                        wx_message.title = String.format(context.getResources().getString(R.string.share_vocabulary_analysis_title), subject, createDate) + ".pdf";
                    } else {
                        wx_message.title = String.format(context.getResources().getString(R.string.share_vocabulary_original_title), subject, createDate) + ".pdf";
                    }
                } else if (historyData.getType() == 4) {
                    if (analysisTab.isSelected()) {
                        wx_message.title = String.format(context.getResources().getString(R.string.share_word_analysis_title), subject, createDate) + ".pdf";
                    } else {
                        wx_message.title = String.format(context.getResources().getString(R.string.share_word_original_title), subject, createDate) + ".pdf";
                    }
                } else if (historyData.getType() == 10) {
                    if (analysisTab.isSelected()) {
                        wx_message.title = String.format(context.getResources().getString(R.string.share_feature_analysis_title), subject, createDate) + ".pdf";
                    } else {
                        wx_message.title = String.format(context.getResources().getString(R.string.share_feature_original_title), subject, createDate) + ".pdf";
                    }
                }
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.wx_file);
                wx_message.thumbData = ImageLoader.bmpToByteArray(thumb);
                String name = "";
                String gradeFull = "";
                // The child's name and grade fall back to empty strings when the child info or
                // either field is missing, so the format call always gets three arguments.
                if (SSApplication.getChildInfo() != null) {
                    name = !TextUtils.isEmpty(SSApplication.getChildInfo().getChildName()) ? SSApplication.getChildInfo().getChildName() : "";
                    gradeFull = !TextUtils.isEmpty(SSApplication.getChildInfo().getGrade()) ? SSApplication.getChildInfo().getGrade() : "";
                }
                wx_message.description = String.format(context.getResources().getString(R.string.share_paper_des), name, gradeFull, createDate);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wx_message;
                // The session scene sends the message to a single chat.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }

            @Override
            public void onError() {
                Logger.info(tag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }

    /**
     * For HTML records the share goes through shareWithPdf. Otherwise pdfUrl is treated as a path
     * and shared as a file when possible, or as a web-page link when not. A failed download or
     * render leaves pdfUrl holding the remote address, which then becomes the link.
     */
    private void shareToWeChat() {
        WXMediaMessage msg = new WXMediaMessage();

        final String url = pdfUrl;
        if (isHtml) {
            shareWithPdf(msg, webView, url);
        } else {
            File f = new File(url);
            Logger.warn(tag, "path:" + url);
            String title = "";
            // The base title is the app name, a dash, the subject and a type label. Types other
            // than 2, 3, 4 and 10 leave it empty.
            if (historyData.getType() == 2) {
                title = getResources().getString(R.string.app_name) + "-" + subject + getResources().getString(R.string.print_paper);
            } else if (historyData.getType() == 3) {
                title = getResources().getString(R.string.app_name) + "-" + subject + getResources().getString(R.string.print_vocablary);
            } else if (historyData.getType() == 4) {
                title = getResources().getString(R.string.app_name) + "-" + subject + getResources().getString(R.string.word_list);
            } else if (historyData.getType() == 10) {
                title = getResources().getString(R.string.app_name) + "-" + subject + getResources().getString(R.string.special_compose);
            }
            // The file must exist and be smaller than 10*1024*1024-1 = 10485759 bytes, which
            // allows at most 10485758. Any other case falls to the link share.
            if (f.exists() && f.length() > 0 && f.length() < 10 * 1024 * 1024 - 1) {
                WXFileObject file = new WXFileObject();
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(tag, "ShareFileToWeiXin contentPath=" + contentPath);
                    file.filePath = contentPath;
                } else {
                    file.filePath = url;
                }
                msg.mediaObject = file;
                msg.description = title;
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.wx_file);
                msg.thumbData = ImageLoader.bmpToByteArray(thumb);
                msg.title = title + "-" + createDate + ".pdf";
            } else {
                WXWebpageObject file = new WXWebpageObject();
                file.webpageUrl = url;
                msg.mediaObject = file;
                msg.description = title;
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.wx_file);
                msg.thumbData = ImageLoader.bmpToByteArray(thumb);
                msg.title = title + "-" + createDate + ".pdf";
            }
            // Overwrites the title set in either branch above. For example, base "App-MathPaper"
            // with the analysis tab gives "App-MathPaper" + with_analysis + "-" + date + ".pdf".
            if (analysisTab.isSelected()) {
                msg.title = title + getResources().getString(R.string.with_analysis) + "-" + createDate + ".pdf";
            } else {
                msg.title = title + "-" + createDate + ".pdf";
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages, such as a delayed 112, so none are handled after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
