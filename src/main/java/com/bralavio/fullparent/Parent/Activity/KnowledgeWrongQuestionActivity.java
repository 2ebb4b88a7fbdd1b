/*
 * Lets a parent view, print and share a server-generated sheet of wrong questions for one
 * knowledge node, in a question-only or a with-answer variant. Selecting a tab asks the server for
 * the sheet's URL. A URL ending in .html is loaded into the WebView; any other URL is downloaded
 * into AppDirs.printDir and shown in the PDFView. Printing goes to a paired printer's preview once
 * SSApplication.printerStatus is 1, after up to three connect attempts driven through the Handler,
 * and otherwise to the system print service. Sharing sends either the downloaded PDF or a PDF
 * rendered from the WebView through SSApplication.wxApi. The fields fileUrl, pdfPath, useWebView
 * and the tab selection state are shared by all of these paths and decide which branch each action
 * takes.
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
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.WrongQuestionUrlData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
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

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import app.model.BaseEvent;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.adapter2.PdfPrintAdapter;

/**
 * Shows the wrong questions of a knowledge node as a PDF or web page,
 * with print, share and answer-recycle actions.
 */
public class KnowledgeWrongQuestionActivity extends BaseActivity {
    /**
     * Request keys read from the launching Intent by readIntentExtras and sent unchanged by
     * generateWrongQuestionPdf. getStringExtra returns null for a missing extra, so these ""
     * defaults are replaced by null when the extra is absent.
     */
    private String vipId = "";
    private String subject = "";
    private String grade = "";
    private int version = 0;
    private String nodeId = "";

    private LinearLayout layoutQuestionOnly;
    private TextView tabQuestionOnly;
    private TextView hintQuestionOnly;
    private LinearLayout layoutWithAnswer;
    private TextView tabWithAnswer;
    private TextView hintWithAnswer;
    /**
     * Answer-recycle button. The animation is attached asynchronously once answer_recycle.svga is
     * decoded, so it may still be blank for a short time after onCreate.
     */
    private SVGAImageView recycleView;
    private LinearLayout layoutHeader;
    private WebView webView;
    private GifView gifView;
    private SVGAImageView loadingView;
    private LinearLayout webContainer;
    private LinearLayout resultContainer;
    private NestedScrollView scrollView;

    /**
     * Main-thread handler, created in onCreate. It receives the printer-connection outcomes (1100,
     * 1101, 1102), the delayed end-of-loading message 112, and 1001, which dismisses the popup.
     */
    private Handler handler;
    /**
     * Window attributes that the popup's dismiss listener writes back with alpha 1.0 to restore
     * full window opacity.
     */
    private WindowManager.LayoutParams layoutParams;
    private Context context;
    private View rootView;
    private PopupWindow popupWindow;

    private Map<String, Object> params;
    private Dialog dialog;
    private String logTag = "KnowledgeWrongQuestionActivity";
    /**
     * Number of failed printer connections (lost device or failed connect). checkAndPrint tries a
     * connection only while this is below 3. It is only ever incremented, so after three failures
     * every later print from this activity goes to the system print service.
     */
    private int retryCount = 0;
    /**
     * Printer host parsed fresh from the saved device info on each checkAndPrint call. An empty
     * value means no connection is attempted.
     */
    private String deviceIp = "";

    /**
     * Local path of the current PDF download. Its name is printDir/<millis><subject><tab>.pdf, so
     * each download gets a new file. It stays null until the first PDF download starts, and it is
     * replaced whenever a missing file is downloaded again for printing or preview.
     */
    private String pdfPath;
    private PDFView pdfView;
    private RelativeLayout pdfContainer;

    /**
     * Set by the print button and cleared only in onResume, so repeated taps do nothing until the
     * activity is resumed, for example after returning from the preview or the print dialog.
     */
    private boolean busy = false;
    private int counter = 0;
    /**
     * True when the current sheet is an .html page shown in the WebView. Print and share then
     * render the WebView instead of using a downloaded file.
     */
    private boolean useWebView = false;
    /**
     * Holds three kinds of value over time: "" while a request is pending or after it fails, the
     * full remote URL once the server answers, and the local file path once a PDF download
     * succeeds. shareToWeChat and the redownload branches read whichever value is current.
     */
    private String fileUrl = "";
    /**
     * Formatted creation time from the server response, placed into the share titles and
     * description.
     */
    private String createTime = "";
    /**
     * From the server response. When false, including before any response arrives, the recycle
     * button opens the pay dialog instead of AnswerRecycleActivity.
     */
    private boolean subjectInServer = false;

