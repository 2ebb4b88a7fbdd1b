/*
 * Shows one unit practice sheet (question and answer) for a subject and difficulty, and lets the
 * user share it over WeChat or print it. On each resume, updateSubjectTabs highlights the current
 * subject and copies its remembered difficulty into questionType, and updateDifficultyTabs then
 * calls loadUnitPractise. That load either takes relative file paths from the intent (view-only)
 * or asks the server. A ".html" question path is loaded into two WebViews; otherwise both sheets
 * are downloaded as PDFs into AppDirs.printDir, and only the question is shown in the PDFView. The
 * origin and answer buttons open one popup in share mode or print mode, and its two choices set
 * printTarget before checkShareContent or checkAndPrint runs. Printing first tries the FT800
 * printer through FTHelper, whose callbacks post handler messages that re-enter checkAndPrint;
 * after three failures it falls back to the system print service.
 */
package com.bralavio.fullparent.Parent.Activity;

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
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SpirtSelectData;
import com.bralavio.fullparent.Parent.Data.UnitPractiseData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DateUtils;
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
import app.model.BaseEvent;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unit Practice Activity — view, modify, print, and share unit practice sheets (homework papers).
 */
public class UnitPractiseActivity extends BaseActivity {

    /**
     * Set to the activity itself at the start of onCreate, before initIntentData reads string
     * resources through it; the anonymous callbacks use it for toasts, resources and intents.
     */
    private Context context;
    /**
     * Container of each subject tab; initViews hides the container of each subject the intent did
     * not flag, so updateSubjectTabs only resets containers that are still visible.
     */
    private RelativeLayout chineseLayout, mathLayout, englishLayout;
    private TextView chineseTab, mathTab, englishTab;
    private TextView chineseIndicator, mathIndicator, englishIndicator;
    /**
     * Difficulty tabs for levels 1, 2 and 3; their selected state is the guard doClick uses to
     * skip a reload when the current level is clicked again.
     */
    private TextView basicTab, strengthenTab, advanceTab;
    private TextView basicIndicator, strengthenIndicator, advanceIndicator;
    private LinearLayout basicContainer, strengthenContainer, advanceContainer;
    /**
     * Holds both WebViews and is shown instead of pdfView when htmlMode is true.
     */
    private NestedScrollView htmlScrollView;
    /**
     * originWebView shows the question page; answerWebView is loaded alongside it but is only used
     * as a source for printing or PDF rendering.
     */
    private WebView originWebView, answerWebView;
    private PDFView pdfView;
    private RelativeLayout historyLayout;
    private TextView titleView;
    private RelativeLayout modifyLayout;
    private SVGAImageView answerEntryAnimation;
    /**
     * Hidden in view-only mode, together with modifyLayout, because a given sheet has no unit or
     * version to change.
     */
    private RelativeLayout versionInfoLayout;

    /**
     * Popup offering question sheet or answer sheet; what a choice does depends on popupAction at
     * the moment it is tapped.
     */
    private PopupWindow selectPopup;
    /**
     * Window attributes captured once in initViews; showPopup dims alpha to 0.6 and the popup's
     * dismiss listener puts it back to 1.0.
     */
    private WindowManager.LayoutParams windowParams;

    /**
     * progressLayout and originButton are driven by setProgressState: visible and clickable once a
     * question source is ready, hidden and unclickable otherwise.
     */
    private LinearLayout statusLayout, progressLayout, originButton, answerButton;
    private RelativeLayout loadingLayout;
    private GifView loadingImage;
    private SVGAImageView loadingAnimation;
    private View rootView;

    /**
     * Built in onCreate; message 112 ends PDF loading, and 1100, 1101 and 1102 carry the
     * printer-connection outcome back into checkAndPrint.
     */
    private Handler handler;
    private String logTag = "UnitPractiseActivity";

    /**
     * Set to 1 by the origin button and by request code 1000, and to 2 by the answer button,
     * before showPopup is called.
     */
    private int popupAction = 1; // 1: share, 2: print
    /**
     * Written only by the two popup buttons and read by the print, preview and share methods to
     * choose between the question and answer sources.
     */
    private int printTarget = 1; // 1: question, 2: answer

    /**
     * Filled from different intent keys in view-only and normal mode; they hide absent subject
     * tabs and pick the first subject when none is set yet.
     */
    private boolean hasChinese = false;
    private boolean hasMath = false;
    private boolean hasEnglish = false;

    /**
     * Child's grade from SSApplication, sent as the "grade" field of the server query; stays empty
     * when no child info exists.
     */
    private String grade = "";
    /**
     * Holds one of three localized subject strings and is compared with equals against the same
     * resources everywhere. If no subject flag is set it stays empty, and then no per-subject
     * branch matches.
     */
    private String subject = "";

    /** Question type: 1=basic, 2=strengthen, 3=advanced */
    private int questionType = 2;

    /**
     * Difficulty remembered per subject, so switching tabs restores the level last chosen for that
     * subject; updateSubjectTabs copies the current subject's value into questionType.
     */
    private int chineseDifficulty = 2;
    private int mathDifficulty = 2;
    private int englishDifficulty = 2;

    /**
     * Read from the "viewOnly" extra; when true the sheet comes from intent extras instead of the
     * server, and the unit/version controls are hidden.
     */
    private boolean viewOnly = false;

    private String defaultUnitId = "";
    /**
     * Unit IDs returned from the modify-version screen; loadUnitPractise adds "unitId" only for
     * the current subject and only when that subject's ID is non-empty.
     */
    private String chineseUnitId = "";
    private String mathUnitId = "";
    private String englishUnitId = "";

    private int unusedVersion = -1;
    /**
     * Replaced by the "versionId" result extra, which itself falls back to -1 when missing, so a
     * result without it removes the filter again.
     */
    private int chineseVersion = -1; // Default: no filter
    private int mathVersion = -1;    // Default: no filter
    private int englishVersion = -1; // Default: no filter

    /** Retry count for FT800 reconnection */
    private int retryCount = 0;

    /** Thermal printer IP address (from SharedPrefs) */
    private String deviceIp = "";

    /** Downloaded local path for question sheet */
    private String pdfPath;

    /** Downloaded local path for answer sheet */
    private String answerPdfPath;

