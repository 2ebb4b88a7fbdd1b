/*
 * Loads a practice document from the server for the subject, grade, version and node passed in the
 * intent, shows it, and lets the user print it, share it or open the answer recycle screen. On
 * creation the views and Handler are set up and a programmatic click on the first tab starts
 * loadPrintPdf, which turns the server's relative path into a full URL: an .html result is shown
 * in the WebView, and any other result is downloaded into the print directory and rendered in the
 * PDFView. Printing goes through checkAndPrint, which may connect to a saved network printer on a
 * background thread and re-enter itself through Handler messages 1100 to 1102, limited by
 * retryCount. Sharing sends a WeChat message built from either the downloaded file or a PDF
 * rendered from the WebView. Print and share taps also report task completion and a medal record
 * to the server.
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
import com.bralavio.fullparent.Parent.Data.WrongPractiseUrlData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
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

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.greenrobot.eventbus.EventBus;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.PdfPrintAdapter;

import log.Logger;
import app.model.BaseEvent;
import app.model.ResponseResult;

public class KnowledgePractiseActivity extends BaseActivity {
    /**
     * Tag passed to every Logger call here and to CommonUtils.printWebView.
     */
    private String logTag = "KnowledgePractiseActivity";
    /**
     * Count of lost or failed printer connections, raised by Handler messages 1101 and 1102.
     * checkAndPrint only starts a new connection while it is below 3, so with a printer that never
     * connects the chain is: attempt at 0, fail, attempt at 1, fail, attempt at 2, fail, then at 3
     * the system print flow is used instead.
     */
    private int retryCount = 0;
    private Context context;
    /**
     * Filled by checkAndPrint from the second comma-separated field of the saved printer record.
     * It is cleared on every call, so a record with fewer than three fields leaves it empty and no
     * connection is tried.
     */
    private String deviceIp = "";
    /**
     * Blocks repeated print taps: set when the print button runs and cleared only in onResume, so
     * further taps are ignored until the activity comes back to the foreground after a preview or
     * print dialog.
     */
    private boolean isPrinting = false;
    private int pendingCount = 0;
    private LinearLayout tabNormalLayout,tabSpecialLayout, doneLayout,printDoneLayout;
    private TextView normalTab, normalTabHint, specialTab, specialTabHint;
    private NestedScrollView scrollView;
    private WebView webView;
    private PDFView pdfView;
    private RelativeLayout pdfContainer;
    private Handler handler;
    private GifView gifView;
    private Map<String, Object> requestParams;
    private PopupWindow popupWindow;
    private SVGAImageView loadingSvga, recycleSvga;
    private LinearLayout contentLayout;
    private View rootView;
    private WindowManager.LayoutParams windowParams;

    /**
     * True when the current document URL ends in .html; print, preview and share then work from
     * the WebView instead of a downloaded file.
     */
    private boolean useWebViewPrint = false;

    /**
     * pdfUrl first holds the full remote URL and is replaced by the local file path once a
     * download succeeds, so later shares and re-downloads use whichever is current. pdfPath is the
     * target of the latest download, built as printDir/<millis><subject><0 or 1>.pdf. createDate,
     * printId and printDate come from the latest successful server response.
     */
    private String vipId = "", subject = "", grade = "", pdfPath, createDate = "", printId = "", printDate = "", pdfUrl = "";
    private int version = 0;
    private String nodeId = "";
    /**
     * Set once any successful response arrives, even one without a usable URL; the recycle button
     * checks it.
     */
    private boolean hasPrintData = false;

    /**
     * requestParams and the Handler are created before the programmatic click on the first tab,
     * because the document load that the click starts fills requestParams and the later download
     * callback posts to the Handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_practise);
        context = KnowledgePractiseActivity.this;
        readIntentExtras();
        initViews();
        requestParams = new HashMap<>();
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 112 is posted 500 ms after the downloaded PDF starts rendering; it hides
                // the loading view and only then lets the PDF view take clicks.
                if (msg.what == 112) {
                    dismissLoading();
                    pdfView.setClickable(true);
                } else if (msg.what == 1001) {
                    // Message 1001 closes the notice popup; the popup's dismiss listener removes
                    // any pending 1001 so a manual close leaves nothing queued.
                    popupWindow.dismiss();
                }else if (msg.what == 1100) {
                    // Messages 1100, 1101 and 1102 are sent on the main thread by the printer
                    // connection callbacks for success, lost device and failure. 1100 re-runs
                    // checkAndPrint with printerStatus already set to 1, so it opens the preview;
                    // the other two count the attempt first.
                    checkAndPrint(pdfPath);
                }else if (msg.what == 1101) {
                    retryCount++;
                    checkAndPrint(pdfPath);
                }else if (msg.what == 1102) {
                    retryCount++;
                    checkAndPrint(pdfPath);
                }
            }
        };
        tabNormalLayout.performClick();
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed 112 and any queued retry messages so none runs after the views are
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the print button each time the activity returns to the foreground.
        isPrinting = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * getStringExtra yields null for an absent key, and those values go unchanged into the request
     * map; version defaults to 0.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        vipId = intent.getStringExtra("vipId");
        subject = intent.getStringExtra("subject");
        grade = intent.getStringExtra("grade");
        version = intent.getIntExtra("version", 0);
        nodeId = intent.getStringExtra("nodeId");
    }

    public void initViews() {
        // windowParams is the window attribute set that the popup's dismiss listener writes alpha
        // 1 back through.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        recycleSvga =  findViewById(R.id.iv_recycle_anim);
        // Decoding is asynchronous; the callback null-checks the view, binds the animation and
        // starts it from frame 0. A decode error is ignored and leaves the view without an
        // animation.
        new SVGAParser(context).decodeFromAssets("answer_recycle.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (recycleSvga != null) {
                    recycleSvga.setVideoItem(videoItem);
                    recycleSvga.stepToFrame(0, true);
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
        contentLayout = findViewById(R.id.ll_content);
        tabNormalLayout = findViewById(R.id.ll_tab_layout_normal);
        tabSpecialLayout = findViewById(R.id.ll_tab_layout_special);
        normalTab = findViewById(R.id.tv_tab_normal);
        normalTabHint = findViewById(R.id.pdf_pic_hint_normal);
        specialTab = findViewById(R.id.tv_tab_special);
        specialTabHint = findViewById(R.id.pdf_pic_hint_special);
        scrollView = findViewById(R.id.sv_empty);
        webView = findViewById(R.id.wv_print_file);
        CommonUtils.configureWebView(webView);
        pdfView = findViewById(R.id.pdf_View);
        // The PDF view stays unclickable until message 112 fires after a file is loaded.
        pdfView.setClickable(false);
        pdfContainer = findViewById(R.id.pdf_container);
        gifView = findViewById(R.id.iv_bill_loading);
        gifView.setImageResource(R.drawable.gif_icon_bill_loading_blue);
        loadingSvga = findViewById(R.id.iv_loading_anim);
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingSvga != null) {
                    loadingSvga.setVideoItem(videoItem);
                    loadingSvga.stepToFrame(0, true);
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
        doneLayout = findViewById(R.id.ll_done_layout);
        printDoneLayout = findViewById(R.id.ll_print_done);
        printDoneLayout.setVisibility(View.VISIBLE);
        //弹窗PopupWindow
        popupWindow = new PopupWindow(this);
        // 设置宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-screen transparent popup; being focusable and outside-touchable lets the back key
        // or a tap outside close it, in addition to the two click listeners below.
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_notice_text_with_img, null);
        popupWindow.setContentView(layout);
        TextView tvNotice = layout.findViewById(R.id.tv_toast_text);
        // The notice text is the string resource formatted with the number 3.
        tvNotice.setText(String.format(context.getResources().getString(R.string.toast_cailiao_pop_text), 3));
        GifView ivNotice = layout.findViewById(R.id.iv_toast_bg);
        ivNotice.setSingle(true);
        ivNotice.setImageResource(R.drawable.anim_cailiao_pop_gif);
        // Both the text and the root view close the popup, so a tap anywhere on its content
        // dismisses it.
        layout.findViewById(R.id.tv_toast_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        layout.findViewById(R.id.ll_toast_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // On every dismissal, however it happens, the pending auto-close message is cancelled and
        // the window alpha is reset to fully opaque.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Click dispatcher keyed on view id. The tab cases only act when the tapped tab is not already
     * selected, so tapping the current tab does not reload; the normal tab requests type 0 and the
     * special tab type 1.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_layout:
                finish();
                break;
            case R.id.ll_tab_layout_normal:
                if (!normalTab.isSelected()) {
                    normalTab.setSelected(true);
                    specialTab.setSelected(false);
                    normalTab.setTextColor(getResources().getColor(R.color.textBlack));
                    normalTabHint.setVisibility(View.VISIBLE);
                    specialTab.setTextColor(getResources().getColor(R.color.textHint));
                    specialTabHint.setVisibility(View.INVISIBLE);
                    loadPrintPdf(0);
                }
                break;
            case R.id.ll_tab_layout_special:
                if (!specialTab.isSelected()) {
                    specialTab.setSelected(true);
                    normalTab.setSelected(false);
                    normalTab.setTextColor(getResources().getColor(R.color.knowledge_practise_activity_normal_tab_color));
                    normalTabHint.setVisibility(View.INVISIBLE);
                    specialTab.setTextColor(getResources().getColor(R.color.textBlack));
                    specialTabHint.setVisibility(View.VISIBLE);
                    loadPrintPdf(1);
                }
                break;
            case R.id.tv_print:
                // The analytics event is posted on every tap, including taps that the isPrinting
                // guard then ignores.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_31", "T_4")));
                if (!isPrinting) {
                    isPrinting = true;
                    checkAndPrint(pdfPath);
                    // Task completion and the medal record are requested as soon as printing is
                    // started, independent of whether the print later finishes.
                    completePrintTask();
                    sendMedalReward();
                }
                break;
            case R.id.tv_share:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_31", "T_3")));
                // Share has no guard, so each tap shares again and repeats both server reports;
                // shareToWechat may return early on an empty URL, but the reports are still sent.
                shareToWechat();
                completePrintTask();
                sendMedalReward();
                break;
            case R.id.iv_recycle_anim:
                // Without a successful document response there is no printId, so the user gets the
                // dialog instead of the recycle screen.
                if (!hasPrintData) {
                    showTransactionDialog();
                    return;
                }
                Intent recycleIntent = new Intent(context, AnswerRecycleActivity.class);
                recycleIntent.putExtra("mPrinID", printId);
                recycleIntent.putExtra("mSubject", subject);
                recycleIntent.putExtra("description_date", printDate);
                recycleIntent.putExtra("type", 10);
                startActivity(recycleIntent);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_31", "T_2")));
                break;
            default:
                break;
        }
    }

    private Dialog dialog;
    /**
     * Any earlier dialog is dismissed and dropped first, so at most one stays open. The first
     * listener closes the dialog and clears the field; the second opens TransactionManageActivity
     * and leaves the dialog as it is.
     */
    public void showTransactionDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogHelper.createDetailDialog(context, context.getResources().getString(R.string.record_dialog_tips_text), "", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
    }

    /**
     * Fetches document URLs for the intent values and ends in one of three states: the WebView for
     * an .html URL, a downloaded PDF for any other URL, or the empty layout when the URL is blank,
     * the status is not "success" or the request errors.
     */
    private void loadPrintPdf(int type) {
        showLoadingTextCancelable(false, "");
        // pdfUrl is cleared before the request, so a share during loading finds it empty and shows
        // the error toast rather than sending the previous tab's document.
        pdfUrl = "";
        // The same map is reused for every load, so it is cleared and refilled.
        requestParams.clear();
        requestParams.put("vipId", vipId);
        requestParams.put("subject", subject);
        requestParams.put("grade", grade);
        requestParams.put("version", version);
        requestParams.put("nodeId", nodeId);
        Logger.warn(logTag, "generateKnowledgeAtlasTrainWrongQuestionPdfSyn map=" + requestParams);
        ApiClient.getInstance().getApiService().generateKnowledgeAtlasTrainWrongQuestionPdf(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResult(ResponseResult r) throws Exception {
                if ("success".equals(r.getStatus())) {
                    WrongPractiseUrlData urlData = BaseActivity.gson.fromJson(r.getData(), WrongPractiseUrlData.class);
                    // createTime is parsed with the yyyy-MM-dd HH:mm:ss pattern and reformatted by
                    // DateUtils; the result goes into shared file titles and is handed to the
                    // recycle screen.
                    long createTime = DateUtils.parseTime(urlData.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                    createDate = DateUtils.formatDate(createTime);
                    printId = urlData.getPrintId();
                    printDate = createDate;
                    hasPrintData = true;
                    // type 1, the special tab, takes the with-answer HTML URL field; type 0 takes
                    // the question PDF field.
                    if (type == 1) {
                        pdfUrl = urlData.getOriginQuestionWithAnswerHtmlUrl();
                    } else {
                        pdfUrl = urlData.getOriginQuestionPdfUrl();
                    }
                    if (!TextUtils.isEmpty(pdfUrl)) {
                        dismissLoading();
                        // The server returns a relative path, which is prefixed with the fixed API
                        // base; a result ending in .html goes to the WebView, anything else, such
                        // as a .pdf path, to downloadPdf.
                        pdfUrl = "https://api.learning-service.example/"+pdfUrl;
                        if (pdfUrl.endsWith(".html")) {
                            useWebViewPrint = true;
                            pdfContainer.setVisibility(View.GONE);
                            doneLayout.setVisibility(View.GONE);
                            printDoneLayout.setVisibility(View.VISIBLE);
                            pdfView.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            webView.loadUrl(pdfUrl);
                        } else {
                            useWebViewPrint = false;
                            downloadPdf(pdfUrl);
                        }
                    } else {
                        // A success response without a URL still leaves hasPrintData and printId
                        // set, so the recycle button works while the empty layout is shown.
                        dismissLoading();
                        pdfContainer.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.VISIBLE);
                        printDoneLayout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                    }
                } else {
                    dismissLoading();
                    ToastUtils.showToast(context, r.getMsg());
                    pdfContainer.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    printDoneLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                    pdfView.setClickable(false);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable e) throws Exception {
                // Runs the base error handling, then shows the same empty state as a failed
                // status.
                super.onError(e);
                dismissLoading();
                pdfContainer.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
                printDoneLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                pdfView.setClickable(false);
            }
        });
    }

    /**
     * Downloads url to a new file and renders it. The name joins the current milliseconds, the
     * subject and 0 or 1 for the selected tab, so subject math on the normal tab gives
     * printDir/<millis>math0.pdf and each call writes a new file.
     */
    private void downloadPdf(String url) {
        showLoadingTextCancelable(false, "");
        pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (normalTab.isSelected() ? 0 : 1) + ".pdf";
        // pdfContainer is the view shown while downloading; the PDF view stays hidden until the
        // file arrives.
        pdfContainer.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        pdfView.setClickable(false);
        DownloadUtil.download(url, pdfPath, new DownloadUtil.DownloadListener() {
            @Override
            public void onSuccess(final String filePath) {
                // From here on pdfUrl is the local file, which shareToWechat sends as a file
                // rather than a link.
                pdfUrl = filePath;
                Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                // Views are touched only inside runOnUiThread, which also covers a listener that
                // reports from a worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pdfContainer.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.GONE);
                        printDoneLayout.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.VISIBLE);
                        // Posted before load(), so the loading view is hidden and clicks are
                        // allowed 500 ms later whether or not rendering has finished.
                        handler.sendEmptyMessageDelayed(112, 500);
                        pdfView.fromFile(new File(filePath))
                                .defaultPage(0)
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        Logger.warn(logTag, "PDF locad error:" + t.getMessage());
                                        // An unreadable file is deleted and the empty layout
                                        // shown; loading is dismissed here too because message 112
                                        // may already have run.
                                        MediaFileUtils.deleteFile(new File(filePath));
                                        pdfView.setVisibility(View.GONE);
                                        pdfView.setClickable(false);
                                        pdfContainer.setVisibility(View.GONE);
                                        doneLayout.setVisibility(View.VISIBLE);
                                        printDoneLayout.setVisibility(View.GONE);
                                        dismissLoading();
                                    }
                                })
                                .load();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                // Progress is only logged.
                Logger.warn(logTag, "onDownloading: " + progress);
            }

            @Override
            public void onError(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed download shows the empty layout; pdfPath still names the file
                        // that was not written.
                        dismissLoading();
                        pdfContainer.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.VISIBLE);
                        printDoneLayout.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                        Logger.warn(logTag, "onDownloadFailed: " + error);
                    }
                });
            }
        });
    }

    // 分享PDF到微信好友
    private void shareToWechat() {
        // Handles three cases: an empty pdfUrl only shows a toast; in WebView mode the page is
        // turned into a PDF and sent by shareWithPdf; otherwise pdfUrl is sent as a file when it
        // names a local file of acceptable size, or as a web link when it does not, for example a
        // remote URL whose download has not finished.
        WXMediaMessage msg = new WXMediaMessage();
        String path = pdfUrl;
        if (TextUtils.isEmpty(path)){
            ToastUtils.showToast(context, getString(R.string.handler_pdf_error));
            return;
        }
        if (useWebViewPrint) {
            shareWithPdf(msg, webView, path);
        } else {
            File mFile = new File(path);
            Logger.warn(logTag, "path:" + path);
            // The size rule admits 1 to 10,485,758 bytes: 10*1024*1024 is 10,485,760, minus 1 is
            // 10,485,759, and the test is strictly less.
            if (mFile.exists() && (mFile.length() > 0) && (mFile.length() < 10 * 1024 * 1024 - 1)) {
                WXFileObject file = new WXFileObject();
                // Both the WeChat support level and the SDK check must pass for the content URI
                // from PdfUtil.getFileUri; otherwise the raw file path is used.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android 7.0以上版本，使用新的pdf分享方式
                    String contentPath = PdfUtil.getFileUri(context, mFile);
                    Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                    file.filePath = contentPath;
                } else {
                    file.filePath = path;
                }
                msg.mediaObject = file;
                msg.description = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.the_wrong_knowledge_text) + '\n' + subject;
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pdf_icon);
                msg.thumbData = ImageLoader.bitmapToBytes(bmp);
                msg.title = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.the_wrong_knowledge_text) + "-" + subject + ".pdf";
            } else {
                WXWebpageObject file = new WXWebpageObject();
                file.webpageUrl = path;
                msg.mediaObject = file;
                msg.description = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.the_wrong_knowledge_text) + '\n' + subject;
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pdf_icon);
                msg.thumbData = ImageLoader.bitmapToBytes(bmp);
                msg.title = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.the_wrong_knowledge_text) + "-" + subject + ".pdf";
            }
            // The titles set above are replaced here by a tab-specific one: app name, a dash,
            // subject, the tab's resource text, a dash, createDate and .pdf. Only the description
            // and thumbnail set above remain.
            if (specialTab.isSelected()) {
                msg.title = getResources().getString(R.string.app_name) + "-" + subject + getResources().getString(R.string.the_test_paper_text) + "-" + createDate + ".pdf";
            } else {
                msg.title = getResources().getString(R.string.app_name) + "-" + subject + getResources().getString(R.string.the_wrong_knowledge_text) + "-" + createDate + ".pdf";
            }

            //调用api接口，发送数据到微信
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current milliseconds serve as the transaction id; the scene is a one-to-one
            // chat.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }

    /**
     * 查看、分享、打印完成，向后台发请求
     */
    public void completePrintTask() {
        // Reports taskType 6 for the current printId and the child's vipId. Any response, whatever
        // its status, marks the print task completed in UserPrefs; a failed request is only
        // logged.
        Map params = new HashMap();
        params.put("taskType", 6);
        params.put("printId", printId);
        params.put("vipId", SSApplication.getChildInfo().getVipId());
        String json = BaseActivity.gson.toJson(params);
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApiService().completeGoldTask(UserPrefs.getToken(), postBody).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResult(ResponseResult response) throws Exception {
                Logger.debug(logTag, "completeTask=" + response.toString());
                UserPrefs.setPrintTaskCompleted(true);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable e) throws Exception {
                Logger.warn(logTag, "doSignTask:" + e.getMessage());
            }
        });
    }

    // 发放勋章奖励
    private void sendMedalReward() {
        // Records medal 4 for the current child; vipId is left out of the body when no child info
        // is set.
        Map map = new HashMap<>();
        if (SSApplication.getChildInfo() != null) {
            map.put("vipId", SSApplication.getChildInfo().getVipId());
        }
        map.put("medalId", "4");
        ApiClient.getInstance().getApiService().addMedalTaskRecord(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult r) throws Exception {
                        "success".equals(r.getStatus());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        // A failure dismisses any loading view and shows the network error toast;
                        // a response is not acted on.
                        super.onError(e);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.network_error));
                    }
                });
    }

    // 检查打印机并打印
    public void checkAndPrint(String path) {
        // The saved printer record is a comma-separated string; with three or more fields the
        // second is taken as the printer address and the printer library is asked to refresh its
        // state. With no record at all the connection logic is skipped and the system print flow
        // is used.
        String deviceInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(logTag, "checkAndPrint getPrintPractiseDeviceInfo=" + deviceInfo);
        if (!TextUtils.isEmpty(deviceInfo)) {
            String[] infos = deviceInfo.split(",");
            deviceIp = "";
            if (infos.length >= 3) {
                deviceIp = infos[1];
                Logger.info(logTag, "mDeviceIp=" + deviceIp);
                FTHelper.INSTANCE.checkState();
            }
			// 1 is the value the connect success callback below stores, and only then is the
			// in-app preview opened.
			if (SSApplication.printerStatus == 1) {
				openPrintPreview(path);
			} else {
				// Connects on a new thread; each callback moves to the main thread, stores a
				// status (4 lost, 2 failed, 1 connected), shows a toast and sends a Handler
				// message that re-enters this method. The return leaves the rest of the work to
				// that later call.
				if (retryCount < 3 && !TextUtils.isEmpty(deviceIp)) {
					new Thread() {
						@Override
						public void run() {
							super.run();
							FTHelper.INSTANCE.connect(deviceIp, new ConnectListener() {
								@Override
								public void onDeviceLost(final Exception e) {
									ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
										@Override
										public void run() {
											ToastUtils.showToast(context, context.getResources().getString(R.string.connect_lost) + ": " + e.getMessage());
											SSApplication.printerStatus = 4;
											handler.sendEmptyMessage(1101);
										}
									});
								}

								@Override
								public void onFail(final Exception e) {
									ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
										@Override
										public void run() {
											ToastUtils.showToast(context, context.getResources().getString(R.string.connect_failed) + ": " + e.getMessage());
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
					return;
				}
				// With three attempts used or no address, printing falls back to the system print
				// flow, the same as having no saved printer.
				if (useWebViewPrint) {
					CommonUtils.printWebView(context, webView, logTag);
				} else {
					File tmpPdf = new File(path);
					// An existing non-empty file goes to PrintManager through PdfPrintAdapter in
					// colour; the adapter gets the pdfPath field, which every shown caller also
					// passes as path.
					if (tmpPdf.exists() && tmpPdf.length() > 0) {
						PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
						PrintAttributes.Builder builder = new PrintAttributes.Builder();
						builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
						printManager.print("test pdf print", new PdfPrintAdapter(this, pdfPath, tmpPdf.getName() + ".pdf"), builder.build());
					} else {
						// Otherwise the document is downloaded again from pdfUrl to a fresh name
						// and printed on success; a failed download is only logged.
						pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (normalTab.isSelected() ? 0 : 1) + ".pdf";
						DownloadUtil.download(pdfUrl, pdfPath, new DownloadUtil.DownloadListener() {
							@Override
							public void onSuccess(final String filePath) {
								pdfUrl = filePath;
								Logger.debug(logTag, "onDownloadSuccess: " + filePath);
								PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
								PrintAttributes.Builder builder = new PrintAttributes.Builder();
								builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
								printManager.print("test pdf print", new PdfPrintAdapter(KnowledgePractiseActivity.this, pdfPath, System.currentTimeMillis() + subject + (normalTab.isSelected() ? 0 : 1) + ".pdf"), builder.build());
							}

							@Override
							public void onProgress(int progress) {
								Logger.warn(logTag, "onDownloading: " + progress);
							}

							@Override
							public void onError(final String error) {
								Logger.warn(logTag, "onDownloadFailed: " + error);
							}
						});
					}
				}
			}
        } else {
            // No saved printer: the same system print flow as the fallback above.
            if (useWebViewPrint) {
                CommonUtils.printWebView(context, webView, logTag);
            } else {
                File tmpPdf = new File(path);
                if (tmpPdf.exists() && tmpPdf.length() > 0) {
                    PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("test pdf print", new PdfPrintAdapter(this, pdfPath, tmpPdf.getName() + ".pdf"), builder.build());
                } else {
                    pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (normalTab.isSelected() ? 0 : 1) + ".pdf";
                    DownloadUtil.download(pdfUrl, pdfPath, new DownloadUtil.DownloadListener() {
                        @Override
                        public void onSuccess(final String filePath) {
                            pdfUrl = filePath;
                            Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            printManager.print("test pdf print", new PdfPrintAdapter(KnowledgePractiseActivity.this, pdfPath, System.currentTimeMillis() + subject + (normalTab.isSelected() ? 0 : 1) + ".pdf"), builder.build());
                        }

                        @Override
                        public void onProgress(int progress) {
                            Logger.warn(logTag, "onDownloading: " + progress);
                        }

                        @Override
                        public void onError(final String error) {
                            Logger.warn(logTag, "onDownloadFailed: " + error);
                        }
                    });
                }
            }
        }
    }

    //---------打印流程开始---------
    // 打开打印预览
    public void openPrintPreview(String path) {
        // WebView mode renders the current page into a new empty file printDir/<millis>.pdf and
        // opens PrintPreviewActivity on it once rendering succeeds. File mode opens the preview
        // directly when path names a non-empty file and otherwise downloads pdfUrl to a fresh
        // pdfPath first.
        if (useWebViewPrint) {
            final Long timeMillis = System.currentTimeMillis();
            File f = new File(AppDirs.printDir, timeMillis + ".pdf");
            try {
                // The parent directory and the empty file are created before rendering; if that
                // throws, a toast is shown and nothing is rendered.
                if (!MediaFileUtils.isFileExists(f)) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(context, getString(R.string.dir_creat_failed_text));
                return;
            }
            Logger.info(logTag, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {

                @Override
                public void onSuccess() {
                    Logger.info(logTag, "makePafBuyWebView onSuccess f.getAbsolutePath=" + f.getAbsolutePath());
                    Intent intent = new Intent( context, PrintPreviewActivity.class );
                    intent.putExtra("path", f.getAbsolutePath() );
                    startActivity(intent);
                }

                @Override
                public void onError() {
                    // A render failure is only logged.
                    Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
                }
            });
        } else {
            File mFile = new File(path);
            if (mFile.exists() && (mFile.length() > 0)) {
                Intent intent = new Intent(context, PrintPreviewActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
            } else {
                // After the re-download the preview gets pdfPath, which the download wrote, and
                // pdfUrl becomes the local path.
                pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject + (normalTab.isSelected() ? 0 : 1) + ".pdf";
                DownloadUtil.download(pdfUrl, pdfPath, new DownloadUtil.DownloadListener() {
                    @Override
                    public void onSuccess(final String filePath) {
                        pdfUrl = filePath;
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
                    public void onError(final String error) {
                        Logger.warn(logTag, "onDownloadFailed: " + error);
                    }
                });
            }
        }
    }
    //---------打印流程结束---------

    // 将网页转成PDF后分享到微信好友
    public void shareWithPdf(final WXMediaMessage msg, WebView webView, String path) {
        // Renders webView into a new file printDir/<millis>.pdf and fills msg only after rendering
        // succeeds; path is used for logging only.
        final Long timeMillis = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, timeMillis + ".pdf");
        try {
            if (!MediaFileUtils.isFileExists(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.dir_creat_failed_text));
            return;
        }
        Logger.info(logTag, "shareWithPdf url=" + path + ", f.path=" + f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(KnowledgePractiseActivity.this, webView, f, new PdfUtil.PrintResultListener() {

            @Override
            public void onSuccess() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject file = new WXFileObject();
                // Same rule as shareToWechat: the content URI when both checks pass, the absolute
                // path otherwise.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android 7.0以上版本，使用新的pdf分享方式
                    String contentPath = PdfUtil.getFileUri(KnowledgePractiseActivity.this, f);
                    Logger.info(logTag, "shareWithPdf contentPath=" + contentPath);
                    file.filePath = contentPath;
                } else {
                    file.filePath = f.getAbsolutePath();
                }
                msg.mediaObject = file;
                // Titles come from format strings taking subject and createDate, followed by .pdf.
                if (specialTab.isSelected()) {
                    msg.title = String.format(context.getResources().getString(R.string.knowledge_test_paper_pdf_title_text), subject, createDate)+".pdf";
                } else {
                    msg.title = String.format(context.getResources().getString(R.string.knowledge_pdf_title_text), subject, createDate)+".pdf";
                }
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pdf_icon);
                msg.thumbData = ImageLoader.bitmapToBytes(bmp);
                // Name and grade stay empty when there is no child info or the values are empty,
                // so the description format always gets three strings.
                String childName = "";
                String childGrade = "";
                if (SSApplication.getChildInfo()!=null) {
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                        childName = SSApplication.getChildInfo().getChildName();
                    }
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())) {
                        childGrade = SSApplication.getChildInfo().getGrade();
                    }
                }
                msg.description = String.format(context.getResources().getString(R.string.kd_pdf_desc_text), childName, childGrade, createDate);
                //调用api接口，发送数据到微信
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                // Loading is dismissed only after a successful send; a render failure is only
                // logged.
                dismissLoading();
            }

            @Override
            public void onError() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }
}