    /**
     * Id of the generated sheet returned by the server, passed as mPrinID to AnswerRecycleActivity
     * and as printId to the task-completion call.
     */
    private String printId = "";
    private String descriptionDate = "";

    /**
     * params is created and handler is assigned before the default tab click. If that click
     * reaches doClick, it calls generateWrongQuestionPdf(0), which clears and fills params and
     * later relies on handler for message 112.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_wrong_question);
        context = this;

        readIntentExtras();
        initViews();
        params = new HashMap<>();

        // A Handler built without a Looper binds to the looper of the creating thread, which here
        // is the main thread, so every case below runs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Auto-dismiss message for the popup. The popup's dismiss listener removes any
                    // pending copy so it cannot arrive after the popup is already closed.
                    case 1001:
                        popupWindow.dismiss();
                        break;
                    // Sent after a successful printer connection, once printerStatus has been set
                    // to 1. Calling checkAndPrint again therefore takes the preview branch.
                    case 1100:
                        checkAndPrint(pdfPath);
                        break;
                    // 1101 follows a lost device and 1102 a failed connect. Both count one retry
                    // before calling checkAndPrint again. Example: with retryCount at 2, one more
                    // failure makes it 3, canConnect becomes false, and the retry falls through to
                    // system printing.
                    case 1101:
                        retryCount++;
                        checkAndPrint(pdfPath);
                        break;
                    case 1102:
                        retryCount++;
                        checkAndPrint(pdfPath);
                        break;
                    // Posted 500 ms after a downloaded PDF starts loading. It ends the loading
                    // indicator and only then lets the PDFView accept clicks.
                    case 112:
                        dismissLoading();
                        pdfView.setClickable(true);
                        break;
                }
            }
        };

        // Default: show question-only tab
        layoutQuestionOnly.performClick();
    }

    @Override
    protected void onDestroy() {
        // Drops pending retry, print and loading messages so none of them runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the print button after any screen opened by printing returns.
        busy = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Must run before the first tab click, because generateWrongQuestionPdf sends these values as
     * the request body.
     */
    public void readIntentExtras() {
        vipId = getIntent().getStringExtra("vipId");
        subject = getIntent().getStringExtra("subject");
        grade = getIntent().getStringExtra("grade");
        version = getIntent().getIntExtra("version", 0);
        nodeId = getIntent().getStringExtra("nodeId");
    }

    /**
     * Looks up the views, starts decoding the two SVGA animations, and builds the full-screen
     * popup with its close actions. The decodes finish asynchronously, so the callbacks check
     * their target views for null before attaching the decoded item.
     */
    public void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        layoutParams = getWindow().getAttributes();

        // Answer-recycle animation
        recycleView = findViewById(R.id.recycleView);
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("answer_recycle.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {}

            @Override
            public void onComplete(SVGAVideoEntity svgaVideoItem) {
                if (recycleView != null) {
                    recycleView.setVideoItem(svgaVideoItem);
                    // stepToFrame(0, true) positions the decoded animation at its first frame,
                    // with playback enabled by the second argument.
                    recycleView.stepToFrame(0, true);
                }
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(final List<? extends File> list) {}
        });

        layoutHeader = findViewById(R.id.layout_header);
        layoutQuestionOnly = findViewById(R.id.layout_question_only);
        layoutWithAnswer = findViewById(R.id.layout_with_answer);
        tabQuestionOnly = findViewById(R.id.tab_question_only);
        hintQuestionOnly = findViewById(R.id.hint_question_only);
        tabWithAnswer = findViewById(R.id.tab_with_answer);
        hintWithAnswer = findViewById(R.id.hint_with_answer);
        scrollView = findViewById(R.id.scrollView);

        webView = findViewById(R.id.webview);
        CommonUtils.configureWebView(webView);

        pdfView = findViewById(R.id.pdfView);
        pdfView.setClickable(false);
        pdfContainer = findViewById(R.id.pdf_container);

        gifView = findViewById(R.id.gif_view);
        gifView.setImageResource(R.drawable.image_status_loading_anim);
        loadingView = findViewById(R.id.loadingView);