    /**
     * Reused across requests and cleared at the start of every server load, so keys from a
     * previous subject never leak into the next query.
     */
    private Map<String, Object> queryParams = new HashMap<>();
    /**
     * Full URLs after the content host prefix is added. In HTML mode they are the print and share
     * source; in PDF mode they are the download source and the link used when a file cannot be
     * shared directly.
     */
    private String originUrl = "";
    private String answerUrl = "";

    /**
     * Last successful server response; refreshPractiseView shows the empty status view when it is
     * null.
     */
    private UnitPractiseData practiseData;

    private boolean unusedFlagA = false;
    private boolean unusedFlagB = false;
    private boolean unusedFlagC = false;

    /** Question sheet print ID */
    private String printId;

    /** Homework creation time */
    private String createTime;

    /** Whether content is HTML (true) or PDF (false) */
    private boolean htmlMode = false;

    /**
     * Chooses the user-event page code: P_47 when true, P_29 otherwise, for the print, share and
     * answer-entry events.
     */
    private boolean fromHomepage = false;

    // ──────────────────────────────────────────────
    //  Core Functional Methods
    // ──────────────────────────────────────────────

    private void checkAndPrint() {
        // The source depends on both flags: question HTML uses originUrl, question PDF uses
        // pdfPath, answer HTML uses answerUrl and answer PDF uses answerPdfPath. For example, an
        // answer print in PDF mode before the answer download finishes finds answerPdfPath null
        // and stops at the toast.
        String url = printTarget == 1 ? (htmlMode ? originUrl : pdfPath)
                                       : (htmlMode ? answerUrl : answerPdfPath);
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, getString(R.string.create_pdf_download_wrong));
            return;
        }

        // The saved device info is a comma-separated string; only a string with at least three
        // fields yields an IP (its second field). deviceIp is cleared first, so a shorter string
        // leaves it empty and skips the connection attempt.
        String deviceInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(logTag, "checkAndPrint getPrintPractiseDeviceInfo=" + deviceInfo);
        if (!TextUtils.isEmpty(deviceInfo)) {
            String[] info = deviceInfo.split(",");
            this.deviceIp = "";
            if (info.length >= 3) {
                deviceIp = info[1];
                Logger.info(logTag, "mDeviceIp=" + deviceIp);
                FTHelper.INSTANCE.checkState();
            }

            // Status 1 is the value the onSuccess callback below writes, so a connected printer
            // goes straight to the in-app print preview.
            if (SSApplication.printerStatus == 1) {
                openPrintPreview(url);
            } else if (retryCount < 3 && !TextUtils.isEmpty(deviceIp)) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FTHelper.INSTANCE.connect(deviceIp, new ConnectListener() {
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

                            @Override
                            public void onFail(final Exception e) {
                                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(context,
                                                context.getResources().getString(R.string.connection_fail)
                                                        + ": " + e.getMessage());
                                        SSApplication.printerStatus = 2;
                                        handler.sendEmptyMessage(1102);
                                    }
                                });
                            }

                            @Override
                            public void onDeviceLost(final Exception e) {
                                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(context,
                                                context.getResources().getString(R.string.connection_lost)
                                                        + ": " + e.getMessage());
                                        SSApplication.printerStatus = 4;
                                        handler.sendEmptyMessage(1101);
                                    }
                                });
                            }
                        });
                    }
                }.start();
            } else {
                // Fallback: system print
                if (printTarget == 1) {
                    if (htmlMode) {
                        CommonUtils.printWebView(context, originWebView, logTag);
                    } else {
                        File printedPdfFile = new File(url);
                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                        PrintAttributes.Builder printBuilder = new PrintAttributes.Builder();
                        printBuilder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                        printManager.print("pdf print",
                                new PdfPrintAdapter(this, url, printedPdfFile.getName() + ".pdf"),
                                printBuilder.build());
                    }
                } else {
                    if (htmlMode) {
                        // The answer page is loaded again from the chosen URL before being
                        // printed, since only the question WebView is ever shown on screen.
                        answerWebView.loadUrl(url);
                        CommonUtils.printWebView(context, answerWebView, logTag);
                    } else {
                        File printedPdfFile = new File(url);
                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                        PrintAttributes.Builder printBuilder = new PrintAttributes.Builder();
                        printBuilder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                        printManager.print("pdf print",
                                new PdfPrintAdapter(this, url, printedPdfFile.getName() + ".pdf"),
                                printBuilder.build());
                    }
                }
            }
        } else {
            // No printer configured — use system print
            if (printTarget == 1) {
                if (htmlMode) {
                    CommonUtils.printWebView(context, originWebView, logTag);
                } else {
                    File printedPdfFile = new File(url);
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder printBuilder = new PrintAttributes.Builder();
                    printBuilder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("pdf print",
                            new PdfPrintAdapter(this, url, printedPdfFile.getName() + ".pdf"),
                            printBuilder.build());
                }
            } else {
                if (htmlMode) {
                    answerWebView.loadUrl(url);
                    CommonUtils.printWebView(context, answerWebView, logTag);
                } else {
                    File printedPdfFile = new File(url);
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder printBuilder = new PrintAttributes.Builder();
                    printBuilder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("pdf print",
                            new PdfPrintAdapter(this, url, printedPdfFile.getName() + ".pdf"),
                            printBuilder.build());
                }
            }
        }

        // Runs on every pass through this method, including the handler re-entries after a
        // connection attempt; T_3 marks a print action.
        String eventCode = fromHomepage ? "P_47" : "P_29";
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(eventCode, "T_3")));
    }

    /**
     * Shows the question PDF from printDir/<path>.pdf, reusing a non-empty cached file, or
     * otherwise downloading it first. The path is a name key built by the caller, so each subject,
     * difficulty and print ID maps to its own cache file.
     */
    private void downloadOriginPdf(final String url, final String path) {
        showLoadingTextCancelable(false, "");
        Logger.info(logTag, "download mOriginUrl=" + url + ", path=" + path);
        // Cleared first, so sharing or printing while the file is still downloading hits the
        // empty-path toast instead of an old sheet.
        pdfPath = null;
        final String fullPath = AppDirs.printDir + "/" + path + ".pdf";

        final File pdfFile = new File(fullPath);
        // Cache hit: the file is shown at once, and message 112 half a second later makes pdfView
        // clickable and dismisses the loading dialog. If rendering fails, the file is deleted and
        // this method runs again; because the file is gone, that second pass takes the download
        // branch.
        if (pdfFile.exists() && pdfFile.length() > 0) {
            statusLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            htmlScrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(112, 500);
            // The question sheet file is always stored in pdfPath, whatever printTarget is.
            pdfPath = pdfFile.getAbsolutePath();
            Logger.debug(logTag, "path" + pdfFile.getAbsolutePath());
            setProgressState(1);
            pdfView.fromFile(pdfFile)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                            Logger.debug(logTag, "PDF locad error" + e.getMessage());
                            MediaFileUtils.deleteFileQuietly(pdfFile);
                            downloadOriginPdf(url, path);
                        }
                    })
                    .load();
            return;
        }

        // Download branch: pdfView is hidden and made unclickable until the loaded file triggers
        // message 112.
        loadingLayout.setVisibility(View.VISIBLE);
        htmlScrollView.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        pdfView.setClickable(false);
        // pdfPath and the progress state are set in the listener itself; all view changes go
        // through runOnUiThread, because setProgressState posts to the UI thread on its own while
        // the views here do not.
        DownloadUtil.download(url, fullPath, new DownloadUtil.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                pdfPath = path;
                Logger.verbose(logTag, "onDownloadSuccess: " + path);
                setProgressState(1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(112, 500);
                        pdfView.fromFile(new File(path))
                                .defaultPage(0)
                                .onError(new OnErrorListener() {
                                    // A downloaded file that fails to render returns the screen to
                                    // the status view and disables the origin button; pdfPath has
                                    // already been set by this point.
                                    @Override
                                    public void onError(Throwable e) {
                                        dismissLoading();
                                        setProgressState(0);
                                        loadingLayout.setVisibility(View.GONE);
                                        pdfView.setVisibility(View.GONE);
                                        pdfView.setClickable(false);
                                        statusLayout.setVisibility(View.VISIBLE);
                                    }
                                })
                                .load();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                Logger.debug(logTag, "onDownloading: " + progress);
            }

            // A failed download shows the status view with the progress area hidden and the origin
            // button unclickable, and pdfPath stays null.
            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        setProgressState(0);
                        loadingLayout.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                        statusLayout.setVisibility(View.VISIBLE);
                        Logger.debug(logTag, "onDownloadFailed: " + error);
                    }
                });
            }
        });
    }

    /**
     * Fetches the answer PDF without showing it, for later print or share. An existing non-empty
     * file at printDir/<path>.pdf is reused as is; otherwise answerPdfPath becomes non-null only
     * when the download succeeds.
     */
    private void downloadAnswerPdf(final String url, final String path) {
        Logger.info(logTag, "download url=" + url + ", path=" + path);
        // Overwrites answerUrl with the URL being downloaded, keeping the share fallback link and
        // the local file from the same source.
        answerUrl = url;
        answerPdfPath = null;
        final String fullPath = AppDirs.printDir + "/" + path + ".pdf";

        final File pdfFile = new File(fullPath);
        if (pdfFile.exists() && pdfFile.length() > 0) {
            answerPdfPath = pdfFile.getAbsolutePath();
            Logger.debug(logTag, "downloadOnly mPdfAnswerPath=" + answerPdfPath);
            return;
        }

        DownloadUtil.download(url, fullPath, new DownloadUtil.DownloadListener() {
            @Override
            public void onSuccess(String downloadedPath) {
                answerPdfPath = downloadedPath;
                Logger.verbose(logTag, "onDownloadSuccess: " + downloadedPath);
            }

            @Override
            public void onProgress(int progress) {
                Logger.debug(logTag, "onDownloading: " + progress);
            }

            // answerPdfPath stays empty here, so answer print and share stop at their empty-path
            // toast.
            @Override
            public void onError(String error) {
                // Silently ignore download failures
            }
        });
    }

    /**
     * Fills originUrl and answerUrl and shows the sheet. View-only mode reads them from the
     * intent; normal mode sends a server query built from the current subject, difficulty, grade
     * and optional unit/version filters.
     */
    private void loadUnitPractise() {
        if (viewOnly) {
            // Intent values are relative paths; the content host prefix is added below only when
            // they are non-empty.
            originUrl = getIntent().getStringExtra("originUrl");
            answerUrl = getIntent().getStringExtra("answerUrl");
            if (!TextUtils.isEmpty(originUrl)) {
                setProgressState(1);
                printId = getIntent().getStringExtra("printId");
                createTime = getIntent().getStringExtra("date");
                originUrl = "https://content.example/" + originUrl;

                // An empty answer path stays empty, so the answer share and print checks stop at
                // their empty-source toast.
                if (!TextUtils.isEmpty(answerUrl)) {
                    answerUrl = "https://content.example/" + answerUrl;
                }

                // The format is chosen from the question path suffix alone; the answer is assumed
                // to be in the same format.
                if (originUrl.endsWith(".html")) {
                    htmlMode = true;
                    showHtml(originUrl);
                    answerWebView.loadUrl(answerUrl);
                } else {
                    htmlMode = false;
                    // The view-only cache name has no difficulty prefix, unlike bindPractiseData:
                    // print ID, subject text, then "1" for the question or "2" for the answer.
                    downloadOriginPdf(originUrl, printId + subject + "1");
                    downloadAnswerPdf(answerUrl, printId + subject + "2");
                }
                return;
            }
            // Without a question path there is nothing to show, so the status view is displayed.
            setLoadingState(true);
            return;
        }

        // Base query: vipId, subject text, questionTypeNum (1 to 3) and grade.
        loadingLayout.setVisibility(View.VISIBLE);
        queryParams.clear();
        queryParams.put("vipId", UserPrefs.getVipId());
        queryParams.put("subject", subject);
        queryParams.put("questionTypeNum", questionType);
        queryParams.put("grade", grade);

        // Only the current subject's unit and version filters are added; a version of -1 means the
        // key is left out. For example, math with unit "u7" and version -1 sends unitId "u7" and
        // no version key.
        if (subject.equals(context.getResources().getString(R.string.mPrintChinease))) {
            if (!TextUtils.isEmpty(chineseUnitId)) {
                queryParams.put("unitId", chineseUnitId);
            }
            if (chineseVersion != -1) {
                queryParams.put("version", chineseVersion);
            }
        } else if (subject.equals(context.getResources().getString(R.string.mPrintMath))) {
            if (!TextUtils.isEmpty(mathUnitId)) {
                queryParams.put("unitId", mathUnitId);
            }
            if (mathVersion != -1) {
                queryParams.put("version", mathVersion);
            }
        } else if (subject.equals(context.getResources().getString(R.string.mPrintEnglish))) {
            if (!TextUtils.isEmpty(englishUnitId)) {
                queryParams.put("unitId", englishUnitId);
            }
            if (englishVersion != -1) {
                queryParams.put("version", englishVersion);
            }
        }

        Logger.info(logTag, "getUnitPractise map=" + queryParams.toString());

        // The request result is parsed only when status is "success"; the data is converted with
        // the shared gson into UnitPractiseData and then bound. Any other status shows the server
        // message and the status view; a transport error runs the base ErrorConsumer and then
        // shows the status view.
        ApiClient.getInstance().getService()
                .getPrevUnitExercise(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(queryParams))
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            loadingLayout.setVisibility(View.GONE);
                            Logger.info(logTag, "getUnitPractise data=" + responseResult.getData().toString());
                            practiseData = BaseActivity.gson.fromJson(responseResult.getData(), UnitPractiseData.class);
                            refreshPractiseView();
                        } else {
                            dismissLoading();
                            ToastUtils.showToast(context, responseResult.getMsg());
                            setLoadingState(true);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        dismissLoading();
                        setLoadingState(true);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Chooses between binding the data and showing the empty status view.
     */
    private void refreshPractiseView() {
        loadingLayout.setVisibility(View.GONE);
        if (practiseData != null) {
            bindPractiseData();
        } else {
            setLoadingState(true);
        }
    }

    /**
     * Clears the selection of each visible subject tab, selects the tab matching subject and loads
     * that subject's stored difficulty into questionType. The closing updateDifficultyTabs call
     * ends in loadUnitPractise, so every subject switch and every onResume refetches the sheet.
     */
    private void updateSubjectTabs(String tag) {
        if (chineseLayout.getVisibility() == View.VISIBLE) {
            chineseTab.setSelected(false);
            chineseTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            chineseIndicator.setVisibility(View.INVISIBLE);
        }
        if (mathLayout.getVisibility() == View.VISIBLE) {
            mathTab.setSelected(false);
            mathTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            mathIndicator.setVisibility(View.INVISIBLE);
        }
        if (englishLayout.getVisibility() == View.VISIBLE) {
            englishTab.setSelected(false);
            englishTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            englishIndicator.setVisibility(View.INVISIBLE);
        }

        if (subject.equals(getResources().getString(R.string.mPrintChinease))) {
            chineseTab.setSelected(true);
            chineseTab.setTextColor(getResources().getColor(R.color.getcol_title_color));
            chineseIndicator.setVisibility(View.VISIBLE);
            questionType = chineseDifficulty;
        } else if (subject.equals(getString(R.string.mPrintMath))) {
            mathTab.setSelected(true);
            mathTab.setTextColor(getResources().getColor(R.color.getcol_title_color));
            mathIndicator.setVisibility(View.VISIBLE);
            questionType = mathDifficulty;
        } else if (subject.equals(getString(R.string.mPrintEnglish))) {
            englishTab.setSelected(true);
            englishTab.setTextColor(getResources().getColor(R.color.getcol_title_color));
            englishIndicator.setVisibility(View.VISIBLE);
            questionType = englishDifficulty;
        }

        updateDifficultyTabs();
    }

    /**
     * Highlights the tab matching questionType (values outside 1 to 3 highlight none) and then
     * reloads the sheet; difficulty clicks and subject switches both reach the load through here.
     */
    private void updateDifficultyTabs() {
        basicTab.setSelected(false);
        strengthenTab.setSelected(false);
        advanceTab.setSelected(false);
        basicTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        strengthenTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        advanceTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));

        basicIndicator.setVisibility(View.INVISIBLE);
        strengthenIndicator.setVisibility(View.INVISIBLE);
        advanceIndicator.setVisibility(View.INVISIBLE);

        if (questionType == 1) {
            basicTab.setSelected(true);
            basicTab.setTextColor(getResources().getColor(R.color.getcol_title_color));
            basicIndicator.setVisibility(View.VISIBLE);
        } else if (questionType == 2) {
            strengthenTab.setSelected(true);
            strengthenTab.setTextColor(getResources().getColor(R.color.getcol_title_color));
            strengthenIndicator.setVisibility(View.VISIBLE);
        } else if (questionType == 3) {
            advanceTab.setSelected(true);
            advanceTab.setTextColor(getResources().getColor(R.color.getcol_title_color));
            advanceIndicator.setVisibility(View.VISIBLE);
        }

        loadUnitPractise();
    }

    /**
     * true shows the status view for a missing or failed sheet, hiding both content views and
     * disabling the origin button through setProgressState(0). false shows whichever content view
     * htmlMode selects.
     */
    private void setLoadingState(boolean isLoading) {
        if (isLoading) {
            setProgressState(0);
            statusLayout.setVisibility(View.VISIBLE);
            htmlScrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            htmlScrollView.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.GONE);
            if (htmlMode) {
                pdfView.setVisibility(View.GONE);
                htmlScrollView.setVisibility(View.VISIBLE);
            } else {
                pdfView.setVisibility(View.VISIBLE);
                htmlScrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks that the source for the chosen sheet exists before sharing, using the same four-way
     * choice as checkAndPrint: a URL in HTML mode, a local path in PDF mode. A missing source
     * shows a toast and closes any loading dialog.
     */
    private void checkShareContent() {
        Logger.debug(logTag, "shareH5ToWX mOriginUrl=" + originUrl + ", mAnswerUrl=" + answerUrl);
        if (printTarget == 1) {
            if (htmlMode) {
                if (TextUtils.isEmpty(originUrl)) {
                    ToastUtils.showToast(context, getString(R.string.create_pdf_download_wrong));
                    dismissLoading();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(pdfPath)) {
                    ToastUtils.showToast(context, getString(R.string.create_pdf_download_wrong));
                    dismissLoading();
                    return;
                }
            }
        } else {
            if (htmlMode) {
                if (TextUtils.isEmpty(answerUrl)) {
                    ToastUtils.showToast(context, getString(R.string.create_pdf_download_wrong));
                    dismissLoading();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(answerPdfPath)) {
                    ToastUtils.showToast(context, getString(R.string.create_pdf_download_wrong));
                    dismissLoading();
                    return;
                }
            }
        }
        shareToWeChat();
    }

    /**
     * Sends the chosen sheet to a WeChat chat session. HTML sheets go through shareWithPdf, which
     * first renders the page to a PDF asynchronously. PDF sheets are sent directly as a file.
     */
    private void shareToWeChat() {
        WXMediaMessage wxMessage = new WXMediaMessage();
        Logger.debug(logTag, "sharePdfToWX mOriginUrl:" + originUrl + ", mAnswerUrl:" + answerUrl);
        Logger.debug(logTag, "sharePdfToWX mPdfPath:" + pdfPath + ", mPdfAnswerPath:" + answerPdfPath);

        if (printTarget == 1) {
            if (htmlMode) {
                if (TextUtils.isEmpty(originUrl)) {
                    ToastUtils.showToast(context, getString(R.string.create_pdf_download_wrong));
                    dismissLoading();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(pdfPath)) {
                    ToastUtils.showToast(context, getString(R.string.create_pdf_download_wrong));
                    dismissLoading();
                    return;
                }
            }
        } else {
            if (htmlMode) {
                if (TextUtils.isEmpty(answerUrl)) {
                    ToastUtils.showToast(context, getString(R.string.create_pdf_download_wrong));
                    dismissLoading();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(answerPdfPath)) {
                    ToastUtils.showToast(context, getString(R.string.create_pdf_download_wrong));
                    dismissLoading();
                    return;
                }
            }
        }

        // A file that is missing, empty or at least 10485759 bytes long is shared as a web-page
        // link with a thumbnail, the formatted date and the subject. Otherwise the file itself is
        // attached.
        if (printTarget == 1) {
            if (htmlMode) {
                shareWithPdf(wxMessage, originWebView, originUrl, printTarget);
            } else {
                File pdfFile = new File(pdfPath);
                if (!pdfFile.exists() || pdfFile.length() <= 0 || pdfFile.length() >= 10485759) {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = originUrl;
                    wxMessage.mediaObject = webpageObject;
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.homework_share_picture);
                    wxMessage.thumbData = ImageLoader.bitmapToBytes(bitmap);
                    wxMessage.description = DateUtils.formatDate(createTime) + "\n" + subject;
                    wxMessage.title = getString(R.string.child_daily_report);
                } else {
                    WXFileObject mediaObject = new WXFileObject();
                    // When both the WeChat app's supported API level and the Android version reach
                    // the checked thresholds, the file is passed as a content URI from PdfUtil;
                    // otherwise the plain absolute path is used.
                    if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String uri = PdfUtil.getFileUri(context, pdfFile);
                        Logger.info(logTag, "ShareFileToWeiXin contentPath=" + uri);
                        mediaObject.filePath = uri;
                    } else {
                        mediaObject.filePath = pdfPath;
                    }
                    wxMessage.mediaObject = mediaObject;
                    wxMessage.title = String.format(getString(R.string.sharetitle), subject, DateUtils.formatDate(createTime)) + ".pdf";
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as a per-request transaction ID.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wxMessage;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }
        } else {
            // Same flow for the answer sheet, but with the answer-specific share title format.
            if (htmlMode) {
                shareWithPdf(wxMessage, answerWebView, answerUrl, printTarget);
            } else {
                File pdfFile = new File(answerPdfPath);
                if (!pdfFile.exists() || pdfFile.length() <= 0 || pdfFile.length() >= 10485759) {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = answerUrl;
                    wxMessage.mediaObject = webpageObject;
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.homework_share_picture);
                    wxMessage.thumbData = ImageLoader.bitmapToBytes(bitmap);
                    wxMessage.description = DateUtils.formatDate(createTime) + "\n" + subject;
                    wxMessage.title = getString(R.string.child_daily_report);
                } else {
                    WXFileObject mediaObject = new WXFileObject();
                    if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String uri = PdfUtil.getFileUri(context, pdfFile);
                        Logger.info(logTag, "ShareFileToWeiXin contentPath=" + uri);
                        mediaObject.filePath = uri;
                    } else {
                        mediaObject.filePath = answerPdfPath;
                    }
                    wxMessage.mediaObject = mediaObject;
                    wxMessage.title = String.format(getString(R.string.answer_recycle_sharetitle), subject, DateUtils.formatDate(createTime)) + ".pdf";
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wxMessage;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }
        }

        // T_2 marks a share. In HTML mode it is posted before the asynchronous PDF rendering has
        // finished.
        String eventCode = fromHomepage ? "P_47" : "P_29";
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(eventCode, "T_2")));
    }

    /**
     * Switches the screen to the HTML container, loads the question page and enables the origin
     * button.
     */
    private void showHtml(String url) {
        Logger.info(logTag, "showHtml url=" + url);
        statusLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        htmlScrollView.setVisibility(View.VISIBLE);
        originWebView.loadUrl(url);
        setProgressState(1);
    }

    /**
     * Copies the server sheet into the shared state: print ID, creation time, both URLs with the
     * content host prefix, and a title made of grade, version name and unit name.
     */
    private void bindPractiseData() {
        createTime = practiseData.getCreateTime();
        printId = practiseData.getPrintingId();
        originUrl = "https://content.example/" + practiseData.getQuestionFilePath();
        answerUrl = "https://content.example/" + practiseData.getAnswerFilePath();
        titleView.setText(practiseData.getGrade() + " " + practiseData.getVersionName() + " " + practiseData.getUnitName());

        if (originUrl.endsWith(".html")) {
            htmlMode = true;
            showHtml(originUrl);
            answerWebView.loadUrl(answerUrl);
        } else {
            htmlMode = false;
            // Cache file names start with the localized difficulty label, then the print ID, the
            // subject text and "1" or "2". For example, difficulty 3 gives the advanced label + ID
            // + subject + "1" for the question, so each level keeps its own cached PDF.
            String prefix = "";
            if (questionType == 1) {
                prefix = context.getResources().getString(R.string.basic);
            } else if (questionType == 2) {
                prefix = context.getResources().getString(R.string.mPrintstrengthen);
            } else if (questionType == 3) {
                prefix = context.getResources().getString(R.string.advanced);
            }
            downloadOriginPdf(originUrl, prefix + practiseData.getPrintingId() + subject + "1");
            downloadAnswerPdf(answerUrl, prefix + practiseData.getPrintingId() + subject + "2");
        }
    }

    /**
     * Opens PrintPreviewActivity with a PDF file path. For HTML sheets the matching WebView is
     * first rendered into a new timestamp-named PDF in printDir, and the preview opens only if
     * rendering succeeds. For PDF sheets the given path is passed through unchanged.
     */
    public void openPrintPreview(String path) {
        if (htmlMode) {
            if (printTarget == 2) {
                answerWebView.loadUrl(path);
            }
            Long tsLong = System.currentTimeMillis();
            final File f = new File(AppDirs.printDir, tsLong + ".pdf");
            try {
                // The print directory is created if needed; if the file cannot be created, a toast
                // is shown and no preview opens.
                if (!MediaFileUtils.isFileExisting(f)) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(context, getString(R.string.create_file_fial));
                return;
            }
            Logger.info(logTag, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            WebView targetWebView = printTarget == 1 ? originWebView : answerWebView;
            PdfUtil.printWebViewToPdf(context, targetWebView, f, new PdfUtil.PrintResultListener() {
                @Override
                public void onSuccess() {
                    Logger.info(logTag, "makePafBuyWebView onSuccess f.getAbsolutePath=" + f.getAbsolutePath());
                    Intent intent = new Intent(context, PrintPreviewActivity.class);
                    intent.putExtra("path", f.getAbsolutePath());
                    startActivity(intent);
                }

                @Override
                public void onError() {
                    Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
                }
            });
        } else {
            Intent intent = new Intent(context, PrintPreviewActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }

    /**
     * Reads the mode, the subject flags (whose keys differ by mode) and the child's grade, then
     * picks the first flagged subject in the order Chinese, math, English. In view-only mode the
     * "difficultyLevel" extra (default 2) is stored only in the chosen subject's slot, which
     * updateSubjectTabs later copies into questionType.
     */
    public void initIntentData() {
        viewOnly = getIntent().getBooleanExtra("viewOnly", false);
        if (viewOnly) {
            hasChinese = getIntent().getBooleanExtra("have_chinese", false);
            hasMath = getIntent().getBooleanExtra("have_math", false);
            hasEnglish = getIntent().getBooleanExtra("have_english", false);
        } else {
            hasChinese = getIntent().getBooleanExtra("haveChineseData", false);
            hasMath = getIntent().getBooleanExtra("haveMathData", false);
            hasEnglish = getIntent().getBooleanExtra("haveEnglishData", false);
        }

        if (SSApplication.getChildInfo() != null) {
            grade = SSApplication.getChildInfo().getGrade();
        }

        if (TextUtils.isEmpty(subject)) {
            if (hasChinese) {
                subject = context.getResources().getString(R.string.mPrintChinease);
            } else if (hasMath) {
                subject = context.getResources().getString(R.string.mPrintMath);
            } else if (hasEnglish) {
                subject = context.getResources().getString(R.string.mPrintEnglish);
            }
        }

        if (viewOnly) {
            if (subject.equals(context.getResources().getString(R.string.mPrintChinease))) {
                chineseDifficulty = getIntent().getIntExtra("difficultyLevel", 2);
            } else if (subject.equals(context.getResources().getString(R.string.mPrintMath))) {
                mathDifficulty = getIntent().getIntExtra("difficultyLevel", 2);
            } else if (subject.equals(context.getResources().getString(R.string.mPrintEnglish))) {
                englishDifficulty = getIntent().getIntExtra("difficultyLevel", 2);
            }
        }
    }

    /**
     * The modify button waits for a result under request code 1001, which onActivityResult turns
     * into unit and version filters for the subject that was passed along; it also posts a T_5
     * event.
     */
    public void setListeners() {
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UnitPractiseActivity.this, UnitPractiseHistoryListActivity.class);
                startActivity(intent);
            }
        });

        modifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UnitPractiseModifyVersionActivity.class);
                intent.putExtra("subject", subject);
                startActivityForResult(intent, 1001);
                String eventCode = "P_47";
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(eventCode, "T_5")));
            }
        });
    }

    /**
     * Builds the share/print choice popup. It is focusable and does not close on outside touches.
     * Each choice dismisses it, sets printTarget (1 question, 2 answer) and runs share or print
     * according to popupAction. Because dismissal fires the dismiss listener, the window alpha is
     * restored on every path.
     */
    public void initPopup() {
        selectPopup = new PopupWindow(this);
        selectPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        selectPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        selectPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectPopup.setOutsideTouchable(false);
        selectPopup.setFocusable(true);
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_print_practise_press, null);
        selectPopup.setContentView(popupView);

        popupView.findViewById(R.id.popQuestionSheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPopup != null && selectPopup.isShowing()) {
                    selectPopup.dismiss();
                }
                printTarget = 1;
                if (popupAction == 1) {
                    checkShareContent();
                    afterPopupAction();
                } else {
                    checkAndPrint();
                    afterPopupAction();
                }
            }
        });

        popupView.findViewById(R.id.popAnswerSheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPopup != null && selectPopup.isShowing()) {
                    selectPopup.dismiss();
                }
                printTarget = 2;
                if (popupAction == 1) {
                    checkShareContent();
                    afterPopupAction();
                } else {
                    checkAndPrint();
                    afterPopupAction();
                }
            }
        });

        selectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0F;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Binds the views and sets up their initial state; it relies on viewOnly and the subject flags
     * already being read by initIntentData.
     */
    public void initViews() {
        // Kept for dimming while the popup shows; rootView is the popup's anchor.
        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();

        historyLayout = (RelativeLayout) findViewById(R.id.rl_history);
        versionInfoLayout = (RelativeLayout) findViewById(R.id.ll_unit_info_container);
        modifyLayout = (RelativeLayout) findViewById(R.id.rl_modify_version);
        if (viewOnly) {
            versionInfoLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.GONE);
        } else {
            versionInfoLayout.setVisibility(View.VISIBLE);
            modifyLayout.setVisibility(View.VISIBLE);
        }

        titleView = (TextView) findViewById(R.id.tv_title_version_info);
        answerEntryAnimation = (SVGAImageView) findViewById(R.id.svg_answer_entry);
        SVGAParser svgaLoader = new SVGAParser(context);
        // Assets are decoded asynchronously, so the view is checked for null before the animation
        // is set; stepToFrame(0, true) starts playback from the first frame.
        svgaLoader.decodeFromAssets("answer_recycle.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (answerEntryAnimation != null) {
                    answerEntryAnimation.setVideoItem(videoItem);
                    answerEntryAnimation.stepToFrame(0, true);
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

        chineseLayout = (RelativeLayout) findViewById(R.id.ll_chinese);
        mathLayout = (RelativeLayout) findViewById(R.id.ll_math);
        englishLayout = (RelativeLayout) findViewById(R.id.ll_english);

        chineseTab = (TextView) findViewById(R.id.tv_chinese);
        chineseTab.setTag(new SpirtSelectData());
        mathTab = (TextView) findViewById(R.id.tv_math);
        mathTab.setTag(new SpirtSelectData());
        englishTab = (TextView) findViewById(R.id.tv_english);
        englishTab.setTag(new SpirtSelectData());

        chineseIndicator = (TextView) findViewById(R.id.v_chinese_indicator);
        mathIndicator = (TextView) findViewById(R.id.v_math_indicator);
        englishIndicator = (TextView) findViewById(R.id.v_english_indicator);

        // Tabs for subjects without data are removed from the layout, which is why
        // updateSubjectTabs only touches visible containers.
        if (!hasChinese) {
            chineseLayout.setVisibility(View.GONE);
        }
        if (!hasMath) {
            mathLayout.setVisibility(View.GONE);
        }
        if (!hasEnglish) {
            englishLayout.setVisibility(View.GONE);
        }

        basicContainer = (LinearLayout) findViewById(R.id.ll_basic_container);
        basicTab = (TextView) findViewById(R.id.tv_basic);
        basicIndicator = (TextView) findViewById(R.id.v_basic_indicator);
        strengthenContainer = (LinearLayout) findViewById(R.id.ll_strengthen_container);
        strengthenTab = (TextView) findViewById(R.id.tv_strengthen);
        strengthenIndicator = (TextView) findViewById(R.id.v_strengthen_indicator);
        advanceContainer = (LinearLayout) findViewById(R.id.ll_advance_container);
        advanceTab = (TextView) findViewById(R.id.tv_advance);
        advanceIndicator = (TextView) findViewById(R.id.v_advance_indicator);

        statusLayout = (LinearLayout) findViewById(R.id.rl_first_status);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        loadingImage = (GifView) findViewById(R.id.giv_loading_image);
        loadingImage.setImageResource(R.drawable.newloadinggif);
        loadingAnimation = (SVGAImageView) findViewById(R.id.svg_loading_anim);
        SVGAParser loadingSvgaLoader = new SVGAParser(context);
        loadingSvgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnimation != null) {
                    loadingAnimation.setVideoItem(videoItem);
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

        htmlScrollView = (NestedScrollView) findViewById(R.id.ns_htmlcontainer);
        originWebView = (WebView) findViewById(R.id.wv_html_origin);
        // Both WebViews get the same CommonUtils setup, because either one can be printed or
        // rendered into a PDF.
        CommonUtils.configureWebView(originWebView);
        answerWebView = (WebView) findViewById(R.id.wv_html_answer);
        CommonUtils.configureWebView(answerWebView);

        pdfView = (PDFView) findViewById(R.id.pdfView);

        originButton = (LinearLayout) findViewById(R.id.ll_origin_button);
        progressLayout = (LinearLayout) findViewById(R.id.ll_update_progress);
        answerButton = (LinearLayout) findViewById(R.id.ll_answer_button);
    }

    /**
     * Routes clicks by view ID. Clicking the tab that is already selected returns early, so it
     * neither reloads nor posts an event.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_chinese:
                if (chineseTab.isSelected()) {
                    return;
                }
                // Setting subject first lets updateSubjectTabs restore that subject's remembered
                // difficulty and reload.
                subject = context.getResources().getString(R.string.mPrintChinease);
                updateSubjectTabs(subject);
                break;

            case R.id.ll_math:
                if (mathTab.isSelected()) {
                    return;
                }
                subject = context.getResources().getString(R.string.mPrintMath);
                updateSubjectTabs(subject);
                break;

            case R.id.ll_english:
                if (englishTab.isSelected()) {
                    return;
                }
                subject = context.getResources().getString(R.string.mPrintEnglish);
                updateSubjectTabs(subject);
                break;

            case R.id.ll_basic_container:
                Logger.info(logTag, "mTvBasic.isSelected()=" + basicTab.isSelected());
                if (basicTab.isSelected()) {
                    return;
                }
                // The new level is stored both in the current subject's slot and in questionType;
                // updateDifficultyTabs then highlights it and reloads. T_4 carries the level's
                // localized label.
                if (subject.equals(context.getResources().getString(R.string.mPrintChinease))) {
                    chineseDifficulty = 1;
                    questionType = 1;
                } else if (subject.equals(context.getResources().getString(R.string.mPrintMath))) {
                    mathDifficulty = 1;
                    questionType = 1;
                } else if (subject.equals(context.getResources().getString(R.string.mPrintEnglish))) {
                    englishDifficulty = 1;
                    questionType = 1;
                }
                updateDifficultyTabs();
                String eventCode = "P_47";
                String code = getString(R.string.basic);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(eventCode, "T_4", code)));
                break;

            case R.id.ll_strengthen_container:
                Logger.info(logTag, "mTvStrengthen.isSelected()=" + strengthenTab.isSelected());
                if (strengthenTab.isSelected()) {
                    return;
                }
                if (subject.equals(context.getResources().getString(R.string.mPrintChinease))) {
                    chineseDifficulty = 2;
                    questionType = 2;
                } else if (subject.equals(context.getResources().getString(R.string.mPrintMath))) {
                    mathDifficulty = 2;
                    questionType = 2;
                } else if (subject.equals(context.getResources().getString(R.string.mPrintEnglish))) {
                    englishDifficulty = 2;
                    questionType = 2;
                }
                updateDifficultyTabs();
                eventCode = "P_47";
                code = getString(R.string.mPrintstrengthen);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(eventCode, "T_4", code)));
                break;

            case R.id.ll_advance_container:
                Logger.info(logTag, "mTvAdvance.isSelected()=" + advanceTab.isSelected());
                if (advanceTab.isSelected()) {
                    return;
                }
                if (subject.equals(context.getResources().getString(R.string.mPrintChinease))) {
                    chineseDifficulty = 3;
                    questionType = 3;
                } else if (subject.equals(context.getResources().getString(R.string.mPrintMath))) {
                    mathDifficulty = 3;
                    questionType = 3;
                } else if (subject.equals(context.getResources().getString(R.string.mPrintEnglish))) {
                    englishDifficulty = 3;
                    questionType = 3;
                }
                updateDifficultyTabs();
                eventCode = "P_47";
                code = getString(R.string.advanced);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(eventCode, "T_4", code)));
                break;

            // Opens the answer page for the current print ID, passing the selected difficulty
            // tab's text as "description_date", the subject and type 11; T_1 uses P_47 from the
            // homepage and P_29 otherwise.
            case R.id.svg_answer_entry:
            case R.id.ll_answer_container2:
                Intent intent = new Intent(context, AnswerRecycleActivity.class);
                intent.putExtra("mPrinID", printId);
                if (questionType == 3) {
                    intent.putExtra("description_date", advanceTab.getText());
                } else if (questionType == 2) {
                    intent.putExtra("description_date", strengthenTab.getText());
                } else if (questionType == 1) {
                    intent.putExtra("description_date", basicTab.getText());
                }
                intent.putExtra("mSubject", subject);
                intent.putExtra("type", 11);
                startActivity(intent);
                eventCode = "P_47";
                if (!fromHomepage) {
                    eventCode = "P_29";
                }
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(eventCode, "T_1")));
                break;

            // The origin button opens the popup in share mode, the answer button in print mode.
            case R.id.ll_origin_button:
                popupAction = 1;
                showPopup();
                break;

            case R.id.ll_answer_button:
                popupAction = 2;
                showPopup();
                break;
        }
    }

    /**
     * Renders the given WebView into a timestamp-named PDF in printDir and, on success, shares
     * that file to a chat session. The printTarget parameter only picks the question or answer
     * title format. The description is filled with child name, grade and date, using empty strings
     * when child info is missing. A render failure is only logged.
     */
    public void shareWithPdf(final WXMediaMessage wxMessage, WebView webView, String url, final int printTarget) {
        Long tsLong = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, tsLong + ".pdf");
        try {
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.create_file_fial));
            return;
        }
        Logger.info(logTag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject mediaObject = new WXFileObject();
                // Same version threshold as in shareToWeChat: a content URI for newer WeChat and
                // Android versions, otherwise the absolute file path.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String uri = PdfUtil.getFileUri(context, f);
                    Logger.info(logTag, "shareWithPdf contentPath=" + uri);
                    mediaObject.filePath = uri;
                } else {
                    mediaObject.filePath = f.getAbsolutePath();
                }

                wxMessage.mediaObject = mediaObject;
                if (printTarget == 1) {
                    wxMessage.title = String.format(context.getResources().getString(R.string.sharetitle), subject, DateUtils.formatDate(createTime)) + ".pdf";
                } else {
                    wxMessage.title = String.format(context.getResources().getString(R.string.answer_recycle_sharetitle), subject, DateUtils.formatDate(createTime)) + ".pdf";
                }
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.homework_share_picture);
                wxMessage.thumbData = ImageLoader.bitmapToBytes(bitmap);

                String childName = "";
                String childGrade = "";
                if (SSApplication.getChildInfo() != null) {
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                        childName = SSApplication.getChildInfo().getChildName();
                    }
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())) {
                        childGrade = SSApplication.getChildInfo().getGrade();
                    }
                }
                wxMessage.description = String.format(context.getResources().getString(R.string.item_homwwork_description),
                        childName, childGrade, DateUtils.formatDate(createTime));

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wxMessage;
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

    /**
     * Shows the popup centred on the root view only when it is not already showing, and dims the
     * window to 0.6 alpha.
     */
    public void showPopup() {
        if (selectPopup != null && !selectPopup.isShowing()) {
            selectPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6F;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Request code 1000 reopens the share popup. Code 1001 with result 7010 and data stores the
     * returned unit ID and version for the current subject. The reload is left to onResume, which
     * runs after this callback and reads the new filters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            popupAction = 1;
            showPopup();
        } else if (requestCode == 1001) {
            Logger.info(logTag, "onActivityResult MODIFY_VERSION resultCode=" + resultCode);
            if (resultCode == 7010 && data != null) {
                if (subject.equals(context.getResources().getString(R.string.mPrintChinease))) {
                    chineseUnitId = data.getStringExtra("unitId");
                    chineseVersion = data.getIntExtra("versionId", -1);
                } else if (subject.equals(context.getResources().getString(R.string.mPrintMath))) {
                    mathUnitId = data.getStringExtra("unitId");
                    mathVersion = data.getIntExtra("versionId", -1);
                } else if (subject.equals(context.getResources().getString(R.string.mPrintEnglish))) {
                    englishUnitId = data.getStringExtra("unitId");
                    englishVersion = data.getIntExtra("versionId", -1);
                }
            }
        }
    }

    /**
     * Order matters: context must be set before initIntentData reads resources, the subject flags
     * and viewOnly before initViews hides views, and windowParams (set in initViews) before the
     * popup's dismiss listener can run. The handler is created last; the first sheet load waits
     * for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unitpractiseactivity);
        context = this;

        initIntentData();
        initViews();
        initPopup();
        setListeners();

        fromHomepage = getIntent().getBooleanExtra("homepageform", false);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 112 ends PDF loading. 1100 re-runs printing after a connection. 1101 (device
                // lost) and 1102 (connect failed) add a retry before re-running, so
                // checkAndPrint's count of 3 ends the attempts.
                switch (msg.what) {
                    case 112:
                        pdfView.setClickable(true);
                        dismissLoading();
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
    }

    /**
     * Reloads the current subject every time the screen returns, including after the
     * modify-version, preview and answer screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSubjectTabs(subject);
    }

    public void afterPopupAction() {
    }

    /**
     * Posts to the UI thread so download callbacks can call it from any thread. State 1 shows the
     * progress area and enables the origin (share) button; any other value hides it with
     * INVISIBLE, which keeps its space, and disables the button.
     */
    public void setProgressState(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    progressLayout.setVisibility(View.VISIBLE);
                    originButton.setClickable(true);
                } else {
                    progressLayout.setVisibility(View.INVISIBLE);
                    originButton.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
