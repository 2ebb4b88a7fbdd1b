/*
 * Shows a printable exercise sheet for a set of knowledge points and lets the parent share or
 * print either the plain questions or the version with answers, rewarding the action with coins.
 * Each onResume posts the intent's parameters to getImportantKnowledgePrint. The reply gives two
 * remote documents, which are loaded into two WebViews and, when not HTML, also downloaded as
 * local PDF files. The bottom tabs set tabMode and open a popup whose two choices set printType,
 * then call either the share path or checkAndPrint. Printer connection results come back through
 * messageHandler, which re-enters checkAndPrint. completeTask runs alongside each share or print,
 * and its coin count is shown in a popup the next time the window regains focus.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.adapter2.PdfPrintAdapter;

import app.model.ResponseResult;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class KnowledgeExerciseActivity extends BaseActivity {
    private String subject;
    /**
     * Remote URL of the questions-only document. It is cleared at the start of every load and,
     * when the server returns one, prefixed with the service base URL. A value ending in .html
     * switches the screen into HTML mode.
     */
    private String originUrl;
    /**
     * Remote URL of the document with answers. It is prefixed the same way, but only when
     * non-empty, so it can stay empty while originUrl is set.
     */
    private String answerUrl;
    /**
     * Holds the share and print tabs; setHintVisibility shows it only after a questions URL has
     * been received.
     */
    private LinearLayout bottomLayout;
    private LinearLayout originTabLayout;
    private LinearLayout answerTabLayout;
    /**
     * startDate and endDate come from the intent's beginTime and endTime extras and are sent as
     * startDateStr and endDateStr.
     */
    private String startDate;
    private String endDate;
    /**
     * Replaced in readIntentExtras by the intent's list, which is null when the extra is absent;
     * it is put into the request body as it is.
     */
    private List<String> knowledgeIds = new ArrayList<>();
    private ImageView backButton;
    private TextView titleText;
    private String knowledgeName;
    /**
     * Full-screen reward popup, created once in initViews and reused; showCoinPopup rewrites its
     * text each time it is displayed.
     */
    private PopupWindow coinPopup;
    private WebView originWebView;
    private WebView answerWebView;
    private LinearLayout contentLayout;
    private RelativeLayout emptyStateLayout;
    private NestedScrollView originScrollView;
    private NestedScrollView answerScrollView;
    private String logTag = "KnowledgeExerciseActivity";
    private Context context;
    private PDFView pdfView;
    /**
     * Request body map, created in initViews and reused. loadImportantKnowledgePrint clears and
     * refills it on every call, and callInitWeeklyTrain serializes it.
     */
    private Map<String, Object> requestParams;
    private RelativeLayout loadingLayout;
    private SVGAImageView loadingAnimView;
    private String vipId;
    private TextView hintView;
    /**
     * Local PDF path of the questions document, set only outside HTML mode, either from an
     * existing cached file or once the download succeeds. A failed download leaves the previous
     * value in place.
     */
    private String originFilePath;
    /**
     * Local PDF path of the answers document, filled by downloadAnswerOnly under the same rules as
     * originFilePath.
     */
    private String answerFilePath;
    private PopupWindow printPopup;
    private View rootView;
    /**
     * Window attributes shared by both popups: showing either one sets alpha to 0.6 to dim the
     * screen, and each popup's dismiss listener sets it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    private Handler messageHandler;
    /**
     * Counts failed or lost printer connections, raised by messages 1101 and 1102. It is a field,
     * so failures from earlier print attempts in the same activity instance still count toward the
     * limit of three checked in checkAndPrint.
     */
    private int connectAttempts = 0;
    /**
     * Second comma-separated part of the stored print device info. It is reset to empty on each
     * checkAndPrint that finds stored info and stays empty when that info has fewer than three
     * parts.
     */
    private String printerIp = "";
    /**
     * True when the questions URL ends in .html. Printing and sharing then work from the WebViews;
     * otherwise they use the downloaded PDF files.
     */
    private boolean isHtmlMode = false;
    /**
     * Guards onActivityResult against starting a second share while one is running. It is reset
     * when a URL is missing, or after a local file or fallback webpage has been sent.
     */
    private boolean sharing = false;
    private String weeklyReportId;
    /**
     * Creation time reformatted to dotted form, used in share titles and descriptions; stays empty
     * if no response has carried createTime.
     */
    private String createDate = "";
    private int tabMode=1;//1是分享，2是打印
    private int printType=1;//1是原题，2是答案
    private String pendingRemark="";
    /**
     * Coins earned by the last completed task. completeTask sets it, onWindowFocusChanged reads
     * it, and showCoinPopup resets it to zero when user events are enabled.
     */
    private int coinNum=0;
    private String taskName="";
    /**
     * Server id of the generated sheet, sent with completeTask and passed to
     * AnswerRecycleActivity; null until a response carries it.
     */
    private String printId;
    private GifView loadingGifView;
    /**
     * SVGA animation view that also serves as the button opening AnswerRecycleActivity.
     */
    private SVGAImageView answerRecycleView;

    /**
     * Picks the document for the current printType: the remote URL in HTML mode, the local PDF
     * path otherwise. With stored device info it checks the FTHelper printer. When
     * SSApplication.printerStatus is 1 it goes to customPrint; otherwise it connects on a
     * background thread, and messageHandler calls this method again with the result. With no
     * stored info, no printer IP, or three failed connections, it uses the platform print service
     * instead, printing the WebView in HTML mode or the local PDF through PdfPrintAdapter.
     */
    private void checkAndPrint() {
        String pdfUrl = "";
        if (printType == 1) {
            pdfUrl = isHtmlMode ? originUrl : originFilePath;
        } else {
            pdfUrl = isHtmlMode ? answerUrl : answerFilePath;
        }
        // Empty means the reply had no URL for this choice or, outside HTML mode, the PDF has not
        // been downloaded yet.
        if (TextUtils.isEmpty(pdfUrl)) {
            ToastUtils.showToast(context, getString(R.string.stringgxgr));
            return;
        }
        String deviceInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(logTag, "checkAndPrint getPrintPractiseDeviceInfo=" + deviceInfo);
        if (!TextUtils.isEmpty(deviceInfo)) {
            // The stored value is comma separated. With at least three parts, the second becomes
            // printerIp and the printer state is checked; otherwise printerIp stays empty, which
            // rules out connecting below.
            String[] split = deviceInfo.split(",");
            printerIp = "";
            if (split.length >= 3) {
                printerIp = split[1];
                Logger.info(logTag, "mDeviceIp=" + printerIp);
                FTHelper.INSTANCE.checkState();
            }
            // Status 1 is the value the onSuccess callback below stores after connecting, so a
            // connected printer goes straight to the custom preview-and-print flow.
            if (SSApplication.printerStatus==1){
                customPrint(pdfUrl);
            }else {
                // Worked case: with connectAttempts at 0, a failed connect sends 1102; the handler
                // raises the count to 1 and calls back here. After the third failure the count is
                // 3, this test fails, and the platform print service below is used instead.
                if (connectAttempts < 3&&!TextUtils.isEmpty(printerIp)) {
                    // The connect call runs on a new thread; each callback hops back to the main
                    // thread before touching toasts, the shared status and the handler.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            FTHelper.INSTANCE.connect(printerIp, new ConnectListener() {
                                @Override
                                public void onDeviceLost(Exception error) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(context,context.getResources().getString(R.string.twxx)+": "+error.getMessage());
                                            // Values stored in the shared status: 4 after a lost
                                            // device, 2 after a failed connect, 1 after success.
                                            // Only 1 is tested in this class.
                                            SSApplication.printerStatus = 4;
                                            messageHandler.sendEmptyMessage(1101);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(Exception error) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(context,context.getResources().getString(R.string.wlsb)+": "+error.getMessage());
                                            SSApplication.printerStatus = 2;
                                            messageHandler.sendEmptyMessage(1102);
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess() {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(context,"连接成功");
                                            SSApplication.printerStatus = 1;
                                            messageHandler.sendEmptyMessage(1100);
                                        }
                                    });
                                }
                            });
                        }
                    }.start();
                } else {
                    // Fallback when the connection attempts are used up or no printer IP was
                    // found.
                    if (printType == 1) {
                        if (isHtmlMode) {
                            CommonUtils.printWebView(context, originWebView, logTag);
                        } else {
                            File file = new File(pdfUrl);
                            PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            printManager.print("pdf print", new PdfPrintAdapter(KnowledgeExerciseActivity.this, pdfUrl, file.getName() + ".pdf"), builder.build());
                        }
                    } else {
                        if (isHtmlMode) {
                            // The answer WebView is pointed at answerUrl first if it shows another
                            // page, then handed to the print helper.
                            if (!answerUrl.equals(answerWebView.getUrl())) answerWebView.loadUrl(answerUrl);
                            CommonUtils.printWebView(context, answerWebView, logTag);
                        } else {
                            File file = new File(pdfUrl);
                            PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            printManager.print("pdf print", new PdfPrintAdapter(KnowledgeExerciseActivity.this, pdfUrl, file.getName() + ".pdf"), builder.build());
                        }
                    }
                }
            }
        } else {
            // No stored printer info: go straight to the platform print service with the same
            // choice between WebView and local PDF.
            if (printType == 1) {
                if (isHtmlMode) {
                    CommonUtils.printWebView(context, originWebView, logTag);
                } else {
                    File file = new File(pdfUrl);
                    PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("pdf print", new PdfPrintAdapter(KnowledgeExerciseActivity.this, pdfUrl, file.getName() + ".pdf"), builder.build());
                }
            } else {
                if (isHtmlMode) {
                    if (!answerUrl.equals(answerWebView.getUrl())) answerWebView.loadUrl(answerUrl);
                    CommonUtils.printWebView(context, answerWebView, logTag);
                } else {
                    File file = new File(pdfUrl);
                    PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("pdf print", new PdfPrintAdapter(KnowledgeExerciseActivity.this, pdfUrl, file.getName() + ".pdf"), builder.build());
                }
            }
        }
    }

    /**
     * Makes sure the answers PDF exists locally and records its path in answerFilePath. The cache
     * file name is derived from the URL by MediaFileUtils.getFileName with .pdf appended under
     * AppDirs.printDir, so the same URL reuses the same file. On error only the loading indicator
     * is dismissed.
     */
    private void downloadAnswerOnly(String url) {
        showLoadingTextCancelable(false, "");
        Logger.debug(logTag, "downloadAnswerOnly url=" + url);
        String fileName = MediaFileUtils.getFileName(url);
        String absoluateFilePath = AppDirs.printDir + "/" + fileName + ".pdf";
        File file = new File(absoluateFilePath);
        // A zero-length file counts as missing, so an empty leftover file is downloaded again.
        if (file.exists() && file.length() > 0) {
            dismissLoading();
            answerFilePath = file.getAbsolutePath();
        } else {
            DownloadUtil.download(url, absoluateFilePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    dismissLoading();
                    answerFilePath = filePath;
                }

                @Override
                public void onProgress(int progress) {
                    Logger.debug(logTag, "onDownloading: " + progress);
                }

                @Override
                public void onError(String error) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Same cache-or-download logic for the questions PDF. It also drives loadingLayout and the
     * empty-state page, and on failure hides the bottom tabs.
     */
    private void downloadOriginOnly(String url) {
        showLoadingTextCancelable(false, "");
        Logger.debug(logTag, "downloadOnly url=" + url);
        String fileName = MediaFileUtils.getFileName(url);
        String absoluateFilePath = AppDirs.printDir + "/" + fileName + ".pdf";
        File file = new File(absoluateFilePath);
        if (file.exists() && file.length() > 0) {
            dismissLoading();
            originFilePath = file.getAbsolutePath();
            loadingLayout.setVisibility(View.GONE);
            Logger.debug(logTag, "downloadOnly mOriginUrl=" + file.getAbsolutePath());
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            DownloadUtil.download(url, absoluateFilePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    dismissLoading();
                    originFilePath = filePath;
                    Logger.verbose(logTag, "onDownloadSuccess: " + filePath);
                    // View updates go through runOnUiThread so they run on the main thread
                    // whichever thread calls the listener.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emptyStateLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    Logger.debug(logTag, "onDownloading: " + progress);
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            loadingLayout.setVisibility(View.GONE);
                            setHintVisibility(0);
                            Logger.debug(logTag, "onDownloadFailed: " + error);
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a javascript: URL calling initWeeklySynchronousTrain with requestParams serialized by
     * the shared gson instance, and logs it; webViewClient.onPageFinished calls this.
     */
    private void callInitWeeklyTrain(){
        final String jsScript = "javascript:initWeeklySynchronousTrain(" + BaseActivity.gson.toJson(requestParams)+")";
        Logger.debug(logTag, "script:" + jsScript);
    }

    /**
     * Requests the sheet for the intent parameters and sets up the screen from the reply. Both
     * URLs are cleared first, so a failed or empty reply leaves nothing to share or print. It runs
     * on every onResume, so returning from sharing, print preview or AnswerRecycleActivity reloads
     * the sheet. requestParams must already exist; this holds because onCreate runs initViews
     * before the first onResume.
     */
    private void loadImportantKnowledgePrint() {
        originUrl="";
        answerUrl="";
        showLoadingTextCancelable(true,"");
        // Clearing keeps the map at exactly these seven keys across repeated loads.
        requestParams.clear();
        requestParams.put("vipId", vipId);
        requestParams.put("subject", subject);
        requestParams.put("knowledgeIds", knowledgeIds);
        requestParams.put("weeklyReportId", weeklyReportId);
        requestParams.put("knowledgeName", knowledgeName);
        requestParams.put("startDateStr", startDate);
        requestParams.put("endDateStr", endDate);
        Logger.info(logTag, "importantKnowledgePrint map=" + requestParams.toString());
        ApiClient.getInstance().getApiService().getImportantKnowledgePrint(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(requestParams)
        ).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        dismissLoading();
                        // Any status other than success shows the server message and the empty
                        // page.
                        if ("success".equals(response.getStatus())) {
                            Logger.info(logTag, "importantKnowledgePrint getData=" + response.getData());
                            // Each field is read only when its key is present, so a missing key
                            // leaves the cleared or previous value.
                            if (response.getData() != null && response.getData().get("originQuestionPdfUrl") != null) {
                                originUrl = response.getData().get("originQuestionPdfUrl").getAsString();
                            }
                            if (response.getData() != null && response.getData().get("originQuestionWithAnswerPdfUrl") != null) {
                                answerUrl = response.getData().get("originQuestionWithAnswerPdfUrl").getAsString();
                            }
                            if (response.getData() != null && response.getData().get("createTime") != null) {
                                String datetime = response.getData().get("createTime").getAsString();
                                // Keeps the date part of createTime and replaces its separators
                                // with dots. Characters 0-3, 5-6 and 8-9 are joined, so a
                                // yyyy-MM-dd HH:mm:ss value becomes yyyy.MM.dd. A value shorter
                                // than ten characters makes substring throw.
                                createDate = datetime.substring(0, 4) + "." + datetime.substring(5, 7) + "." + datetime.substring(8, 10);
                            }
                            if (response.getData() != null && response.getData().get("printId") != null) {
                                printId = response.getData().get("printId").getAsString();
                            }
                            Logger.info(logTag, "importantKnowledgePrint mOriginUrl=" + originUrl + ", mAnswerUrl=" + answerUrl);
                            // Only a non-empty questions URL counts as a usable sheet; an answers
                            // URL alone is not enough.
                            if (!TextUtils.isEmpty(originUrl)) {
                                // The server returns a relative path, which is prefixed with the
                                // fixed service base URL.
                                originUrl = "https://api.service.example/" + originUrl;
                                loadingLayout.setVisibility(View.GONE);
                                emptyStateLayout.setVisibility(View.GONE);
                                pdfView.setVisibility(View.GONE);
                                originScrollView.setVisibility(View.VISIBLE);

                                // Both WebViews are loaded in either mode, so in HTML mode they
                                // can later be printed or rendered to PDF.
                                originWebView.loadUrl(originUrl);
                                if (!TextUtils.isEmpty(answerUrl)) {
                                    answerUrl = "https://api.service.example/" + answerUrl;
                                }
                                answerWebView.loadUrl(answerUrl);
                                // The extension decides the mode. An .html sheet is used straight
                                // from the WebViews; anything else is also fetched as PDF files
                                // for sharing and printing.
                                if (originUrl.endsWith(".html")) {
                                    isHtmlMode = true;
                                } else {
                                    isHtmlMode = false;
                                    downloadOriginOnly(originUrl);
                                    downloadAnswerOnly(answerUrl);
                                }
                                setHintVisibility(1);
                            } else {
                                // No questions URL: show the empty page and hide the tabs.
                                loadingLayout.setVisibility(View.GONE);
                                emptyStateLayout.setVisibility(View.VISIBLE);
                                originScrollView.setVisibility(View.GONE);
                                setHintVisibility(0);
                            }
                        }else {
                            ToastUtils.showToast(context,response.getMsg());
                            loadingLayout.setVisibility(View.GONE);
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            originScrollView.setVisibility(View.GONE);
                            setHintVisibility(0);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        // Passes the throwable to ErrorConsumer's own handling before the empty
                        // page is shown.
                        super.accept(throwable);
                        setHintVisibility(0);
                        loadingLayout.setVisibility(View.GONE);
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        originScrollView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Copies the launch parameters into fields. vipId falls back to the stored user id when the
     * intent has none or an empty one.
     */
    private void readIntentExtras() {
        vipId = getIntent().getStringExtra("vipId");
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }
        startDate = getIntent().getStringExtra("beginTime");
        endDate = getIntent().getStringExtra("endTime");
        knowledgeName = getIntent().getStringExtra("knowledgeName");
        subject = getIntent().getStringExtra("subject");
        knowledgeIds = getIntent().getStringArrayListExtra("knowledgeIds");
        weeklyReportId = getIntent().getStringExtra("weeklyReportId");
    }

    /**
     * Wires the answer-recycle button, the back button and the two bottom tabs. Both tabs open the
     * same printPopup and differ only in tabMode, which the popup's choices read to pick share or
     * print.
     */
    private void setClickListeners() {
        answerRecycleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // printId goes under the key mPrinID with type 21; it is null if no response has
                // carried it yet.
                Intent intent = new Intent(context, AnswerRecycleActivity.class);
                intent.putExtra("mPrinID", printId);
                intent.putExtra("mSubject", subject);
                intent.putExtra("knowledgeName", knowledgeName);
                intent.putExtra("type", 21);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        originTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode=1;
                showPrintPopup();
            }
        });

        answerTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode=2;
                showPrintPopup();
            }
        });
    }

    /**
     * Looks up views, starts SVGA decoding for the two animated views, builds the coin popup, and
     * creates requestParams and messageHandler. It must run before setClickListeners,
     * initPrintPopup and the first onResume, which all use what is created here.
     */
    private void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        titleText = findViewById(R.id.tv_title);
        answerRecycleView = findViewById(R.id.answer_recycle);
        SVGAParser svgaLoader = new SVGAParser(context);
        // Decoding is asynchronous. On completion the animation is set and playback starts from
        // frame 0; the null check guards the view reference.
        svgaLoader.decodeFromAssets("answer_recycle.svga",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (answerRecycleView != null) {
                            answerRecycleView.setVideoItem(videoItem);
                            answerRecycleView.stepToFrame(0,true);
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
        backButton = findViewById(R.id.iv_back);
        hintView = findViewById(R.id.tv_hint);
        hintView.setVisibility(View.GONE);
        bottomLayout = findViewById(R.id.bottom_layout);
        originTabLayout = findViewById(R.id.origin_tab_layout);
        answerTabLayout = findViewById(R.id.answer_tab_layout);
        pdfView = findViewById(R.id.pdfView);
        originScrollView = findViewById(R.id.origin_scroll_view);
        originWebView = findViewById(R.id.origin_web_view);
        // Both WebViews get the shared setup from CommonUtils.configureWebView.
        CommonUtils.configureWebView(originWebView);
        answerWebView = findViewById(R.id.answer_web_view);
        CommonUtils.configureWebView(answerWebView);
        contentLayout = findViewById(R.id.ll_content);
        emptyStateLayout = findViewById(R.id.rl_def_page);
        answerScrollView = findViewById(R.id.answer_scroll_view);
        loadingLayout =  findViewById(R.id.load_layout);
        loadingGifView = findViewById(R.id.gif_loading);
        loadingGifView.setImageResource(R.mipmap.question_loading3);
        loadingAnimView=findViewById(R.id.anim_loading);

        SVGAParser zipLoader = new SVGAParser(context);
        zipLoader.decodeFromAssets("loading.svga",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (loadingAnimView != null) {
                            loadingAnimView.setVideoItem(videoItem);
                            loadingAnimView.stepToFrame(0,true);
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
        // MATCH_PARENT on both sides with a transparent background lets the layout's own content
        // sit over the dimmed window.
        coinPopup = new PopupWindow(context);
        coinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.items_face_coin, null);
        coinPopup.setContentView(contentView);
        TextView tvCoinNum = (TextView) contentView.findViewById(R.id.tv_coin_num);
        // The first text uses 10 as the count; showCoinPopup replaces it with the task name and
        // real count before each display.
        tvCoinNum.setText(String.format(context.getResources().getString(R.string.jbjl),10));
        GifView coinAnimView=(GifView) contentView.findViewById(R.id.gif_coin);
        coinAnimView.setSingle(true);
        coinAnimView.setImageResource(R.drawable.coin);
        // Tapping the count text or the close button dismisses the popup early.
        tvCoinNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinPopup!=null&&coinPopup.isShowing()){
                    coinPopup.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.btn_coin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinPopup!=null&&coinPopup.isShowing()){
                    coinPopup.dismiss();
                }
            }
        });
        // On any dismissal the pending auto-dismiss message is dropped, so it cannot fire against
        // a later showing, and the window dim is undone.
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (messageHandler.hasMessages(1001)){
                    messageHandler.removeMessages(1001);
                }
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        requestParams = new HashMap<>();
        //打印机连接结果：1100成功，1101断开，1102失败
        messageHandler = new Handler() {
            // Created on the main thread during onCreate, so messages are handled there. 110 ends
            // loading and re-enables pdfView clicks. 1001 is the coin popup auto-dismiss sent by
            // showCoinPopup. The connection codes re-enter checkAndPrint.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==110){
                    dismissLoading();
                    pdfView.setClickable(true);
                }else if (msg.what==1001){
                    coinPopup.dismiss();
                }else if (msg.what==1100){
                    checkAndPrint();
                }else if (msg.what==1101){
                    // A lost connection and a failed connect both count as an attempt before the
                    // retry, which is how the limit of three is reached.
                    connectAttempts++;
                    checkAndPrint();
                }else if (msg.what==1102){
                    connectAttempts++;
                    checkAndPrint();
                }
            }
        };
    }

    /**
     * Handles page events and navigation for a WebView it is attached to. It logs errors, runs
     * page hooks when loading finishes, and decides which links stay inside the WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.debug(logTag, "onReceivedError" + ":" + error.toString());
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(logTag, "url:" + url);
            callInitWeeklyTrain();
            // Calls showSource on the page's window.android object with an empty string once the
            // page has finished.
            view.loadUrl("javascript:window.android.showSource('" + "" + "');");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // super applies the platform default for SSL errors, which cancels the load; the error
            // is then only logged.
            super.onReceivedSslError(view, handler, error);
            Logger.debug(logTag, "onReceivedSslError" + ":");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("jordan", "拦截url:" + url);
            // One hard-coded address is blocked with a toast and reported as handled.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(KnowledgeExerciseActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;//表示我已经处理过了
            }
            else
            if (url.startsWith("http:")||url.startsWith("https:")) {
                // Returning false lets the WebView load web links itself.
                return false;
            }else{
                try {
                    // Other schemes go to an app through ACTION_VIEW. If no app can take it,
                    // startActivity throws and the default handling decides.
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        }
    };

    /**
     * Shows page alerts as native dialogs and logs page titles.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            //支持javascript的警告框
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message)
                    .setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create()
                    .show();
            // The alert is confirmed at once, so the page's script continues without waiting for
            // the dialog's button.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug("jordan", "网页标题:" + title);
        }
    };

    /**
     * Entry point for sharing the chosen document. When the remote URL for printType is empty it
     * stops with a toast, clearing the loading state and the sharing flag; otherwise it hands over
     * to shareFileToWX. It checks the remote URL in both modes; the local file is checked later.
     */
    private void shareH5ToWX() {
        Logger.debug(logTag, "shareH5ToWX mOriginUrl=" + originUrl + ", mAnswerUrl=" + answerUrl);
        if (printType == 1) {
            if (TextUtils.isEmpty(originUrl)) {
                ToastUtils.showToast(context, getString(R.string.stringgxgr));
                dismissLoading();
                sharing = false;
                return;
            }
        } else {
            if (TextUtils.isEmpty(answerUrl)) {
                ToastUtils.showToast(context, getString(R.string.stringgxgr));
                dismissLoading();
                sharing = false;
                return;
            }
        }
        shareFileToWX();
    }

    /**
     * Builds and sends a WX share message for printType. In HTML mode the WebView is first
     * rendered to a PDF by shareWithPdf. Otherwise the downloaded PDF is sent as a file when it
     * exists, is non-empty and is under the size bound. If not, the remote URL is sent as a web
     * page with a title and thumbnail. When the local path is empty, nothing is sent.
     */
    private void shareFileToWX() {
        WXMediaMessage msg = new WXMediaMessage();

        if (printType == 1) {
            if (isHtmlMode) {
                if(!TextUtils.isEmpty(originUrl)){
                    shareWithPdf(msg, originWebView, originUrl, printType);
                }
            } else {
                if(!TextUtils.isEmpty(originFilePath)){
                    File file = new File(originFilePath);
                    Logger.debug(logTag, "mOriginFilePath:" + originFilePath);
                    // Outside these bounds (missing, empty or too large), the message falls back
                    // to the web page link below.
                    if (file.exists() && file.length() > 0 && file.length() < 10485759) {

                        Logger.debug(logTag, "file exit");
                        WXFileObject wxFileObject = new WXFileObject();
                        // A content URI from PdfUtil.getFileUri is used when the installed WX
                        // app's supported API level reaches the tested value and the device runs
                        // Android N or later; otherwise the raw absolute path is passed.
                        if ((SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            String contentPath = PdfUtil.getFileUri(context, file);
                            Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                            wxFileObject.filePath = contentPath;
                        }else{
                            wxFileObject.filePath = file.getAbsolutePath();
                        }
                        msg.mediaObject = wxFileObject;
                    } else {
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl = originUrl;
                        msg.mediaObject = webpageObject;
                        // Title is the just_ws template filled with the knowledge name and
                        // createDate, plus .pdf. Only the web page fallback sets a title and
                        // thumbnail here.
                        msg.title = String.format(context.getResources().getString(R.string.just_ws), knowledgeName, createDate) + ".pdf";
                        msg.thumbData = ImageLoader.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.icon_52));
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    SSApplication.wxApi.sendReq(req);
                    sharing = false;
                    dismissLoading();
                }
            }
        } else {
            if (isHtmlMode) {
                if(!TextUtils.isEmpty(answerUrl)){
                    shareWithPdf(msg, answerWebView, answerUrl, printType);
                }
            } else {
                if(!TextUtils.isEmpty(answerFilePath)){
                    File file = new File(answerFilePath);
                    Logger.debug(logTag, "mAnswerFilePath:" + answerFilePath);
                    if (file.exists() && file.length() > 0 && file.length() < 10485759) {

                        Logger.debug(logTag, "file exit");
                        WXFileObject wxFileObject = new WXFileObject();
                        if ((SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            String contentPath = PdfUtil.getFileUri(context, file);
                            Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                            wxFileObject.filePath = contentPath;
                        }else{
                            wxFileObject.filePath = file.getAbsolutePath();
                        }
                        msg.mediaObject = wxFileObject;
                    } else {
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl = answerUrl;
                        msg.mediaObject = webpageObject;
                        msg.title = String.format(context.getResources().getString(R.string.just_wd), knowledgeName, createDate) + ".pdf";
                        msg.thumbData = ImageLoader.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.icon_52));
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    SSApplication.wxApi.sendReq(req);
                    sharing = false;
                    dismissLoading();

                }

            }
        }

    }

    /**
     * Request code 1000 starts a share when none is running; the sharing flag blocks repeats until
     * the share path clears it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (!sharing) {
                sharing = true;
                shareH5ToWX();
            }
        }

    }

    /**
     * Order matters: readIntentExtras fills the fields the requests use, and initViews creates the
     * views, handler and map that setClickListeners and initPrintPopup rely on. Loading starts in
     * onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_exercise);
        context = KnowledgeExerciseActivity.this;
        readIntentExtras();
        initViews();
        setClickListeners();
        initPrintPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImportantKnowledgePrint();
    }

    /**
     * coinNum is set asynchronously by completeTask, so the popup appears the first time the
     * window regains focus after the reward arrives, such as after returning from the share or
     * print screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (coinNum>0){
                showCoinPopup();
            }
        }
    }

    /**
     * Shows the reward popup unless SSApplication reports user events disabled or a connection in
     * progress; in that case coinNum is kept, so the next focus gain tries again. Otherwise the
     * count is cleared even if the popup was already showing, so one reward is shown at most once.
     */
    public void showCoinPopup() {
        if (SSApplication.isUserEventDisabled() || SSApplication.isConnecting()) {
            // 不显示金币动画
        } else {
            if (coinPopup != null && !coinPopup.isShowing()) {
                MediaFileUtils.playVoice(context,"coin.mp3",false);
                TextView tvCoinNum = (TextView) coinPopup.getContentView().findViewById(R.id.tv_coin_num);
                tvCoinNum.setText(taskName+"\n"+String.format(context.getResources().getString(R.string.jbjl),coinNum));
                coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                if (messageHandler.hasMessages(1001)){
                    messageHandler.removeMessages(1001);
                }
                // Auto-dismiss after 3000 ms through message 1001. Any earlier pending one is
                // removed first, so only the latest timer applies.
                messageHandler.sendEmptyMessageDelayed(1001, 3000);
            }
            coinNum = 0;
        }
    }

    /**
     * Shows the share/print choice centered over the window and dims it. A call while the popup is
     * already showing does nothing.
     */
    public void showPrintPopup() {
        if (printPopup != null && !printPopup.isShowing()) {
            printPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    public void doClick(View view) {
        view.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the bottom tab layout when given 1 and hides it for any other value. It is posted with
     * runOnUiThread so download callbacks can call it.
     */
    public void setHintVisibility(int isVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isVisible == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reports task type 6 for the current printId, and on success stores coinNum and taskName for
     * the next showCoinPopup. It fires right after each share or print choice without waiting for
     * that action to finish. The vipId comes from SSApplication.getChildInfo, not from the vipId
     * field read from the intent.
     */
    public void completeTask(){
        Map<String,Object> map = new HashMap<>();
        map.put("taskType", 6);
        map.put("printId", printId);
        map.put("vipId", SSApplication.getChildInfo().getVipId());
        String jsonBody = BaseActivity.gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
        ApiClient.getInstance().getApiService().completeGoldTask(
                UserPrefs.getToken(),
                requestBody
        ).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        Logger.verbose(logTag, "completeTask=" + response.toString());
                        if ("success".equals(response.getStatus())) {
                            // Both keys are read without null checks, so a success reply must
                            // contain coinNum and taskName.
                            coinNum=response.getData().get("coinNum").getAsInt();
                            taskName = response.getData().get("taskName").getAsString();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.debug(logTag, "doSignTask:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Opens PrintPreviewActivity with a local PDF. Outside HTML mode filePath already is the
     * downloaded PDF and is passed through. In HTML mode filePath is a URL: the selected WebView
     * is rendered by PdfUtil.printWebViewToPdf into a new file in AppDirs.printDir, named by the
     * current time in milliseconds, and the preview opens only when rendering succeeds.
     */
    public void customPrint(String filePath){
        if (isHtmlMode){
            // For answers, the answer WebView is switched to filePath first if it shows another
            // page.
            if (printType==2 && !filePath.equals(answerWebView.getUrl())){
                answerWebView.loadUrl(filePath);
            }
            Long tsLong = System.currentTimeMillis();
            File file = new File(AppDirs.printDir, tsLong + ".pdf");
            try {
                // Creates the parent directory and an empty file when missing; a failure shows a
                // toast and stops before rendering.
                if (!MediaFileUtils.isFileExisting(file)){
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(context,getString(R.string.wlzjs));
                return;
            }
            Logger.info(logTag, "customPrint webview_profile f.path="+file.getAbsolutePath());
            PdfUtil.printWebViewToPdf(context, printType==1?originWebView:answerWebView, file, new PdfUtil.PrintResultListener() {
                @Override
                public void onSuccess() {
                    Logger.info(logTag, "makePafBuyWebView onSuccess f.getAbsolutePath="+file.getAbsolutePath());
                    Intent intentPrintPreview = new Intent(context,
                            PrintPreviewActivity.class);
                    intentPrintPreview.putExtra("path", file.getAbsolutePath());
                    startActivity(intentPrintPreview);

                }

                @Override
                public void onError() {
                    Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
                }
            });
        }else {
            Intent intentPrintPreview = new Intent(context, PrintPreviewActivity.class);
            intentPrintPreview.putExtra("path",filePath);
            startActivity(intentPrintPreview);
        }
    }

    /**
     * Builds the share/print choice popup once. The two choices set printType to 1 (questions) or
     * 2 (answers); then tabMode 1 shares and any other value prints. completeTask is called in
     * both cases. Outside touches do not dismiss it, and dismissal restores full window alpha.
     */
    public void initPrintPopup() {
        printPopup = new PopupWindow(this);
        printPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        printPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        printPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        printPopup.setOutsideTouchable(false);
        printPopup.setFocusable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        printPopup.setContentView(contentView);
        contentView.findViewById(R.id.tv_share_self).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lifts the window dim before the share or print flow starts.
                if (printPopup != null && printPopup.isShowing()) {
                    printPopup.dismiss();
                }
                printType=1;
                if (tabMode==1){
                    shareH5ToWX();
                    completeTask();
                }else {
                    checkAndPrint();
                    completeTask();
                }
            }
        });
        contentView.findViewById(R.id.tv_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printPopup != null && printPopup.isShowing()) {
                    printPopup.dismiss();
                }
                printType=2;
                if (tabMode==1){
                    shareH5ToWX();
                    completeTask();
                }else {
                    checkAndPrint();
                    completeTask();
                }
            }
        });
        printPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Renders the given WebView into a new timestamp-named PDF under AppDirs.printDir and, once
     * rendering succeeds, sends it as a WX file message. tabPostion picks the title template: 1
     * for questions, anything else for answers. The originUrl parameter is only logged. A
     * rendering failure writes only a log line.
     */
    public void shareWithPdf(WXMediaMessage msg, WebView webView, String originUrl, int tabPostion) {
        Long tsLong = System.currentTimeMillis();
        File file = new File(AppDirs.printDir, tsLong + ".pdf");

        try {
            if (!MediaFileUtils.isFileExisting(file)){
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context,getString(R.string.wlzjs));
            return;
        }
        Logger.info(logTag, "shareWithPdf url=" + originUrl + ", f.path="+file.getAbsolutePath());
        PdfUtil.printWebViewToPdf(context, webView, file, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");

                WXFileObject wxFileObject = new WXFileObject();
                // Same content-URI rule as in shareFileToWX: the API level of the WX app and
                // Android N or later decide between a content URI and the absolute path.
                if ((SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, file);
                    Logger.info(logTag, "shareWithPdf contentPath=" + contentPath);
                    wxFileObject.filePath = contentPath;
                } else {
                    wxFileObject.filePath = file.getAbsolutePath();
                }

                msg.mediaObject = wxFileObject;
                if (tabPostion == 1) {
                    msg.title = String.format(context.getResources().getString(R.string.just_ws), knowledgeName, createDate) + ".pdf";
                } else {
                    msg.title = String.format(context.getResources().getString(R.string.just_wd), knowledgeName, createDate) + ".pdf";
                }
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_52);
                msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                // Child name and grade fall back to empty strings when the child info or the
                // values are missing, so the description template always gets strings.
                String childName = "";
                String gradeTersm = "";
                if (SSApplication.getChildInfo() != null) {
                    childName = !TextUtils.isEmpty(SSApplication.getChildInfo().getChildName()) ? SSApplication.getChildInfo().getChildName() : "";
                    gradeTersm = !TextUtils.isEmpty(SSApplication.getChildInfo().getGrade()) ? SSApplication.getChildInfo().getGrade() : "";
                }
                // Description fills the just_fxbg template with child name, grade and createDate;
                // only this share path sets a description.
                msg.description = String.format(context.getResources().getString(R.string.just_fxbg), childName, gradeTersm, createDate);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }

            @Override
            public void onError() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }
}
