/*
 * Shows a teacher's PDF document, prints it and shares it to WeChat. onCreate reads a
 * TeacherPrintData extra; for a class item it only downloads the PDF into the print directory and
 * renders it in the PDF viewer, otherwise it shows the print/share bar and selects the print tab.
 * A print tap runs checkAndPrint, which tries to reach a bound printer by an IP stored in
 * preferences and re-enters itself through Handler messages after each connection attempt. Once
 * SSApplication.printerStatus is 1 it opens PrintPreviewActivity; otherwise it hands the PDF to
 * the platform PrintManager, downloading it first when no local copy exists. Sharing reads
 * filePath, which only the download success callbacks set, and sends a file or web page message
 * through the WeChat API.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.PrintPreviewActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.TeacherPrintData;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.List;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import org.litepal.R;

import app.adapter2.PdfPrintAdapter;
import app.model.BaseEvent;

public class TeacherPrintDetailActivity extends BaseActivity {

    private Context context;
    /**
     * Item passed in through the intent; onCreate finishes the activity when it is absent, so the
     * later code treats it as non-null.
     */
    private TeacherPrintData printData;
    private LinearLayout printTabButton;
    private LinearLayout printBar;
    private LinearLayout shareTabButton;
    private TextView classHintView;
    private TextView printTab;
    private TextView printTabIndicator;
    private TextView shareTab;
    private TextView shareTabIndicator;
    private NestedScrollView contentScroll;
    private WebView webview_profile;
    private PDFView pdfView;
    private String logTag = "ShareAndPrintDetailActivity";
    /**
     * Local PDF path used for viewing, printing and preview; it is null until a download starts
     * and gets a new timestamped name whenever a method has to download again.
     */
    private String pdfPath;
    private RelativeLayout loadingLayout;
    private GifView loadingGif;
    private SVGAImageView loadingAnimation;

    private LinearLayout pdfStatusLayout;
    private LinearLayout pdfDownloadLayout;
    /**
     * Copied from printData in onCreate and used in generated file names and share texts.
     */
    private String subject;

    /**
     * Created in onCreate on the main thread; it receives the delayed 112 message and the three
     * connection result messages.
     */
    private Handler handler;
    /**
     * Failed or lost printer connections so far; once it reaches 3, checkAndPrint stops
     * reconnecting and falls back to system printing.
     */
    private int retryCount = 0;

    /**
     * IP of the bound printer, parsed again from preferences on each checkAndPrint call; an empty
     * value means no reconnect attempt is made.
     */
    private String deviceIp = "";
    private int printState = 0;
    /**
     * When set, printing and sharing go through the web view content instead of the downloaded PDF
     * file.
     */
    private boolean useWebView = false;
    /**
     * Path reported by the last successful download; shareToWeChat reads only this field, not
     * pdfPath.
     */
    private String filePath = "";
    /**
     * Inserted into share titles and descriptions; it starts empty.
     */
    private String studentName = "";
    /**
     * Set by the first print tap. Nothing here clears it, so later taps on the print button only
     * post the usage event.
     */
    private boolean printRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_print_detail);
        context = this;
        printData = (TeacherPrintData) getIntent().getSerializableExtra("teacher_print_data");
        if (printData == null) {
            finish();
            return;
        }
        subject = printData.getSubject();

        initViews();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 112 is posted by downloadPdf half a second after the viewer is shown; it
                // hides the loading indicator and lets the viewer take taps.
                if (msg.what == 112) {
                    dismissLoading();
                    pdfView.setClickable(true);
                } else if (msg.what == 1100) {
                    //连接成功
                    checkAndPrint(pdfPath);
                } else if (msg.what == 1101) {
                    //连接丢失
                    retryCount++;
                    // Lost and failed connections both count toward the retry limit before
                    // checkAndPrint runs again, so each of them uses up one of the three attempts.
                    checkAndPrint(pdfPath);
                } else if (msg.what == 1102) {
                    //连接失败
                    retryCount++;
                    // Example: three failed attempts raise retryCount from 0 to 1, 2 and then 3;
                    // the re-run after the third sees 3 < 3 as false and goes to the platform
                    // print dialog.
                    checkAndPrint(pdfPath);
                }
            }
        };

        // Class items skip the print bar and go straight to download and display; this is the only
        // caller of downloadPdf.
        if (printData.isIsclass()) {//课堂详情，则只下载不做其他处理
            classHintView.setVisibility(View.VISIBLE);
            printBar.setVisibility(View.GONE);
            downloadPdf(printData.getPdfPath());
        } else {
            classHintView.setVisibility(View.GONE);
            printBar.setVisibility(View.VISIBLE);
            // Simulates a tap on the print tab button, so the click handling attached to it runs;
            // when that is doClick, the print tab becomes selected and highlighted.
            printTabButton.performClick();
        }
    }

    private void initViews() {
        printBar = findViewById(R.id.print_bar);
        printTabButton = findViewById(R.id.print_tab_button);
        shareTabButton = findViewById(R.id.share_tab_button);
        classHintView = findViewById(R.id.class_hint_view);

        printTab = findViewById(R.id.print_tab);
        printTabIndicator = findViewById(R.id.print_tab_indicator);
        shareTab = findViewById(R.id.share_tab);
        shareTabIndicator = findViewById(R.id.share_tab_indicator);

        contentScroll = findViewById(R.id.content_scroll);
        webview_profile = findViewById(R.id.webview_profile);
        CommonUtils.configureWebView(webview_profile);
        pdfView = findViewById(R.id.pdf_view);
        // The viewer stays unclickable until a document has loaded; message 112 turns clicks back
        // on.
        pdfView.setClickable(false);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingGif = findViewById(R.id.loading_gif);
        loadingGif.setImageResource(R.drawable.weekly_report_fragment2_gif_loader_bg);
        loadingAnimation = (SVGAImageView) findViewById(R.id.svg_animation);
        // Decodes the loading animation from assets asynchronously. The onError callback does
        // nothing, which leaves the animation view without content.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnimation != null) {
                    // stepToFrame with true starts playback from the first frame once the decoded
                    // item is attached.
                    loadingAnimation.setVideoItem(videoItem);
                    loadingAnimation.stepToFrame(0, true);
                }
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> mFiles) {

            }
        });
        pdfStatusLayout = findViewById(R.id.pdf_status_layout);
        pdfDownloadLayout = findViewById(R.id.pdf_download_layout);

        // The download area starts visible; downloadPdf swaps it for the status layout when
        // downloading or rendering fails.
        pdfDownloadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles taps on the close area, the two tabs, the print button and the share button, chosen
     * by view id. The selected tab matters beyond its looks, because it picks the 0/1 digit in
     * generated PDF names and the share title.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.teacher_print_detail_activity_view:
                finish();
                break;
            case R.id.print_tab_button:
                // Only acts when the tab is not selected yet, so a repeated tap does not redo the
                // colour and indicator changes.
                if (!printTab.isSelected()) {
                    printTab.setSelected(true);
                    shareTab.setSelected(false);
                    printTab.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
                    printTabIndicator.setVisibility(View.VISIBLE);
                    shareTab.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color));
                    shareTabIndicator.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.share_tab_button:
                if (!shareTab.isSelected()) {
                    shareTab.setSelected(true);
                    printTab.setSelected(false);
                    printTab.setTextColor(getResources().getColor(R.color.knowledge_practise_activity_normal_tab_color));
                    printTabIndicator.setVisibility(View.INVISIBLE);
                    shareTab.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
                    shareTabIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_print:
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_4")));
                // The usage event is posted on every tap, but only the first tap starts
                // checkAndPrint.
                if (!printRequested) {
                    printRequested = true;
                    checkAndPrint(pdfPath);
                }
                break;
            case R.id.teacher_print_detail_activity_view_2:
                // The usage event is posted on every share tap, before shareToWeChat checks
                // whether there is anything to share.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_3")));
                shareToWeChat();
                break;
        }
    }

    /**
     * Chooses between the bound printer and system printing. The argument names the file to
     * preview or print; when it is not a non-empty file, the method downloads into a new path
     * stored in the pdfPath field. After each connection attempt the result comes back as a
     * handler message that calls this method again.
     */
    public void checkAndPrint(String pdfPath) {
        String deviceInfo = UserPrefs.getPrintPractiseDeviceInfo();
        log.Logger.info(logTag, "checkAndPrint getPrintPractiseDeviceInfo=" + deviceInfo);
        if (!TextUtils.isEmpty(deviceInfo)) {
            // Stored device info is comma-separated, and the IP is the second field, taken only
            // when there are at least three fields. For example "x,ip,y" gives ip, while "x,ip"
            // leaves deviceIp empty and so skips reconnecting.
            String[] info = deviceInfo.split(",");
            // Reset on each call so an IP from an earlier, valid record does not survive a
            // malformed one.
            deviceIp = "";
            if (info.length >= 3) {
                deviceIp = info[1];
                log.Logger.info(logTag, "mDeviceIp=" + deviceIp);
                FTHelper.INSTANCE.checkState();
            }
            // Status 1 is written by the connect success callback below; any other value leads to
            // reconnecting or to system printing.
            if (SSApplication.printerStatus == 1) {
                //标识上一次连接成功，直接打印
                openPrintPreview(pdfPath);
            } else {
                // Reconnects only while fewer than three attempts have failed and an IP was
                // parsed.
                if (retryCount < 3 && !TextUtils.isEmpty(deviceIp)) {
                    // The connect call runs on a new thread. Its listener callbacks go back
                    // through the main executor before they touch toasts, the shared status and
                    // the handler.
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
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.bt_status_device_lost) + ": " + e.getMessage());
                                            // The status values written here (4 for lost, 2 for
                                            // failed, 1 for connected) are shared app-wide through
                                            // SSApplication; this class tests only for 1.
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
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.bt_status_connect_fail) + ": " + e.getMessage());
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
                    // Fallback when retries are used up or no IP was parsed: web view printing, or
                    // the platform print dialog with the PDF instead of the bound printer.
                    if (useWebView) {
                        CommonUtils.printWebView(context, webview_profile, logTag);
                    } else {
                        File file = new File(pdfPath == null ? "" : pdfPath);
                        // An existing non-empty file is printed right away; a missing or
                        // zero-length one is downloaded first.
                        if (file.exists() && file.length() > 0) {
                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            printManager.print("test pdf print", new PdfPrintAdapter(this, this.pdfPath, file.getName() + ".pdf"), builder.build());
                        } else {
                            // New download target made of the print dir, the current millis, the
                            // subject, and 0 if the print tab is selected or 1 otherwise. For
                            // example 1234, Math and the print tab give printDir/1234Math0.pdf.
                            this.pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (printTab.isSelected() ? 0 : 1) + ".pdf";
                            DownloadUtil.download(resolvePdfUrl(printData.getPdfPath()), this.pdfPath, new DownloadUtil.DownloadListener() {
                                @Override
                                public void onSuccess(String filePath) {
                                    //下载完成进行相关逻辑操作
                                    TeacherPrintDetailActivity.this.filePath = filePath;
                                    log.Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                                    // The document name shown to the print service is built again
                                    // from a new timestamp, so it need not match the name of the
                                    // downloaded file.
                                    printManager.print("test pdf print", new PdfPrintAdapter(TeacherPrintDetailActivity.this, TeacherPrintDetailActivity.this.pdfPath, (System.currentTimeMillis() + subject + (printTab.isSelected() ? 0 : 1) + ".pdf")), builder.build());
                                }

                                @Override
                                public void onProgress(int progress) {
                                    log.Logger.log(logTag, "onDownloading: " + progress);
                                }

                                @Override
                                public void onError(String error) {
                                    //下载失败
                                    log.Logger.log(logTag, "onDownloadFailed: " + error);
                                }
                            });

                        }
                    }
                }
            }
        } else {
            //打印机未被绑定
            if (useWebView) {
                // No device info stored: same choice as the fallback above, either web view
                // printing or the platform print dialog with the file, downloading it first if
                // needed.
                CommonUtils.printWebView(context, webview_profile, logTag);
            } else {
                File file = new File(pdfPath == null ? "" : pdfPath);
                if (file.exists() && file.length() > 0) {
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("test pdf print", new PdfPrintAdapter(this, this.pdfPath, file.getName() + ".pdf"), builder.build());
                } else {
                    this.pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (printTab.isSelected() ? 0 : 1) + ".pdf";
                    DownloadUtil.download(resolvePdfUrl(printData.getPdfPath()), this.pdfPath, new DownloadUtil.DownloadListener() {
                        @Override
                        public void onSuccess(String filePath) {
                            //下载完成进行相关逻辑操作
                            TeacherPrintDetailActivity.this.filePath = filePath;
                            log.Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            printManager.print("test pdf print", new PdfPrintAdapter(TeacherPrintDetailActivity.this, TeacherPrintDetailActivity.this.pdfPath, (System.currentTimeMillis() + subject + (printTab.isSelected() ? 0 : 1) + ".pdf")), builder.build());
                        }

                        @Override
                        public void onProgress(int progress) {
                            log.Logger.log(logTag, "onDownloading: " + progress);
                        }

                        @Override
                        public void onError(String error) {
                            //下载失败
                            log.Logger.log(logTag, "onDownloadFailed: " + error);
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens PrintPreviewActivity with a local PDF path in the "path" extra. In web view mode the
     * page is first rendered to a new timestamp-named PDF. Otherwise an existing non-empty file is
     * passed as it is, and a missing one is first downloaded to a newly named file.
     */
    public void openPrintPreview(String pdfPath) {
        if (useWebView) {
            Long tsLong = System.currentTimeMillis();
            File f = new File(AppDirs.printDir, tsLong + ".pdf");
            try {
                // Creates the parent folder and an empty file when absent; any failure shows a
                // toast and returns before rendering.
                if (!MediaFileUtils.isFileExisting(f)) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(context, getString(R.string.make_file_fail));
                return;
            }
            log.Logger.info(logTag, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            // The preview starts only from the success callback; on error nothing but a log line
            // is produced.
            PdfUtil.printWebViewToPdf(context, webview_profile, f, new PdfUtil.PrintResultListener() {
                @Override
                public void onSuccess() {
                    log.Logger.info(logTag, "makePafBuyWebView onSuccess f.getAbsolutePath=" + f.getAbsolutePath());
                    Intent intent = new Intent(context, PrintPreviewActivity.class);
                    intent.putExtra("path", f.getAbsolutePath());
                    startActivity(intent);
                }

                @Override
                public void onError() {
                    log.Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
                }
            });
        } else {
            File pdfFile = new File(pdfPath == null ? "" : pdfPath);
            if (pdfFile.exists() && pdfFile.length() > 0) {
                Intent intent = new Intent(context, PrintPreviewActivity.class);
                intent.putExtra("path", pdfPath);
                startActivity(intent);
            } else {
                this.pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (printTab.isSelected() ? 0 : 1) + ".pdf";
                DownloadUtil.download(resolvePdfUrl(printData.getPdfPath()), this.pdfPath, new DownloadUtil.DownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        //下载完成进行相关逻辑操作
                        TeacherPrintDetailActivity.this.filePath = filePath;
                        log.Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                        Intent intent = new Intent(context, PrintPreviewActivity.class);
                        // Passes the field path the download was started with, not the filePath
                        // argument of the callback.
                        intent.putExtra("path", TeacherPrintDetailActivity.this.pdfPath);
                        startActivity(intent);
                    }

                    @Override
                    public void onProgress(int progress) {
                        log.Logger.log(logTag, "onDownloading: " + progress);
                    }

                    @Override
                    public void onError(String error) {
                        //下载失败
                        log.Logger.log(logTag, "onDownloadFailed: " + error);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending 112 and connection messages, so none of them runs checkAndPrint or touches
        // views after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Downloads the PDF for on-screen viewing and renders it in the PDF viewer. The views move
     * between three states: loading, viewer shown, or error status. The target path is stored in
     * pdfPath, so later print or preview calls can reuse the file.
     */
    private void downloadPdf(String url) {
        url = resolvePdfUrl(url);
        showLoadingTextCancelable(false, "");
        // Computed before the download so print and preview can find the same file; the digit is 0
        // only while the print tab is selected.
        pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (printTab.isSelected() ? 0 : 1) + ".pdf";
        loadingLayout.setVisibility(View.VISIBLE);
        contentScroll.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        pdfView.setClickable(false);

        DownloadUtil.download(url, pdfPath, new DownloadUtil.DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                //下载完成进行相关逻辑操作
                TeacherPrintDetailActivity.this.filePath = filePath;
                log.Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                // All view updates go through runOnUiThread, so the listener may be called from
                // any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        pdfStatusLayout.setVisibility(View.GONE);
                        pdfDownloadLayout.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.VISIBLE);
                        // Clicks come back and the loading overlay is dismissed 500 ms later
                        // through message 112, not at once.
                        handler.sendEmptyMessageDelayed(112, 500);
                        pdfView.fromFile(new File(filePath))
                                .defaultPage(0)
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        log.Logger.log(logTag, "PDF locad error:" + t.getMessage());
                                        // The file the viewer could not open is deleted before the
                                        // view switches to the error status layout.
                                        MediaFileUtils.deleteFileQuietly(new File(filePath));
                                        pdfView.setVisibility(View.GONE);
                                        pdfView.setClickable(false);
                                        loadingLayout.setVisibility(View.GONE);
                                        pdfStatusLayout.setVisibility(View.VISIBLE);
                                        pdfDownloadLayout.setVisibility(View.GONE);
                                        dismissLoading();
                                    }
                                })
                                .load();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                log.Logger.log(logTag, "onDownloading: " + progress);
            }

            @Override
            public void onError(String error) {
                //下载失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the status layout replaces the download area. filePath keeps
                        // its earlier value, so sharing still reports no data if nothing was
                        // downloaded before.
                        dismissLoading();
                        loadingLayout.setVisibility(View.GONE);
                        pdfStatusLayout.setVisibility(View.VISIBLE);
                        pdfDownloadLayout.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                        log.Logger.log(logTag, "onDownloadFailed: " + error);
                    }
                });
            }
        });
    }

    /**
     * Turns a relative path into a full URL by prefixing the service's base address, unless the
     * string already contains the service host. Empty or null input is returned unchanged.
     * Example: "docs/a.pdf" becomes the base address followed by "docs/a.pdf".
     */
    private String resolvePdfUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.contains("service-host.example")) {
            url = "https://api.service-host.example/" + url;
        }
        return url;
    }

    /**
     * 分享
     */
    private void shareToWeChat() {
        // Shares the last downloaded PDF to a WeChat chat. Only filePath is used, so with no
        // successful download yet it shows the no-data toast and returns.
        String path = filePath;
        WXMediaMessage msg = new WXMediaMessage();
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(context, getString(R.string.no_data));
            return;
        }
        if (useWebView) {
            shareWebViewPdf(msg, webview_profile, path);
        } else {
            File f = new File(path);
            log.Logger.log(logTag, "path:" + path);
            // A file that exists, is non-empty and is smaller than 10*1024*1024-1 = 10485759 bytes
            // goes as a file attachment; anything else is sent as a web page link with the path as
            // its URL.
            if (f.exists() && f.length() > 0 && f.length() < 10 * 1024 * 1024 - 1) {
                WXFileObject fileObj = new WXFileObject();
                // A content URI from PdfUtil.getFileUri replaces the raw path only when the
                // installed WeChat reports a supported API level at or above this threshold and
                // the device runs Android 7.0 (N) or later.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    log.Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else {
                    fileObj.filePath = path;
                }
                msg.mediaObject = fileObj;
                msg.description = "" + getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.teacher_print_detail_activity_description_2) + "\n" + subject;
                msg.thumbData = ImageLoader.compressThumb(BitmapFactory.decodeResource(getResources(), R.drawable.weixin_report_share_b_bg));
                msg.title = "" + getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.teacher_print_detail_activity_description_2) + "-" + subject + ".pdf";
            } else {
                WXWebpageObject wxObject = new WXWebpageObject();
                wxObject.webpageUrl = path;
                msg.mediaObject = wxObject;
                msg.description = "" + getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.teacher_print_detail_activity_description_2) + "\n" + subject;
                msg.thumbData = ImageLoader.compressThumb(BitmapFactory.decodeResource(getResources(), R.drawable.weixin_report_share_b_bg));
                msg.title = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.teacher_print_detail_activity_description_2) + "-" + subject + ".pdf";
            }
            // Whichever branch ran above, the title is set again here, so this is the title that
            // is sent: the reference-answer title on the share tab, or the item's file name
            // otherwise.
            if (shareTab.isSelected()) {
                msg.title = getResources().getString(R.string.app_name) + "-" + subject + getResources().getString(R.string.cuoti_reference_answer) + "-" + studentName + ".pdf";
            } else {
                msg.title = printData.getFileName() + ".pdf";
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string is the current time in milliseconds, a time-based id for the
            // request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneSession sends the message to a chat conversation rather than to moments or
            // favourites.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }

    /**
     * Renders the given WebView to a new timestamp-named PDF in the print directory and, once
     * rendering succeeds, shares that file to a WeChat chat. The url argument is only logged. The
     * title and description come from formatted string resources filled with the subject,
     * studentName and the current child's name and grade.
     */
    public void shareWebViewPdf(WXMediaMessage msg, WebView webView, String url) {
        Long tsLong = System.currentTimeMillis();
        File f = new File(AppDirs.printDir, tsLong + ".pdf");
        try {
            // Same file preparation as in openPrintPreview: the folder and an empty file are made
            // when absent, and a failure shows a toast and stops.
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.make_file_fail));
            return;
        }
        log.Logger.info(logTag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        // Everything after rendering, dismissing the loading indicator included, happens only in
        // the success callback; on error only a log line is written.
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                log.Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject fileObj = new WXFileObject();
                // Same content-URI rule as in shareToWeChat, applied to the rendered file.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    log.Logger.info(logTag, "shareWithPdf contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else {
                    fileObj.filePath = f.getAbsolutePath();
                }
                msg.mediaObject = fileObj;
                if (shareTab.isSelected()) {
                    msg.title = String.format(context.getResources().getString(R.string.teacher_print_detail_activity_title), subject, studentName) + ".pdf";
                } else {
                    msg.title = String.format(context.getResources().getString(R.string.teacher_print_detail_activity_title_2), subject, studentName) + ".pdf";
                }
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_report_share_b_bg);
                msg.thumbData = ImageLoader.compressThumb(thumb);
                String childName = "";
                String childGrade = "";
                // Missing child info or a blank name or grade leaves an empty string in that slot
                // of the description.
                PChildInfo childInfo = SSApplication.getChildInfo();
                if (childInfo != null) {
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                        childName = SSApplication.getChildInfo().getChildName();
                    }
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())) {
                        childGrade = SSApplication.getChildInfo().getGrade();
                    }
                }
                msg.description = String.format(context.getResources().getString(R.string.teacher_print_detail_activity_description), childName, childGrade, studentName);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                // The loading indicator is dismissed only after the request has been handed to the
                // WeChat API.
                dismissLoading();
            }

            @Override
            public void onError() {
                log.Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }
}