        // The parser variable is reused for the loading animation. Each decodeFromAssets call
        // carries its own callbacks, so the first decode is unaffected.
        svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoItem) {
                if (loadingView != null) {
                    loadingView.setVideoItem(svgaVideoItem);
                    loadingView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {}
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(final List<? extends File> list) {}
        });

        webContainer = findViewById(R.id.layout_parent_web);
        resultContainer = findViewById(R.id.resultContainer);
        resultContainer.setVisibility(View.VISIBLE);

        popupWindow = new PopupWindow(this);
        // -1 is the MATCH_PARENT value, so the popup covers the whole window. The transparent
        // background together with outside-touchable lets a tap outside the content dismiss it.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        View payDialog = LayoutInflater.from(context).inflate(R.layout.popupwindow_parent, null);
        popupWindow.setContentView(payDialog);

        TextView timerText = payDialog.findViewById(R.id.popwindow_timer);
        // Formats the parent_reducetime string with the number 3. The timer text is also clickable
        // and dismisses the popup, the same as the ensure button.
        timerText.setText(String.format(context.getResources().getString(R.string.parent_reducetime), 3));

        GifView gifImageView = payDialog.findViewById(R.id.popup_english);
        gifImageView.setSingle(true);
        gifImageView.setImageResource(R.drawable.parent_tip_anim_en);

        payDialog.findViewById(R.id.popwindow_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        payDialog.findViewById(R.id.popup_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Runs for every dismissal path: timer text, ensure button, outside tap, or message 1001.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }
                // Writing alpha 1.0 back through setAttributes restores full window opacity
                // whenever the popup closes.
                layoutParams.alpha = 1.0F;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * Handles clicks on the tabs and action buttons
     */
    public void doClick(View view) {
        // Dispatches by view id. The tab cases run only when their tab is not already selected, so
        // tapping the active tab does not refetch the sheet.
        switch (view.getId()) {
            case R.id.layout_backup:
                finish();
                break;
            case R.id.recycleView:
                // subjectInServer comes from the latest generate response. Before a response
                // arrives it is still false, so the pay dialog is shown.
                if (subjectInServer) {
                    Intent intent = new Intent(context, AnswerRecycleActivity.class);
                    intent.putExtra("mPrinID", printId);
                    intent.putExtra("mSubject", subject);
                    intent.putExtra("description_date", descriptionDate);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    // Usage events are posted on EventBus with page code P_30 and an action code:
                    // T_1 recycle, T_3 share, T_4 print.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_1")));
                } else {
                    showPayDialog();
                }
                break;
            case R.id.layout_question_only:
                // The selection flags are changed before generateWrongQuestionPdf runs.
                // downloadAndShowPdf and later redownloads read tabQuestionOnly.isSelected() to
                // build the file name, so the order matters.
                if (!tabQuestionOnly.isSelected()) {
                    tabQuestionOnly.setSelected(true);
                    tabWithAnswer.setSelected(false);
                    tabQuestionOnly.setTextColor(getResources().getColor(R.color.tab_active_text));
                    hintQuestionOnly.setVisibility(View.VISIBLE);
                    tabWithAnswer.setTextColor(getResources().getColor(R.color.tab_answer_inactive_text));
                    hintWithAnswer.setVisibility(View.INVISIBLE);
                    // Mode 0 requests the question-only PDF URL; mode 1 below requests the
                    // with-answer URL.
                    generateWrongQuestionPdf(0);
                }
                break;
            case R.id.layout_with_answer:
                if (!tabWithAnswer.isSelected()) {
                    tabWithAnswer.setSelected(true);
                    tabQuestionOnly.setSelected(false);
                    tabQuestionOnly.setTextColor(getResources().getColor(R.color.tab_question_inactive_text));
                    hintQuestionOnly.setVisibility(View.INVISIBLE);
                    tabWithAnswer.setTextColor(getResources().getColor(R.color.tab_active_text));
                    hintWithAnswer.setVisibility(View.VISIBLE);
                    generateWrongQuestionPdf(1);
                }
                break;
            case R.id.layout_print:
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_4")));
                // The T_4 event above is posted on every tap, but the print, task-completion and
                // medal calls run only once until onResume clears busy.
                if (!busy) {
                    busy = true;
                    checkAndPrint(pdfPath);
                    // The task-completion and medal reports are sent as soon as printing starts,
                    // whichever print path checkAndPrint then takes.
                    completeSignTask();
                    reportMedal();
                }
                break;
            case R.id.layout_share:
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_3")));
                // Share has no busy guard, so every tap sends a new share request, a task
                // completion and a medal report.
                shareToWeChat();
                completeSignTask();
                reportMedal();
                break;
            default:
                break;
        }
    }

    /**
     * Generate the wrong question PDF on the server
     */
    private void generateWrongQuestionPdf(final int mode) {
        // Clearing fileUrl first means a share tapped while this request is pending hits the
        // empty-URL toast in shareToWeChat instead of sending the previous sheet.
        showLoadingTextCancelable(false, "");
        fileUrl = "";
        params.clear();
        params.put("vipId", vipId);
        params.put("subject", subject);
        params.put("grade", grade);
        params.put("version", version);
        params.put("nodeId", nodeId);

        Logger.warn(logTag, "generateKnowledgeAtlasWrongQuestionPdfSyn map=" + params);

        // The same params map that was cleared and refilled above is sent as a JSON body, together
        // with the saved token. The schedulers from ApiClient deliver the result on the main
        // thread, where the view changes below run.
        ApiClient.getInstance()
                .getApi()
                .generateKnowledgeAtlasWrongQuestionPdf(UserPrefs.getToken(),
                     NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(ResponseResult s) throws Exception {
                        // Any status other than "success" shows the server's message and switches
                        // to the webContainer layout with the PDF and scroll views hidden. The
                        // empty-URL case and the network error handler produce the same layout.
                        if ("success".equals(s.getStatus())) {
                            WrongQuestionUrlData data =
                                    BaseActivity.gson.fromJson(s.getData(), WrongQuestionUrlData.class);
                            // createTime, printId and subjectInServer are stored for every
                            // successful response, even when the chosen URL is empty, so share
                            // titles and the recycle button follow the latest response.
                            createTime = DateUtils.formatDate(data.getCreateTime());
                            printId = data.getId();
                            subjectInServer = data.isSubjectInServer();

                            // Example: mode 1 selects getOriginQuestionWithAnswerPdfUrl. Any other
                            // mode, including 0, selects getOriginQuestionPdfUrl.
                            if (mode == 1) {
                                fileUrl = data.getOriginQuestionWithAnswerPdfUrl();
                            } else {
                                fileUrl = data.getOriginQuestionPdfUrl();
                            }

                            if (!TextUtils.isEmpty(fileUrl)) {
                                dismissLoading();
                                // The server returns a relative path, which is made absolute by
                                // prefixing the fixed base URL. The suffix test below runs on the
                                // joined string, so only a path ending in .html takes the WebView
                                // branch.
                                fileUrl = "https://api.service.example/" + fileUrl;
                                // An .html sheet is never downloaded, so pdfPath keeps whatever it
                                // held before and fileUrl remains the remote URL. Print and share
                                // detect this case through useWebView.
                                if (fileUrl.endsWith(".html")) {
                                    // HTML path: use WebView
                                    useWebView = true;
                                    pdfContainer.setVisibility(View.GONE);
                                    webContainer.setVisibility(View.GONE);
                                    resultContainer.setVisibility(View.VISIBLE);
                                    pdfView.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);
                                    webView.loadUrl(fileUrl);
                                } else {
                                    // PDF path
                                    useWebView = false;
                                    downloadAndShowPdf(fileUrl);
                                }
                            } else {
                                // Empty URL for the chosen mode: the loading indicator ends and
                                // webContainer is shown with the PDF and scroll views hidden.
                                dismissLoading();
                                pdfContainer.setVisibility(View.GONE);
                                webContainer.setVisibility(View.VISIBLE);
                                resultContainer.setVisibility(View.GONE);
                                scrollView.setVisibility(View.GONE);
                                pdfView.setVisibility(View.GONE);
                                pdfView.setClickable(false);
                            }
                        } else {
                            dismissLoading();
                            ToastUtils.showToast(KnowledgeWrongQuestionActivity.this.context, s.getMsg());
                            pdfContainer.setVisibility(View.GONE);
                            webContainer.setVisibility(View.VISIBLE);
                            resultContainer.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable e) throws Exception {
                        // super.handle runs the shared ErrorConsumer handling first; this override
                        // then ends loading and applies the same layout as a failed response.
                        super.handle(e);
                        dismissLoading();
                        pdfContainer.setVisibility(View.GONE);
                        webContainer.setVisibility(View.VISIBLE);
                        resultContainer.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                    }
                });
    }

    /**
     * Download the PDF from the server and display it
     */
    private void downloadAndShowPdf(final String fileUrl) {
        // Example of the target path: with subject math and the question-only tab selected at
        // millisecond 1234, pdfPath becomes printDir/1234math0.pdf. Because the tab digit is read
        // now, the selection set in doClick must already match the requested mode.
        showLoadingTextCancelable(false, "");
        String tabIndex = tabQuestionOnly.isSelected() ? "0" : "1";
        pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + tabIndex + ".pdf";
        pdfContainer.setVisibility(View.VISIBLE);
        webContainer.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        pdfView.setClickable(false);

        // The download callbacks post their UI work through runOnUiThread, because the shown code
        // does not assume they arrive on the main thread.
        DownloadUtil.download(fileUrl, pdfPath, new DownloadUtil.DownloadListener() {
            @Override
            public void onSuccess(final String filePath) {
                // After a successful download fileUrl holds the local path, which shareToWeChat
                // later opens as a File. If the download fails, fileUrl keeps the remote URL, that
                // file does not exist, and sharing falls back to a web-page link.
                KnowledgeWrongQuestionActivity.this.fileUrl = filePath;
                Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pdfContainer.setVisibility(View.GONE);
                        webContainer.setVisibility(View.GONE);
                        resultContainer.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.VISIBLE);
                        // Queued before load() so that, unless a load error ends it earlier, the
                        // loading indicator stays up for 500 ms and the view is only then made
                        // clickable.
                        handler.sendEmptyMessageDelayed(112, 500L);
                        pdfView.fromFile(new File(filePath))
                                .defaultPage(0)
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable th) {
                                        Logger.warn(logTag, "PDF locad error:" + th.getMessage());
                                        // The file that failed to load is deleted. Later print or
                                        // preview calls then find it missing and download a fresh
                                        // copy instead of reusing it.
                                        MediaFileUtils.deleteFileQuietly(new File(filePath));
                                        pdfView.setVisibility(View.GONE);
                                        pdfView.setClickable(false);
                                        pdfContainer.setVisibility(View.GONE);
                                        webContainer.setVisibility(View.VISIBLE);
                                        resultContainer.setVisibility(View.GONE);
                                        dismissLoading();
                                    }
                                })
                                .load();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                Logger.warn(logTag, "onDownloading: " + progress);
            }

            @Override
            public void onError(String msg) {
                // A failed download ends loading and shows webContainer. fileUrl is left holding
                // the remote URL.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        pdfContainer.setVisibility(View.GONE);
                        webContainer.setVisibility(View.VISIBLE);
                        resultContainer.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                        Logger.warn(logTag, "onDownloadFailed: " + msg);
                    }
                });
            }
        });
    }

    /**
     * Print through the paired printer or the system print service
     */
    public void checkAndPrint(final String printPath) {
        // The saved printer info is a comma-separated string. When it is empty, the else branch at
        // the end goes straight to system printing without touching any printer state.
        String printerInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(logTag, "checkAndPrint getPrintPractiseDeviceInfo=" + printerInfo);

        if (!TextUtils.isEmpty(printerInfo)) {
            // Example: info "x,HOST,y" splits into three parts, and deviceIp becomes "HOST". Info
            // with fewer than three parts leaves deviceIp empty, so no connection is attempted.
            String[] parts = printerInfo.split(",");
            // Reset on every call, so a host from an earlier call is not reused when the current
            // info has no host.
            deviceIp = "";
            if (parts.length >= 3) {
                deviceIp = parts[1];
                Logger.info(logTag, "mDeviceIp=" + deviceIp);
                FTHelper.INSTANCE.checkState();
            }

            // printerStatus is shared through SSApplication. This class sets it to 1 on a
            // successful connect, 2 on a failed connect and 4 on a lost device; only 1 leads to
            // the preview.
            if (SSApplication.printerStatus == 1) {
                // Already connected: open print preview
                openPrintPreview(printPath);
            } else {
                // Example: with a host present and retryCount 0, 1 or 2, a connection is
                // attempted; at 3, or with no host, the method falls back to the system print
                // service.
                boolean canConnect = retryCount < 3 && !TextUtils.isEmpty(deviceIp);
                if (!canConnect) {
                    // No printer to connect to: use the system print service
                    if (useWebView) {
                        CommonUtils.printWebView(this.context, webView, logTag);
                    } else {
                        File pdfFile = new File(printPath);
                        // Only an existing, non-empty file goes to the print service. A missing or
                        // zero-length file, such as one deleted after a load error, is downloaded
                        // again under a new pdfPath and printed from the download callback.
                        if (pdfFile.exists() && pdfFile.length() > 0) {
                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            PdfPrintAdapter adapter = new PdfPrintAdapter(this, pdfPath, pdfFile.getName() + ".pdf");
                            printManager.print("test pdf print", adapter, builder.build());
                        } else {
                            // The new name follows the same printDir/<millis><subject><tab>.pdf
                            // pattern as downloadAndShowPdf. The download source is whatever
                            // fileUrl currently holds.
                            String tabIndex = tabQuestionOnly.isSelected() ? "0" : "1";
                            pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + tabIndex + ".pdf";
                            DownloadUtil.download(fileUrl, pdfPath, new DownloadUtil.DownloadListener() {
                                @Override
                                public void onSuccess(String filePath) {
                                    KnowledgeWrongQuestionActivity.this.fileUrl = filePath;
                                    Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                                    PrintManager pm = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                    PrintAttributes.Builder b = new PrintAttributes.Builder();
                                    b.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                                    PdfPrintAdapter a = new PdfPrintAdapter(KnowledgeWrongQuestionActivity.this,
                                            pdfPath, System.currentTimeMillis() + subject + (tabQuestionOnly.isSelected() ? "0" : "1") + ".pdf");
                                    pm.print("test pdf print", a, b.build());
                                }

                                @Override
                                public void onProgress(int progress) {
                                    Logger.warn(logTag, "onDownloading: " + progress);
                                }

                                @Override
                                public void onError(String msg) {
                                    Logger.warn(logTag, "onDownloadFailed: " + msg);
                                }
                            });
                        }
                    }
                } else {
                    // Try connecting to the printer
                    final Thread t = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // The connect call runs on a separate thread so it does not block the
                            // UI. Each outcome is moved to the main thread by mainThreadExecutor,
                            // updates printerStatus, then sends a handler message that calls
                            // checkAndPrint again.
                            FTHelper.INSTANCE.connect(deviceIp, new ConnectListener() {
                                @Override
                                public void onDeviceLost(Exception exception) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(KnowledgeWrongQuestionActivity.this.context,
                                                    KnowledgeWrongQuestionActivity.this.context.getResources().getString(R.string.parent_printer_tip_disconnected)
                                                    + ": " + exception.getMessage());
                                            // Status 4 is not 1, so the 1101 retry goes back to
                                            // the connect-or-fallback decision.
                                            SSApplication.printerStatus = 4;
                                            handler.sendEmptyMessage(1101);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(Exception exception) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(KnowledgeWrongQuestionActivity.this.context,
                                                    KnowledgeWrongQuestionActivity.this.context.getResources().getString(R.string.parent_printer_tip_connectfailed)
                                                    + ": " + exception.getMessage());
                                            // A failed connect sets status 2 and retries through
                                            // 1102 in the same way as a lost device.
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
                                            ToastUtils.showToast(KnowledgeWrongQuestionActivity.this.context, "连接成功");
                                            // Success sets status 1 before sending 1100. The call
                                            // it triggers therefore opens the preview instead of
                                            // connecting again.
                                            SSApplication.printerStatus = 1;
                                            handler.sendEmptyMessage(1100);
                                        }
                                    });
                                }
                            });
                        }
                    };
                    t.start();
                }
            }
        } else {
            // With no saved printer info, the same system-print logic as the fallback branch runs:
            // the WebView is printed directly, an existing non-empty PDF is printed, and a missing
            // PDF is downloaded first.
            if (useWebView) {
                CommonUtils.printWebView(this.context, webView, logTag);
            } else {
                File pdfFile = new File(printPath);
                if (pdfFile.exists() && pdfFile.length() > 0) {
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    PdfPrintAdapter adapter = new PdfPrintAdapter(this, pdfPath, pdfFile.getName() + ".pdf");
                    printManager.print("test pdf print", adapter, builder.build());
                } else {
                    String tabIndex = tabQuestionOnly.isSelected() ? "0" : "1";
                    pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + tabIndex + ".pdf";
                    DownloadUtil.download(fileUrl, pdfPath, new DownloadUtil.DownloadListener() {
                        @Override
                        public void onSuccess(String filePath) {
                            KnowledgeWrongQuestionActivity.this.fileUrl = filePath;
                            Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                            PrintManager pm = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder b = new PrintAttributes.Builder();
                            b.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            PdfPrintAdapter a = new PdfPrintAdapter(KnowledgeWrongQuestionActivity.this,
                                    pdfPath, System.currentTimeMillis() + subject + (tabQuestionOnly.isSelected() ? "0" : "1") + ".pdf");
                            pm.print("test pdf print", a, b.build());
                        }

                        @Override
                        public void onProgress(int progress) {
                            Logger.warn(logTag, "onDownloading: " + progress);
                        }

                        @Override
                        public void onError(String msg) {
                            Logger.warn(logTag, "onDownloadFailed: " + msg);
                        }
                    });
                }
            }
        }
    }

    /**
     * Open the print preview activity
     */
    public void openPrintPreview(String printPath) {
        Intent intent;
        // The WebView has no downloaded file, so the page is first rendered into a new timestamped
        // PDF in printDir. The preview opens only after PdfUtil reports success; on failure the
        // error is only logged.
        if (useWebView) {
            long timestamp = System.currentTimeMillis();
            final File f = new File(AppDirs.printDir, timestamp + ".pdf");
            try {
                // The parent directory and an empty file are created before rendering. If that
                // throws, a toast is shown and no preview opens.
                if (!MediaFileUtils.isFileExisting(f)) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(this.context, getString(R.string.parent_tip_exception_error));
                return;
            }
            Logger.info(logTag, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            PdfUtil.printWebViewToPdf(this.context, webView, f, new PdfUtil.PrintResultListener() {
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
            File pdfFile = new File(printPath);
            // An existing non-empty PDF is handed to PrintPreviewActivity by its path. Otherwise
            // it is downloaded again from fileUrl under a new pdfPath, and the preview opens from
            // the download callback.
            if (pdfFile.exists() && pdfFile.length() > 0) {
                intent = new Intent(context, PrintPreviewActivity.class);
                intent.putExtra("path", printPath);
                startActivity(intent);
            } else {
                String tabIndex = tabQuestionOnly.isSelected() ? "0" : "1";
                pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + tabIndex + ".pdf";
                DownloadUtil.download(fileUrl, pdfPath, new DownloadUtil.DownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        KnowledgeWrongQuestionActivity.this.fileUrl = filePath;
                        Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                        Intent intent = new Intent(context, PrintPreviewActivity.class);
                        intent.putExtra("path", pdfPath);
                        startActivity(intent);
                    }

                    @Override
                    public void onProgress(int progress) {
                        Logger.warn(logTag, "onDownloading: " + progress);
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.warn(logTag, "onDownloadFailed: " + msg);
                    }
                });
            }
        }
    }

    /**
     * Mark print task as completed
     */
    public void completeSignTask() {
        // Reports the print or share as a completed task of type 3 for the current printId.
        // printId is "" until a generate request succeeds.
        Map<String, Object> params = new HashMap<>();
        params.put("taskType", 3);
        params.put("printId", printId);
        params.put("vipId", SSApplication.getChildInfo().getVipId());

        String json = BaseActivity.gson.toJson(params);
        // This body is serialized with BaseActivity.gson and sent as UTF-8 JSON, instead of
        // through NetworkUtils.mapToJsonBody as the other requests are.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        ApiClient.getInstance()
                .getApi()
                .completeGoldTask(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(final ResponseResult s) throws Exception {
                        Logger.debug(logTag, "completeTask=" + s.toString());
                        // The local completion flag is set for any response that reaches this
                        // handler, whatever its status. A network error only logs.
                        UserPrefs.setPrintTaskCompleted(true);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable e) throws Exception {
                        Logger.warn(logTag, "doSignTask:" + e.getMessage());
                    }
                });
    }

    /**
     * Report medal achievement
     */
    private void reportMedal() {
        // vipId is added only when child info exists; medalId is always the string "4".
        Map<String, Object> map = new HashMap<>();
        if (SSApplication.getChildInfo() != null) {
            map.put("vipId", SSApplication.getChildInfo().getVipId());
        }
        map.put("medalId", "4");

        ApiClient.getInstance()
                .getApi()
                .addMedalTaskRecord(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(ResponseResult s) throws Exception {
                        "success".equals(s.getStatus());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable e) throws Exception {
                        super.handle(e);
                        // A failed medal report ends any loading indicator and shows a toast,
                        // including when the report came from a share or print tap.
                        dismissLoading();
                        ToastUtils.showToast(KnowledgeWrongQuestionActivity.this.context,
                                getString(R.string.parent_exercise_tip_failed));
                    }
                });
    }

    /**
     * Share the PDF to WeChat
     */
    private void shareToWeChat() {
        // Empty fileUrl means no sheet is ready, because the request is pending or generation
        // failed. In that case only a toast is shown.
        WXMediaMessage msg = new WXMediaMessage();
        String url = fileUrl;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(this.context, getResources().getString(R.string.parent_tip_open_pdf_failed));
            return;
        }
        // For an .html sheet, fileUrl is a remote page, so the WebView is rendered to a PDF and
        // shared from shareWithPdf's callback.
        if (useWebView) {
            shareWithPdf(msg, webView, url);
        } else {
            File pdfFile = new File(url);
            Logger.warn(logTag, "path:" + url);
            // A missing, empty, or 10485759-byte-or-larger file is shared as a web-page object
            // whose link is fileUrl. Otherwise the file itself is attached.
            if (!pdfFile.exists() || pdfFile.length() <= 0 || pdfFile.length() >= 10485759) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                msg.mediaObject = webpage;
                msg.description = getResources().getString(R.string.app_name)
                        + "-" + getResources().getString(R.string.parent_knowledge_title_question)
                        + "\n" + subject;
                msg.thumbData = ImageLoader.bitmapToBytes(
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_app_logo));
                msg.title = getResources().getString(R.string.app_name)
                        + "-" + getResources().getString(R.string.parent_knowledge_title_question)
                        + "-" + subject + ".pdf";
            } else {
                WXFileObject fileObj = new WXFileObject();
                // When the installed app reports at least the shown SDK support level on Android N
                // or later, the file is passed as the path returned by PdfUtil.getFileUri;
                // otherwise the plain file path is used.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(this.context, pdfFile);
                    Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else {
                    fileObj.filePath = url;
                }
                msg.mediaObject = fileObj;
                msg.description = getResources().getString(R.string.app_name)
                        + "-" + getResources().getString(R.string.parent_knowledge_title_question)
                        + "\n" + subject;
                msg.thumbData = ImageLoader.bitmapToBytes(
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_app_logo));
                msg.title = getResources().getString(R.string.app_name)
                        + "-" + getResources().getString(R.string.parent_knowledge_title_question)
                        + "-" + subject + ".pdf";
            }

            // This overwrites the title set in either branch above. The final title depends only
            // on the selected tab, subject and createTime.
            if (tabWithAnswer.isSelected()) {
                msg.title = getResources().getString(R.string.app_name)
                        + "-" + subject
                        + getResources().getString(R.string.parent_knowledge_title_answer)
                        + "-" + createTime + ".pdf";
            } else {
                msg.title = getResources().getString(R.string.app_name)
                        + "-" + subject
                        + getResources().getString(R.string.parent_knowledge_title)
                        + "-" + createTime + ".pdf";
            }

            // The current millisecond serves as the transaction id; scene 0 is the SDK's
            // chat-session scene.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = 0;
            SSApplication.wxApi.sendReq(req);
        }
    }

    /**
     * Render the WebView to a PDF file and share it to WeChat
     */
    public void shareWithPdf(final WXMediaMessage msg, final WebView sourceView, final String url) {
        // Renders the WebView into a new timestamped PDF in printDir and shares that file, using
        // the same support-level and Android N path rule as shareToWeChat. The url argument is
        // only logged.
        long timestamp = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, timestamp + ".pdf");
        try {
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(this.context, getString(R.string.parent_tip_exception_error));
            return;
        }
        Logger.info(logTag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        // Everything below runs only after rendering succeeds. On failure the error is logged and
        // nothing is sent.
        PdfUtil.printWebViewToPdf(this.context, sourceView, f, new PdfUtil.PrintResultListener() {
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
                // Titles come from format strings filled with subject and createTime, then ".pdf"
                // is appended.
                if (tabWithAnswer.isSelected()) {
                    msg.title = String.format(
                            context.getResources().getString(R.string.parent_knowledge_share_tip_answer),
                            subject, createTime) + ".pdf";
                } else {
                    msg.title = String.format(
                            context.getResources().getString(R.string.parent_knowledge_share_tip_question),
                            subject, createTime) + ".pdf";
                }
                Bitmap thumb = BitmapFactory.decodeResource(
                        KnowledgeWrongQuestionActivity.this.getResources(),
                        R.drawable.icon_share_app_logo);
                msg.thumbData = ImageLoader.bitmapToBytes(thumb);

                // Missing child info, or an empty name or grade, is replaced by "" so the
                // description format always receives three strings.
                String childName = "";
                String gradeStr = "";
                if (SSApplication.getChildInfo() != null) {
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                        childName = SSApplication.getChildInfo().getChildName();
                    }
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())) {
                        gradeStr = SSApplication.getChildInfo().getGrade();
                    }
                }
                msg.description = String.format(
                        context.getResources().getString(R.string.parent_share_description),
                        childName, gradeStr, createTime);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = 0;
                SSApplication.wxApi.sendReq(req);
                // The loading indicator is ended only after the request has been handed to wxApi.
                KnowledgeWrongQuestionActivity.this.dismissLoading();
            }

            @Override
            public void onError() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }

    /**
     * Show a dialog that leads to the transaction page
     */
    public void showPayDialog() {
        // Any previous dialog is dismissed and dropped first, so at most one pay dialog is held in
        // the dialog field.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The first listener dismisses and clears the dialog. The second opens
        // TransactionManageActivity and leaves the dialog as it is.
        dialog = DialogHelper.createDetailDialog(this.context,
                this.context.getResources().getString(R.string.parent_transaction_transfer),
                "", true, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, TransactionManageActivity.class));
                    }
                });
    }
}
