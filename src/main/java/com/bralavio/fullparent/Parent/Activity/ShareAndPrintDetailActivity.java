/*
 * Loads a server-generated question document for one student and subject, lets the user switch
 * between a version without answers and one with answers, and shares or prints it. Intent extras
 * set the mode: parent or teacher, class list, single day, revision set or recommended set. A
 * server call returns relative URLs; the chosen one is shown in a WebView when it ends in ".html",
 * or else downloaded into printDir and shown in a PDFView. printSource, pdfFilePath and isHtmlPage
 * carry that result to the share, preview and print paths, which reuse a local file when one
 * exists and download again when not. A main-thread Handler runs delayed UI steps and
 * printer-connect retries, and share and print taps also report coin and medal tasks unless
 * teacher mode is on.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AllowCointShowData;
import com.bralavio.fullparent.Parent.Data.CuotiSelectData;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PSelectKnowData;
import com.bralavio.fullparent.Parent.Data.WrongQuestionUrlData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.Classinfo;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.AppDirs;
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

import app.adapter2.PdfPrintAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import org.greenrobot.eventbus.EventBus;
import log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * View references and per-screen state all live in instance fields; the load methods, the share
 * and print paths and the Handler read and write them in turn, so changing one path usually means
 * checking the others.
 */
public class ShareAndPrintDetailActivity extends BaseActivity {

    /**
     * The recharge prompt currently held; showRechargeDialog dismisses and nulls any earlier one
     * before building a new one, so at most one is kept.
     */
    private Dialog           dialogPrompt;

    private Context          context;
    private View             rootView;
    /**
     * Window attributes shared by both popups: showing the coin popup lowers alpha to 0.6 to dim
     * the screen, and each popup's dismiss listener writes 1.0 back.
     */
    private WindowManager.LayoutParams windowParams;
    private LinearLayout     layoutEmpty;

    /**
     * layoutContent and layoutEmpty are switched as a pair by every load outcome; inside the
     * content area the code shows either scrollWebView (HTML result) or pdfView (downloaded PDF),
     * not both.
     */
    private LinearLayout     layoutContent;
    private NestedScrollView scrollWebView;
    private WebView          webView;
    private PDFView          pdfView;
    private RelativeLayout   layoutLoading;
    private GifView          gifLoading;
    /**
     * svgaAnswerRecycle is the animated button that leads to AnswerRecycleActivity; showPdfOrEmpty
     * decides its visibility from the result type and the source tag.
     */
    private SVGAImageView    svgaLoading, svgaAnswerRecycle;
    private LinearLayout     layoutOptionBar, layoutNoAnswer, layoutWithAnswer;
    /**
     * The selected state of tvNoAnswer and tvWithAnswer is the answer-mode flag read by
     * showPdfOrEmpty, the share titles and the 0/1 digit in downloaded file names.
     */
    private TextView         tvTitleHint, tvNoAnswer, ivNoAnswerMark, tvWithAnswer, ivWithAnswerMark, tvMessage;
    private RelativeLayout   layoutStudentInfo;
    private RoundedImageView imgStudentAvatar;
    private TextView         tvStudentName;
    private ImageView        imgPrevStudent, imgNextStudent;


    private PopupWindow popupCoin;
    private PopupWindow popupTransaction;
    /**
     * Message codes: 112 ends loading after a PDF starts rendering, 1001 closes the coin popup,
     * 1100 re-enters checkAndPrint after a printer connect succeeds, and 1101 and 1102 count a
     * failed attempt before re-entering it.
     */
    private Handler     handler;
    /**
     * One body map reused by every request; each caller clears it first and serializes it at once,
     * so values from an earlier request do not carry into the next.
     */
    private Map<String, Object> requestParams;
    private String              logTag         = "ShareAndPrintDetailActivity";
    /**
     * Local target of the latest download, built as printDir/<millis><subject><digit>.pdf, where
     * the digit is 0 while the no-answer tab is selected and 1 otherwise; e.g. millis 123, subject
     * "math", answers shown gives printDir/123math1.pdf. It stays null until a download path is
     * first built.
     */
    private String              pdfFilePath;
    /**
     * Only messages 1101 and 1102 raise it and nothing resets it, so values 0, 1 and 2 each allow
     * one connect attempt; after the third failure checkAndPrint stops connecting and uses system
     * printing.
     */
    private int                 retryCount     = 0;  //连接失败 重试次数
    /**
     * Taken from the second comma-separated field of the saved device info and cleared on each
     * checkAndPrint call; while empty no connect attempt is made.
     */
    private String              deviceIp       = "";   //打印机IP
    private int                 counter        = 0;
    /**
     * True when the chosen URL ends in ".html"; share, preview and print then render the WebView
     * into a PDF rather than using pdfFilePath.
     */
    private boolean             isHtmlPage     = false;
    /**
     * Filled from the launching intent's type field, not from an extra; the two teacher source
     * names change the request endpoint, the share titles and the visibility of the answer button.
     */
    private String              sourceActivity = "";  //来源页

    /**
     * Request filters copied from the intent; subject also goes into file names and share titles,
     * and a non-empty chooseDay sends every load through generateWrongQuestionPdfByDay instead of
     * generateWrongQuestionPdf.
     */
    private String subject      = "";
    private String startDate    = "";
    private String endDate      = "";
    //查看指定日期错题本
    private String chooseDay    = "";

    /**
     * Consulted only in teacher mode; when it is empty the current child's vipId, or the saved
     * one, is used, and the answer-button tap may fill it in from the class list.
     */
    private String                        studentId;   //查看老师身份显示目标学生

    /**
     * Replaced by the intent list unless fromClassData is set; the question ids of every entry are
     * flattened into questionIds for the request body.
     */
    private List<CuotiSelectData>         selectedQuestions = new ArrayList<>();     //选题列表

    private List<PSelectKnowData>         knowledgeList     = new ArrayList<>();     //选择的知识点列表
    private List<String>                  questionIds       = new ArrayList<>();     //打印错题本合并所选题目
    /**
     * Holds the full server URL after a load and is replaced by the local path once a download
     * finishes, so shareToWeChat sends a file only when this names an existing file under its size
     * limit and sends a web link otherwise.
     */
    private String                        printSource       = "";      //错题本地址或下载后的本地路径
    /**
     * Formatted creation time of the loaded document; it ends every share title built here and
     * appears in the HTML share description.
     */
    private String                        printDate         = "";
    /**
     * Server id of the loaded document, sent by completeTask and passed to AnswerRecycleActivity.
     */
    private String                        printId;
    /**
     * Decides whether the answer button opens AnswerRecycleActivity or the recharge prompt.
     */
    private boolean                       subjectInServer   = false;
    /**
     * When set, the request gets printType 103 and the answer screen gets type 103 outside day
     * mode.
     */
    private boolean                       revisionBook      = false;


    /**
     * Forced true when the application reports isConnecting or isUserEventDisabled; when true,
     * coin popups, task completion and medal reports all return early.
     */
    private boolean                              fromTeacher       = false;
    /**
     * Guards the print button: the first tap sets it and onResume clears it, so one print flow
     * starts per foreground session.
     */
    private boolean                              clickedPrint      = false;
    /**
     * Sent as recommendOption when recommendData is set, and chooses which of two labels the
     * no-answer tab gets in initViews.
     */
    private int                                  recommendType     = 0;    //1-同类题 2-变式题
    private boolean                              recommendData     = false; //是推荐卷

    /**
     * Cached response of generateWrongQuestionPdf that carries both the plain and the with-answer
     * URL; while it is set a tab toggle only swaps URLs, and the student arrows null it to force a
     * new request.
     */
    private WrongQuestionUrlData                 wrongQuestionData;

    /**
     * In class mode studentList comes from the intent and studentIndex selects the student whose
     * document is requested; the arrows move the index with wrap-around.
     */
    private boolean                              fromClassData     = false;
    private List<Classinfo.Studentinfo>          studentList;
    private int                                  studentIndex      = 0;


    /**
     * The order matters: intent extras are read before initViews because view setup reads
     * fromClassData, studentList and recommendData, and the handler and requestParams must exist
     * before the simulated tap below starts the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_print_detail);

        context = this;
        readIntentExtras();
        initViews();
        requestParams = new HashMap<>();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Posted 500 ms after a PDF starts rendering; it ends the loading dialog and
                    // only then lets the PDF view take touches.
                    case 112:
                        dismissLoading();
                        pdfView.setClickable(true);
                        break;
                    // Posted 3000 ms after the coin popup opens; the popup's dismiss listener
                    // removes it if the popup closes sooner.
                    case 1001:
                        popupCoin.dismiss();
                        break;
                    // Sent after a successful printer connect, when printerStatus is already 1, so
                    // checkAndPrint now opens the in-app preview.
                    case 1100:
                        checkAndPrint(pdfFilePath);
                        break;
                    // Device loss and connect failure each count one attempt and re-enter
                    // checkAndPrint, which tries again while retryCount is below 3 and otherwise
                    // falls back to system printing.
                    case 1101:
                        retryCount += 1;
                        checkAndPrint(pdfFilePath);
                        break;
                    case 1102:
                        retryCount += 1;
                        checkAndPrint(pdfFilePath);
                        break;
                }
            }
        };
        // Simulated tap on the no-answer tab, whose id doClick handles; when that tab is not yet
        // selected it becomes selected and the first document load starts.
        layoutNoAnswer.performClick();
        //老师模式进入作文错题本屏蔽无答案 切换
        String sourceActivity = getIntent().getType();
        // For the composition source the answer toggle bar is hidden and a fixed title hint shown
        // in its place, leaving the no-answer document chosen by the tap above.
        if (!TextUtils.isEmpty(sourceActivity) && sourceActivity.equals("TeacherSelectCompositionImageActivity")) {
            layoutOptionBar.setVisibility(View.GONE);
            tvTitleHint.setVisibility(View.VISIBLE);
            tvTitleHint.setText(getString(R.string.composition_media_notebook));
        }
    }


    /**
     * Shares to a WeChat chat: HTML results are rendered from the WebView by shareWebPdf, a local
     * PDF under the size limit is sent as a file, and anything else, such as a URL whose download
     * has not finished, is sent as a web link.
     */
    private void shareToWeChat() {
        WXMediaMessage msg = new WXMediaMessage();

        String path = printSource;
        // printSource is cleared at the start of every load, so a share tapped while loading or
        // after a failed load only shows this toast.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(context, getString(R.string.utips_queplace));
            return;
        }
        if (isHtmlPage) {
            shareWebPdf(msg, webView, path);
        } else {
            File file = new File(path);
            Logger.error(logTag, "path:" + path);
            // The file must exist, be non-empty and be shorter than 10*1024*1024-1 = 10485759
            // bytes; a 12 MB file, or a printSource that is still a URL and so names no file,
            // takes the web-link branch.
            if (file.exists() && file.length() > 0 && file.length() < 10 * 1024 * 1024 - 1) {
                WXFileObject fileObject = new WXFileObject();
                //新版微信且Android7.0及以上使用内容URI分享文件
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, file);
                    Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    fileObject.filePath = path;
                }

                msg.mediaObject = fileObject;
                msg.description = getResources().getString(R.string.app_name)
                        + "-" + getResources().getString(R.string.loadhour_mistakenotebook)
                        + "\n" + subject;
                msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.logo_sharepaper));
                msg.title = getResources().getString(R.string.app_name)
                        + "-" + getResources().getString(R.string.loadhour_mistakenotebook)
                        + "-" + subject + ".pdf";
            } else {
                // Reached with the server URL before the download has replaced it, or with a local
                // path whose file is empty or too large.
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = path;
                msg.mediaObject = webPage;
                msg.description = getResources().getString(R.string.app_name)
                        + "-" + getResources().getString(R.string.loadhour_mistakenotebook)
                        + "\n" + subject;
                msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.logo_sharepaper));
                msg.title = getResources().getString(R.string.app_name)
                        + "-" + getResources().getString(R.string.loadhour_mistakenotebook)
                        + "-" + subject + ".pdf";
            }
            //老师模式下以文件名作为标题
            if (!TextUtils.isEmpty(sourceActivity)) {
                // The title set above is overwritten for the two teacher sources with the server
                // file name, an extra include-answer string when answers are shown, and printDate;
                // any other non-empty source keeps the earlier title.
                if (sourceActivity.equals("TeacherSelectShellImageActivity")) {
                    if (tvWithAnswer.isSelected()) {
                        msg.title = wrongQuestionData.getFileName() + getString(R.string.include_answer)
                                + "-" + printDate + ".pdf";
                    } else {
                        msg.title = wrongQuestionData.getFileName() + "-" + printDate + ".pdf";
                    }
                } else if (sourceActivity.equals("TeacherSelectCompositionImageActivity")) {
                    if (tvWithAnswer.isSelected()) {
                        msg.title = wrongQuestionData.getFileName() + getString(R.string.include_answer)
                                + "-" + printDate + ".pdf";
                    } else {
                        msg.title = wrongQuestionData.getFileName() + "-" + printDate + ".pdf";
                    }
                }
            } else {
                // With no source tag the title is the app name, subject, a with- or without-answer
                // label and printDate.
                if (tvWithAnswer.isSelected()) {
                    msg.title = getResources().getString(R.string.app_name)
                            + "-" + subject + getResources().getString(R.string.wrongbook_with_answ)
                            + "-" + printDate + ".pdf";
                } else {
                    msg.title = getResources().getString(R.string.app_name)
                            + "-" + subject + getResources().getString(R.string.wrongbook_wout_answ)
                            + "-" + printDate + ".pdf";
                }
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A millisecond timestamp is the request's transaction id, so separate shares carry
            // different ids.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneSession targets a chat conversation.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }


    /**
     * Reports medal id 4 for the current child, or the saved vipId when no child info is loaded,
     * and returns at once in teacher mode. The success result is not acted on; an error ends any
     * loading dialog and shows an error toast.
     */
    private void reportMedalTask() {
        if (fromTeacher) return;
        Map<String, Object> map = new HashMap<>();
        if (SSApplication.getChildInfo() != null) {
            map.put("vipId", SSApplication.getChildInfo().getVipId());
        } else {
            map.put("vipId", UserPrefs.getVipId());
        }
        map.put("medalId", "4");
        ApiClient.getInstance().getApi().addMedalTaskRecord(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        "success".equals(result.getStatus());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.remindererror));
                    }
                });
    }


    /**
     * Asks the server about task type 3; the coin popup appears only when the status is success
     * and coinNum is above zero, and errors are left to the base ErrorConsumer.
     */
    private void checkCoinReward() {
        requestParams.clear();
        requestParams.put("taskType", 3);
        ApiClient.getInstance().getApi().checkAllowShow(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            AllowCointShowData allow = BaseActivity.gson.fromJson(result.getData(), AllowCointShowData.class);
                            if (allow.getCoinNum() > 0) {
                                showCoinPopup();
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
    }


    /**
     * Downloads the document to a new timestamped file and renders it in the PDF view. On success
     * printSource becomes the local path, so later share and print steps use the file; a render or
     * download error shows the empty layout. Loading ends through message 112 on success and
     * directly on errors.
     */
    private void downloadAndShowPdf(String sourceUrl) {
        //使用DownloadUtil加载已从接口获取到的Url地址
        showLoadingTextCancelable(false, "");
        // A new name per call, so switching tabs or students adds a new file rather than
        // overwriting an earlier download.
        pdfFilePath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject +
                (tvNoAnswer.isSelected() ? 0 : 1) + ".pdf";
        layoutLoading.setVisibility(View.VISIBLE);
        scrollWebView.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        // Touches stay off until message 112 turns them back on after the new file starts
        // rendering.
        pdfView.setClickable(false);

        DownloadUtil.download(sourceUrl, pdfFilePath, new DownloadUtil.DownloadListener() {
            @Override
            public void onSuccess(final String destPath) {
                // The download callback is not assumed to run on the UI thread, so every view
                // change below is posted through runOnUiThread.
                printSource = destPath;
                Logger.debug(logTag, "onDownloadSuccess: " + destPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layoutLoading.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.GONE);
                        layoutContent.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(112, 500);
                        // The document opens at page 0; if it cannot be rendered the file is
                        // deleted, so the existence checks in checkAndPrint and openPrintPreview
                        // no longer accept it.
                        pdfView.fromFile(new File(destPath)).defaultPage(0).onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable throwable) {
                                Logger.error(logTag, "PDF locad error:" + throwable.getMessage());
                                MediaFileUtils.deleteFile(new File(destPath));
                                pdfView.setVisibility(View.GONE);
                                pdfView.setClickable(false);
                                layoutLoading.setVisibility(View.GONE);
                                layoutEmpty.setVisibility(View.VISIBLE);
                                layoutContent.setVisibility(View.GONE);
                                dismissLoading();
                            }
                        }).load();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                Logger.error(logTag, "onDownloading: " + progress);
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        layoutLoading.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                        layoutContent.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                        Logger.error(logTag, "onDownloadFailed: " + msg);
                    }
                });
            }
        });
    }


    //按指定日期生成错题本
    private void generateWrongQuestionPdfByDay(final int printType) {
        // Loads the document for chooseDay. printType 1 picks the with-answer URL and any other
        // value the plain one. The response goes into a local object, so wrongQuestionData is left
        // unchanged and each tab toggle sends a new request.
        showLoadingTextCancelable(false, "");
        // Teacher mode uses the intent's vipid when one was given; otherwise, and always for
        // parents, the current child's vipId, or the saved vipId when no child info is loaded.
        String strStudentId;
        if (fromTeacher) {
            if (TextUtils.isEmpty(studentId)) {
                strStudentId = (SSApplication.getChildInfo() == null ? UserPrefs.getVipId() : SSApplication.getChildInfo().getVipId());
            } else {
                strStudentId = studentId;
            }
        } else {
            strStudentId = (SSApplication.getChildInfo() == null ? UserPrefs.getVipId() : SSApplication.getChildInfo().getVipId());
        }
        // Cleared before the request, so a share tapped during loading gets the empty-source toast
        // rather than the previous document.
        printSource = "";
        requestParams.clear();
        requestParams.put("vipId", strStudentId);
        requestParams.put("subject", subject);
        requestParams.put("chooseDay", chooseDay);
        Logger.error(logTag, "generateWrongQuestionPdfSynByDay map=" + requestParams);
        ApiClient.getInstance().getApi().generateWrongQuestionPdfByDay(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            WrongQuestionUrlData wrongQuestionData = BaseActivity.gson.fromJson(result.getData(),
                                    WrongQuestionUrlData.class);
                            // Date, id and subjectInServer are recorded before the URL is checked,
                            // so titles and the answer button follow this response even when no
                            // URL came back.
                            printDate = DateUtils.formatDate(wrongQuestionData.getCreateTime());
                            printId = wrongQuestionData.getId();
                            subjectInServer = wrongQuestionData.isSubjectInServer();
                            if (printType == 1) {
                                printSource = wrongQuestionData.getOriginQuestionWithAnswerPdfUrl();
                            } else {
                                printSource = wrongQuestionData.getOriginQuestionPdfUrl();
                            }
                            if (!TextUtils.isEmpty(printSource)) {
                                dismissLoading();
                                // The server returns a relative path, which is joined to a fixed
                                // base address. An ".html" result loads straight into the WebView
                                // and sets isHtmlPage for the share and print paths; any other
                                // result is downloaded as a PDF.
                                printSource = "https://api.service.example/" + printSource;
                                if (printSource.endsWith(".html")) {
                                    isHtmlPage = true;
                                    layoutLoading.setVisibility(View.GONE);
                                    layoutEmpty.setVisibility(View.GONE);
                                    layoutContent.setVisibility(View.VISIBLE);
                                    pdfView.setVisibility(View.GONE);
                                    scrollWebView.setVisibility(View.VISIBLE);
                                    webView.loadUrl(printSource);
                                } else {
                                    isHtmlPage = false;
                                    downloadAndShowPdf(printSource);
                                }
                            } else {
                                // No URL for the chosen mode: the empty layout replaces the
                                // content and the PDF view stays untouchable.
                                dismissLoading();
                                layoutLoading.setVisibility(View.GONE);
                                layoutEmpty.setVisibility(View.VISIBLE);
                                layoutContent.setVisibility(View.GONE);
                                scrollWebView.setVisibility(View.GONE);
                                pdfView.setVisibility(View.GONE);
                                pdfView.setClickable(false);
                            }
                        } else {
                            // A non-success status shows the server message as a toast and
                            // switches to the empty layout.
                            dismissLoading();
                            ToastUtils.showToast(context, result.getMsg());
                            layoutLoading.setVisibility(View.GONE);
                            layoutEmpty.setVisibility(View.VISIBLE);
                            layoutContent.setVisibility(View.GONE);
                            scrollWebView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        layoutLoading.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                        layoutContent.setVisibility(View.GONE);
                        scrollWebView.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                    }
                });
    }


    //按所选题目或时间段生成错题本
    private void generateWrongQuestionPdf() {
        // A cached response means only the answer mode changed, so the other URL from the same
        // response is shown without a new request; the current message string is passed for the
        // empty case.
        if (wrongQuestionData != null) {
            showPdfOrEmpty(getString(R.string.utips_curranalysing));
        } else {
            showLoadingTextCancelable(false, "");
            printSource = "";
            requestParams.clear();
            String strStudentId;
            if (fromClassData) {
                // Class mode refreshes the avatar and name strip for the student at studentIndex
                // and filters by the date range instead of by question ids.
                ImageLoader.loadImage(context, studentList.get(studentIndex).getStudentPictureUrl(),
                        imgStudentAvatar);
                tvStudentName.setText(studentList.get(studentIndex).getStudentName());
                requestParams.put("vipId", studentList.get(studentIndex).getStudentId());
                requestParams.put("beginDate", startDate);
                requestParams.put("endDate", endDate);
            } else {
                if (fromTeacher) {
                    if (TextUtils.isEmpty(studentId)) {
                        strStudentId = (SSApplication.getChildInfo() == null ? UserPrefs.getVipId() : SSApplication.getChildInfo().getVipId());
                    } else {
                        strStudentId = studentId;
                    }
                } else {
                    strStudentId = (SSApplication.getChildInfo() == null ? UserPrefs.getVipId() : SSApplication.getChildInfo().getVipId());
                }
                requestParams.put("vipId", strStudentId);
                // questionIds is rebuilt from every selected group on each call; with a null
                // selection no question list goes into the body.
                questionIds.clear();
                if (selectedQuestions != null) {
                    for (CuotiSelectData item : selectedQuestions) {
                        questionIds.addAll(item.getQuestionIdList());
                    }
                    requestParams.put("questionIdList", questionIds);
                }
            }
            requestParams.put("subject", subject);
            if (revisionBook) {
                requestParams.put("printType", 103);     //智能复习错题本
            }
            if (recommendData) {
                requestParams.put("recommendOption", recommendType);
            }
            Logger.error(logTag, "generateWrongQuestionPdfSyn map=" + requestParams);

            // The intent type picks the endpoint: the shell source sends the stringids extra as
            // questionIds, the composition source sends it as compositionIdList, both with
            // startTime and endTime taken from the date range; an empty type uses the general
            // endpoint with the body built above.
            String sourceActivity = getIntent().getType();
            if (!TextUtils.isEmpty(sourceActivity)) {
                if (sourceActivity.equals("TeacherSelectShellImageActivity")) {
                    requestParams.put("questionIds", getIntent().getStringArrayListExtra("stringids"));
                    requestParams.put("startTime", startDate);
                    requestParams.put("endTime", endDate);
                    ApiClient.getInstance().getApi().generateWrongQuestionPdfSyn4Shibei(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                            .compose(ApiClient.applySchedulers())
                            .subscribe(new ResponseConsumer<ResponseResult>() {
                                @Override
                                public void accept(ResponseResult result) throws Exception {
                                    if ("success".equals(result.getStatus())) {
                                        WrongQuestionUrlData data = BaseActivity.gson.fromJson(result.getData(),
                                                WrongQuestionUrlData.class);
                                        // The parsed data is cached before showPdfOrEmpty reads
                                        // it; a null body leaves the cache empty, so the next tab
                                        // toggle requests again.
                                        if (data != null) {
                                            wrongQuestionData = data;
                                            showPdfOrEmpty(result.getMsg());
                                        } else {
                                            dismissLoading();
                                            svgaAnswerRecycle.setVisibility(View.GONE);
                                            layoutLoading.setVisibility(View.GONE);
                                            layoutEmpty.setVisibility(View.VISIBLE);
                                            layoutContent.setVisibility(View.GONE);
                                            scrollWebView.setVisibility(View.GONE);
                                            pdfView.setVisibility(View.GONE);
                                            pdfView.setClickable(false);
                                            tvMessage.setText(result.getMsg());
                                        }
                                    } else {
                                        // A non-success status shows the server message both as a
                                        // toast and as the empty layout's text, and hides the
                                        // answer button.
                                        dismissLoading();
                                        svgaAnswerRecycle.setVisibility(View.GONE);
                                        ToastUtils.showToast(context, result.getMsg());
                                        layoutLoading.setVisibility(View.GONE);
                                        layoutEmpty.setVisibility(View.VISIBLE);
                                        layoutContent.setVisibility(View.GONE);
                                        scrollWebView.setVisibility(View.GONE);
                                        pdfView.setVisibility(View.GONE);
                                        pdfView.setClickable(false);
                                        tvMessage.setText(result.getMsg());
                                    }
                                }
                            }, new ErrorConsumer() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    super.accept(throwable);
                                    dismissLoading();
                                    svgaAnswerRecycle.setVisibility(View.GONE);
                                    layoutLoading.setVisibility(View.GONE);
                                    layoutEmpty.setVisibility(View.VISIBLE);
                                    layoutContent.setVisibility(View.GONE);
                                    scrollWebView.setVisibility(View.GONE);
                                    pdfView.setVisibility(View.GONE);
                                    pdfView.setClickable(false);
                                }
                            });
                } else if (sourceActivity.equals("TeacherSelectCompositionImageActivity")) {
                    requestParams.put("compositionIdList", getIntent().getStringArrayListExtra("stringids"));
                    requestParams.put("startTime", startDate);
                    requestParams.put("endTime", endDate);
                    // Composition ids go to their own endpoint; the response handling matches the
                    // shell branch above.
                    ApiClient.getInstance().getApi().generateCompositionPdf(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                            .compose(ApiClient.applySchedulers())
                            .subscribe(new ResponseConsumer<ResponseResult>() {
                                @Override
                                public void accept(ResponseResult result) throws Exception {
                                    if ("success".equals(result.getStatus())) {
                                        WrongQuestionUrlData data = BaseActivity.gson.fromJson(result.getData(),
                                                WrongQuestionUrlData.class);
                                        if (data != null) {
                                            wrongQuestionData = data;
                                            showPdfOrEmpty(result.getMsg());
                                        } else {
                                            dismissLoading();
                                            svgaAnswerRecycle.setVisibility(View.GONE);
                                            layoutLoading.setVisibility(View.GONE);
                                            layoutEmpty.setVisibility(View.VISIBLE);
                                            layoutContent.setVisibility(View.GONE);
                                            scrollWebView.setVisibility(View.GONE);
                                            pdfView.setVisibility(View.GONE);
                                            pdfView.setClickable(false);
                                            tvMessage.setText(result.getMsg());
                                        }
                                    } else {
                                        dismissLoading();
                                        svgaAnswerRecycle.setVisibility(View.GONE);
                                        ToastUtils.showToast(context, result.getMsg());
                                        layoutLoading.setVisibility(View.GONE);
                                        layoutEmpty.setVisibility(View.VISIBLE);
                                        layoutContent.setVisibility(View.GONE);
                                        scrollWebView.setVisibility(View.GONE);
                                        pdfView.setVisibility(View.GONE);
                                        pdfView.setClickable(false);
                                        tvMessage.setText(result.getMsg());
                                    }
                                }
                            }, new ErrorConsumer() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    super.accept(throwable);
                                    dismissLoading();
                                    svgaAnswerRecycle.setVisibility(View.GONE);
                                    layoutLoading.setVisibility(View.GONE);
                                    layoutEmpty.setVisibility(View.VISIBLE);
                                    layoutContent.setVisibility(View.GONE);
                                    scrollWebView.setVisibility(View.GONE);
                                    pdfView.setVisibility(View.GONE);
                                    pdfView.setClickable(false);
                                }
                            });
                }
            } else {
                // General endpoint for parent, class and other teacher flows, with the same
                // caching and empty-layout handling as the teacher branches.
                ApiClient.getInstance().getApi().generateWrongQuestionPdfSyn(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                        .compose(ApiClient.applySchedulers())
                        .subscribe(new ResponseConsumer<ResponseResult>() {
                            @Override
                            public void accept(ResponseResult result) throws Exception {
                                if ("success".equals(result.getStatus())) {
                                    WrongQuestionUrlData data = BaseActivity.gson.fromJson(result.getData(),
                                            WrongQuestionUrlData.class);
                                    if (data != null) {
                                        wrongQuestionData = data;
                                        showPdfOrEmpty(result.getMsg());
                                    } else {
                                        dismissLoading();
                                        svgaAnswerRecycle.setVisibility(View.GONE);
                                        layoutLoading.setVisibility(View.GONE);
                                        layoutEmpty.setVisibility(View.VISIBLE);
                                        layoutContent.setVisibility(View.GONE);
                                        scrollWebView.setVisibility(View.GONE);
                                        pdfView.setVisibility(View.GONE);
                                        pdfView.setClickable(false);
                                        tvMessage.setText(result.getMsg());
                                    }
                                } else {
                                    dismissLoading();
                                    svgaAnswerRecycle.setVisibility(View.GONE);
                                    ToastUtils.showToast(context, result.getMsg());
                                    layoutLoading.setVisibility(View.GONE);
                                    layoutEmpty.setVisibility(View.VISIBLE);
                                    layoutContent.setVisibility(View.GONE);
                                    scrollWebView.setVisibility(View.GONE);
                                    pdfView.setVisibility(View.GONE);
                                    pdfView.setClickable(false);
                                    tvMessage.setText(result.getMsg());
                                }
                            }
                        }, new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                dismissLoading();
                                svgaAnswerRecycle.setVisibility(View.GONE);
                                layoutLoading.setVisibility(View.GONE);
                                layoutEmpty.setVisibility(View.VISIBLE);
                                layoutContent.setVisibility(View.GONE);
                                scrollWebView.setVisibility(View.GONE);
                                pdfView.setVisibility(View.GONE);
                                pdfView.setClickable(false);
                            }
                        });
            }
        }
    }


    /**
     * Reads wrongQuestionData, so it runs only after that field is set. It picks the with-answer
     * or plain URL from the tab state and sends it to the WebView or the PDF download; when the
     * chosen URL is empty, strMsg becomes the empty layout's text.
     */
    private void showPdfOrEmpty(String strMsg) {
        printDate = DateUtils.formatDate(wrongQuestionData.getCreateTime());
        printId = wrongQuestionData.getId();
        subjectInServer = wrongQuestionData.isSubjectInServer();
        if (tvWithAnswer.isSelected()) {
            printSource = wrongQuestionData.getOriginQuestionWithAnswerPdfUrl();
        } else {
            printSource = wrongQuestionData.getOriginQuestionPdfUrl();
        }
        if (!TextUtils.isEmpty(printSource)) {
            dismissLoading();
            printSource = "https://api.service.example/" + printSource;
            if (printSource.endsWith(".html")) {
                isHtmlPage = true;
                // The answer button shows only for HTML results from a non-empty source other than
                // the two teacher sources; with an empty source its visibility stays as it was.
                if (!TextUtils.isEmpty(sourceActivity)) {
                    if (sourceActivity.equals("TeacherSelectShellImageActivity") || sourceActivity.equals("TeacherSelectCompositionImageActivity")) {
                        svgaAnswerRecycle.setVisibility(View.GONE);
                    } else {
                        svgaAnswerRecycle.setVisibility(View.VISIBLE);
                    }
                }
                layoutLoading.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.GONE);
                layoutContent.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                scrollWebView.setVisibility(View.VISIBLE);
                webView.loadUrl(printSource);
            } else {
                isHtmlPage = false;
                downloadAndShowPdf(printSource);
            }
        } else {
            dismissLoading();
            svgaAnswerRecycle.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.GONE);
            scrollWebView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);
            tvMessage.setText(strMsg);
        }
    }


    /**
     * 打印：已连接打印机时进入打印预览，未连接时尝试连接（最多重试3次），否则使用系统打印
     *
     * @param filepath 本地PDF文件路径
     */
    public void checkAndPrint(final String filepath) {
        // Saved device info is a comma-separated string; with fewer than three fields no IP is
        // taken. E.g. "x,y,z" gives deviceIp "y" and asks FTHelper to check its state.
        String deviceInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(logTag, "checkAndPrint getPrintPractiseDeviceInfo=" + deviceInfo);
        if (!TextUtils.isEmpty(deviceInfo)) {
            String[] ips = deviceInfo.split(",");
            deviceIp = "";
            if (ips.length >= 3) {
                deviceIp = ips[1];
                Logger.info(logTag, "mDeviceIp=" + deviceIp);
                FTHelper.INSTANCE.checkState();
            }
            // printerStatus is application-wide; the callbacks below set it to 1 on connect, 2 on
            // failure and 4 on device loss, and only 1 opens the in-app preview.
            if (SSApplication.printerStatus == 1) {
                openPrintPreview(filepath);

            } else {
                // The connect runs on a new thread; each callback switches back to the main thread
                // through ThreadPoolUtil.mainThreadExecutor before it touches toasts,
                // printerStatus or the handler, whose message then re-enters this method.
                if (retryCount < 3 && !TextUtils.isEmpty(deviceIp)) {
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
                                public void onFail(final Exception exception) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.utips_tprinterstate1) + ": " + exception.getMessage());
                                            SSApplication.printerStatus = 2;
                                            handler.sendEmptyMessage(1102);
                                        }
                                    });
                                }

                                @Override
                                public void onDeviceLost(final Exception exception) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(context,
                                                    context.getResources().getString(R.string.utips_tprinterstate2)
                                                            + ": " + exception.getMessage());
                                            SSApplication.printerStatus = 4;
                                            handler.sendEmptyMessage(1101);
                                        }
                                    });
                                }
                            });
                        }
                    }.start();
                } else {
                    //判断为HTML页面加载到webview
                    if (isHtmlPage) {
                        // HTML results are printed from the WebView through CommonUtils.
                        CommonUtils.printWebView(context, webView, logTag);
                    } else {
                        // An existing non-empty file goes to the system print service in colour;
                        // callers pass pdfFilePath, which is also what the adapter reads.
                        File file = new File(filepath);
                        if (file.exists() && file.length() > 0) {
                            PrintManager printManager = (PrintManager) getSystemService(
                                    Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            printManager.print("test pdf print",
                                    new PdfPrintAdapter(this, pdfFilePath, file.getName() + ".pdf"),
                                    builder.build());
                        } else {
                            // The file is missing, so printSource is downloaded to a new path and
                            // printed once the download succeeds; failures are only logged.
                            pdfFilePath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject +
                                    (tvNoAnswer.isSelected() ? 0 : 1) + ".pdf";
                            DownloadUtil.download(printSource, pdfFilePath, new DownloadUtil.DownloadListener() {
                                @Override
                                public void onSuccess(final String destPath) {
                                    printSource = destPath;
                                    Logger.debug(logTag, "onDownloadSuccess: " + destPath);
                                    PrintManager printManager = (PrintManager) getSystemService(
                                            Context.PRINT_SERVICE);
                                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                                    printManager.print("test pdf print",
                                            new PdfPrintAdapter(ShareAndPrintDetailActivity.this, pdfFilePath,
                                                    (System.currentTimeMillis() + subject +
                                                            (tvNoAnswer.isSelected() ? 0 : 1) + ".pdf")),
                                            builder.build());
                                }

                                @Override
                                public void onProgress(int progress) {
                                    Logger.error(logTag, "onDownloading: " + progress);
                                }

                                @Override
                                public void onError(final String msg) {
                                    Logger.error(logTag, "onDownloadFailed: " + msg);
                                }
                            });
                        }
                    }
                }
            }
        } else {
            //判断为HTML页面加载到webview
            if (isHtmlPage) {
                CommonUtils.printWebView(context, webView, logTag);
            } else {
                // With no saved device info the in-app printer is skipped and the same
                // system-print steps as the fallback above run.
                File file = new File(filepath);
                if (file.exists() && file.length() > 0) {
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("test pdf print",
                            new PdfPrintAdapter(this, pdfFilePath, file.getName() + ".pdf"), builder.build());
                } else {
                    pdfFilePath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject +
                            (tvNoAnswer.isSelected() ? 0 : 1) + ".pdf";
                    DownloadUtil.download(printSource, pdfFilePath, new DownloadUtil.DownloadListener() {
                        @Override
                        public void onSuccess(final String destPath) {
                            printSource = destPath;
                            Logger.debug(logTag, "onDownloadSuccess: " + destPath);
                            PrintManager printManager = (PrintManager) getSystemService(
                                    Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            printManager.print("test pdf print",
                                    new PdfPrintAdapter(ShareAndPrintDetailActivity.this, pdfFilePath,
                                            (System.currentTimeMillis() + subject +
                                                    (tvNoAnswer.isSelected() ? 0 : 1) + ".pdf")),
                                    builder.build());
                        }

                        @Override
                        public void onProgress(int progress) {
                            Logger.error(logTag, "onDownloading: " + progress);
                        }

                        @Override
                        public void onError(final String msg) {
                            Logger.error(logTag, "onDownloadFailed: " + msg);
                        }
                    });
                }
            }
        }
    }


    /**
     * Reports task type 3 for printId and the child's vipId, and returns at once in teacher mode.
     * The map is serialized with gson into a UTF-8 JSON body here rather than through
     * NetworkUtils. Any response, whatever its status, marks the print task completed in
     * UserPrefs; errors are only logged.
     */
    public void completeTask() {
        if (fromTeacher) return;
        Map<String, Object> map = new HashMap<>();
        map.put("taskType", 3);
        map.put("printId", printId);
        map.put("vipId", SSApplication.getChildInfo() == null ?
                UserPrefs.getVipId() : SSApplication.getChildInfo().getVipId());
        String json = BaseActivity.gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApi().completeGoldTask(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.debug(logTag, "completeTask=" + result.toString());
                        UserPrefs.setPrintTaskCompleted(true);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(logTag, "doSignTask:" + throwable.getMessage());
                    }
                });

    }


    /**
     * Opens PrintPreviewActivity with a local PDF path. HTML results are first rendered into
     * printDir/<millis>.pdf; for PDFs an existing non-empty file is passed as is, otherwise
     * printSource is downloaded and pdfFilePath is passed once the download succeeds.
     */
    public void openPrintPreview(final String filepath) {
        if (isHtmlPage) {
            final Long timeStamp = System.currentTimeMillis();
            final File f = new File(AppDirs.printDir, timeStamp + ".pdf");
            try {
                if (!MediaFileUtils.isFileExists(f)) {
                    // Parent folders are created first, because createNewFile fails when printDir
                    // does not exist yet; any failure shows a toast and stops before rendering.
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(context, getString(R.string.print_engine_error));
                return;
            }
            Logger.info(logTag, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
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
            File file = new File(filepath);
            if (file.exists() && file.length() > 0) {
                Intent intent = new Intent(context, PrintPreviewActivity.class);
                intent.putExtra("path", filepath);
                startActivity(intent);
            } else {
                pdfFilePath = AppDirs.printDir + "/" + System.currentTimeMillis() + subject +
                        (tvNoAnswer.isSelected() ? 0 : 1) + ".pdf";
                DownloadUtil.download(printSource, pdfFilePath, new DownloadUtil.DownloadListener() {
                    @Override
                    public void onSuccess(final String destPath) {
                        printSource = destPath;
                        Logger.debug(logTag, "onDownloadSuccess: " + destPath);
                        Intent intent = new Intent(context, PrintPreviewActivity.class);
                        intent.putExtra("path", pdfFilePath);
                        startActivity(intent);
                    }

                    @Override
                    public void onProgress(int progress) {
                        Logger.error(logTag, "onDownloading: " + progress);
                    }

                    @Override
                    public void onError(final String msg) {
                        Logger.error(logTag, "onDownloadFailed: " + msg);
                    }
                });
            }
        }
    }


    /**
     * Click entry point keyed by view id for the back button, the two answer tabs, share, print,
     * the answer button and the student arrows.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navi_back:
                finish();
                break;
            case R.id.tv_with_answer:
                // Tapping the tab that is already selected does nothing; otherwise the tabs swap
                // selected state, colours and marks, then the document reloads by day when
                // chooseDay is set, or through generateWrongQuestionPdf, which reuses its cached
                // response.
                if (!tvWithAnswer.isSelected()) {
                    tvWithAnswer.setSelected(true);
                    tvNoAnswer.setSelected(false);
                    tvNoAnswer.setTextColor(getResources().getColor(R.color.color_666666));
                    ivNoAnswerMark.setVisibility(View.INVISIBLE);
                    tvWithAnswer.setTextColor(getResources().getColor(R.color.orange));
                    ivWithAnswerMark.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(chooseDay)) {
                        generateWrongQuestionPdfByDay(1);
                    } else {
                        generateWrongQuestionPdf();
                    }
                }
                break;
            case R.id.tv_not_answer:
                if (!tvNoAnswer.isSelected()) {
                    tvNoAnswer.setSelected(true);
                    tvWithAnswer.setSelected(false);
                    tvNoAnswer.setTextColor(getResources().getColor(R.color.orange));
                    ivNoAnswerMark.setVisibility(View.VISIBLE);
                    tvWithAnswer.setTextColor(getResources().getColor(R.color.color_333333));
                    ivWithAnswerMark.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(chooseDay)) {
                        generateWrongQuestionPdfByDay(0);
                    } else {
                        generateWrongQuestionPdf();
                    }
                }
                break;
            case R.id.btn_share:
                // Share also completes the coin task and reports the medal at once, without
                // waiting for a share result.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_3")));
                shareToWeChat();
                completeTask();
                reportMedalTask();
                break;
            case R.id.btn_right:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_4")));
                // Repeat taps do nothing until onResume; the first tap starts printing and sends
                // the same task and medal reports as sharing.
                if (!clickedPrint) {
                    clickedPrint = true;
                    checkAndPrint(pdfFilePath);
                    completeTask();
                    reportMedalTask();
                }
                break;
            case R.id.svga_answer_recycle:
                // Without subjectInServer the recharge prompt opens instead of the answer screen.
                if (subjectInServer) {
                    Intent intent = new Intent(context, AnswerRecycleActivity.class);
                    intent.putExtra("mPrinID", printId);
                    intent.putExtra("fromteacher", fromTeacher);
                    // The userid extra: class mode sends the current student; teacher mode sends
                    // studentId, falling back to the current class student, then the child or
                    // saved vipId, and keeps that value in studentId; parent mode sends none.
                    if (fromClassData) {
                        intent.putExtra("userid", studentList.get(studentIndex).getStudentId());
                    } else {
                        if (fromTeacher) {
                            if (TextUtils.isEmpty(studentId)) {
                                if (studentList != null && studentList.size() > 0) {
                                    studentId = studentList.get(studentIndex).getStudentId();
                                } else {
                                    studentId = (SSApplication.getChildInfo() == null ? UserPrefs.getVipId() : SSApplication.getChildInfo().getVipId());
                                }
                            }
                            intent.putExtra("userid", studentId);
                        }
                    }
                    intent.putExtra("mSubject", subject);
                    // type is 2 for day-based and ordinary documents, and 103 only for revision
                    // sets loaded outside day mode.
                    if (!TextUtils.isEmpty(chooseDay)) {
                        intent.putExtra("type", 2);
                    } else {
                        if (revisionBook) {
                            intent.putExtra("type", 103);    //智能复习错题本
                        } else {
                            intent.putExtra("type", 2);
                        }
                    }
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_1")));
                    startActivity(intent);
                } else {
                    showRechargeDialog();
                }
                break;
            case R.id.img_prev_student:
                // The arrows wrap: with 3 students, previous from index 0 moves to 2 and next from
                // index 2 moves to 0. The cache is cleared so the new student's document is
                // requested.
                studentIndex -= 1;
                if (studentIndex < 0) {
                    studentIndex = studentList.size() - 1;
                }
                wrongQuestionData = null;
                generateWrongQuestionPdf();
                break;
            case R.id.img_next_student:
                studentIndex += 1;
                if (studentIndex > studentList.size() - 1) {
                    studentIndex = 0;
                }
                wrongQuestionData = null;
                generateWrongQuestionPdf();
                break;
        }
    }


    /**
     * Runs before initViews. Missing string extras leave these fields null rather than at their
     * empty defaults. The same originQuestionList key holds student records in class mode and
     * question groups otherwise, so it is cast to a different list type per mode.
     */
    public void readIntentExtras() {
        subject = getIntent().getStringExtra("subject");
        chooseDay = getIntent().getStringExtra("chooseDay");
        sourceActivity = getIntent().getType();
        revisionBook = getIntent().getBooleanExtra("fromRevisionBook", false);
        if (SSApplication.isConnecting() || SSApplication.isUserEventDisabled()) {
            fromTeacher = true;
        } else {
            fromTeacher = getIntent().getBooleanExtra("fromTeacher", false);
        }
        studentId = getIntent().getStringExtra("vipid");
        fromClassData = getIntent().getBooleanExtra("fromClassData", false);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        recommendType = getIntent().getIntExtra("recommecd_type", 0);
        recommendData = getIntent().getBooleanExtra("recommect_data", false);
        if (fromClassData) {
            studentList = (List<Classinfo.Studentinfo>) getIntent().getSerializableExtra("originQuestionList");
        } else {
            selectedQuestions = (List<CuotiSelectData>) getIntent().getSerializableExtra("originQuestionList");
        }
    }


    /**
     * Binds views, starts two SVGA decodes from assets, builds the coin and transaction popups,
     * and sets up the student strip and tab label from intent fields, which is why
     * readIntentExtras must run first.
     */
    public void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();

        svgaAnswerRecycle = (SVGAImageView) findViewById(R.id.svga_answer_recycle);
        SVGAParser loader = new SVGAParser(context);
        // Decoding is asynchronous; when it completes the animation is attached and started from
        // frame 0, and decode errors are ignored.
        loader.decodeFromAssets("answer_recycle.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (svgaAnswerRecycle != null) {
                    svgaAnswerRecycle.setVideoItem(videoItem);
                    svgaAnswerRecycle.stepToFrame(0, true);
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
        layoutOptionBar = (LinearLayout) findViewById(R.id.layout_option_bar);
        layoutNoAnswer = (LinearLayout) findViewById(R.id.tv_not_answer);
        layoutWithAnswer = (LinearLayout) findViewById(R.id.tv_with_answer);
        tvTitleHint = (TextView) findViewById(R.id.tv_title_hint);
        tvNoAnswer = (TextView) findViewById(R.id.iv_pap_no_answer);
        ivNoAnswerMark = (TextView) findViewById(R.id.iv_no_answer_mark);
        tvWithAnswer = (TextView) findViewById(R.id.iv_pap_with_answer);
        ivWithAnswerMark = (TextView) findViewById(R.id.iv_with_answer_mark);
        tvMessage = (TextView) findViewById(R.id.tv_message);

        layoutStudentInfo = (RelativeLayout) findViewById(R.id.layout_student_info);
        imgStudentAvatar = (RoundedImageView) findViewById(R.id.img_student_avatar);
        tvStudentName = (TextView) findViewById(R.id.tv_student_name);
        imgPrevStudent = (ImageView) findViewById(R.id.img_prev_student);
        imgNextStudent = (ImageView) findViewById(R.id.img_next_student);
        scrollWebView = (NestedScrollView) findViewById(R.id.scroll_web_view);
        webView = (WebView) findViewById(R.id.webview_profile);
        CommonUtils.configureWebView(webView);
        pdfView = (PDFView) findViewById(R.id.image_paf_preview);
        // The PDF view takes no touches until a document is rendering and message 112 turns them
        // on.
        pdfView.setClickable(false);
        layoutLoading = (RelativeLayout) findViewById(R.id.layout_preview_loading);
        gifLoading = (GifView) findViewById(R.id.gif_loading_black);
        gifLoading.setImageResource(R.drawable.loading_hour_black);
        svgaLoading = (SVGAImageView) findViewById(R.id.svga_recommend_refresh);
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (svgaLoading != null) {
                    svgaLoading.setVideoItem(videoItem);
                    svgaLoading.stepToFrame(0, true);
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
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty_hint);
        layoutContent = (LinearLayout) findViewById(R.id.layout_webview);
        // Content starts visible; the load paths switch to the empty layout on failure.
        layoutContent.setVisibility(View.VISIBLE);

        // 金币提示框
        popupCoin = new PopupWindow(this);
        popupCoin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupCoin.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupCoin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupCoin.setOutsideTouchable(true);
        // Focusable and outside-touchable, so a tap outside closes it and runs the dismiss
        // listener below.
        popupCoin.setFocusable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_coin, null);
        popupCoin.setContentView(contentView);
        TextView tvRewardCoin = (TextView) contentView.findViewById(R.id.tv_coin_num);
        // The hint text is formatted with a fixed count of 3.
        tvRewardCoin.setText(String.format(context.getResources().getString(
                R.string.wordlistener_coin_hint), 3));
        GifView gifCoins = (GifView) contentView.findViewById(R.id.gif_coins);
        gifCoins.setSingle(true);
        gifCoins.setImageResource(R.drawable.icon_coin_hint);

        contentView.findViewById(R.id.tv_coin_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupCoin != null && popupCoin.isShowing()) {
                    popupCoin.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.layout_coin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupCoin != null && popupCoin.isShowing()) {
                    popupCoin.dismiss();
                }
            }
        });
        // However the popup closes, the pending auto-close message is dropped and full window
        // brightness is restored.
        popupCoin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        // 交易记录提示框
        popupTransaction = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        // Full screen but not focusable and not closed by outside taps; only its close button
        // dismisses it.
        popupTransaction.setFocusable(false);
        popupTransaction.setOutsideTouchable(false);
        View contentTransaction = LayoutInflater.from(context).inflate(
                R.layout.layout_popup_popup_record_hint, null);
        popupTransaction.setContentView(contentTransaction);

        ImageView imgClose = (ImageView) contentTransaction.findViewById(R.id.img_record_close);
        ImageView imgGetRecord = (ImageView) contentTransaction.findViewById(R.id.img_get_record);

        imgGetRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TransactionManageActivity while leaving the popup as it is.
                startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTransaction.dismiss();
            }
        });
        // 提示框消失
        popupTransaction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        // The student strip shows in class mode, and the arrows only when there is more than one
        // student to switch between.
        if (fromClassData) {
            layoutStudentInfo.setVisibility(View.VISIBLE);
            if (studentList != null && studentList.size() > 1) {
                imgPrevStudent.setVisibility(View.VISIBLE);
                imgNextStudent.setVisibility(View.VISIBLE);
            } else {
                imgPrevStudent.setVisibility(View.GONE);
                imgNextStudent.setVisibility(View.GONE);
            }
        } else {
            layoutStudentInfo.setVisibility(View.GONE);
        }
        if (recommendData) {
            // For recommended sets recommendType 1 gives the no-answer tab one label and any other
            // value gives it the other.
            if (recommendType == 1) {
                tvNoAnswer.setText(getString(R.string.same_question_type));
            } else {
                tvNoAnswer.setText(getString(R.string.variant_question_type));
            }
        }
    }

    /**
     * 分享
     */
    public void shareWebPdf(final WXMediaMessage msg, final WebView webView, String webUrl) {
        // Renders the WebView into printDir/<millis>.pdf and shares that file, since an HTML
        // result has no downloaded PDF. Teacher-source titles follow shareToWeChat; other titles
        // come from formatted strings with subject and printDate. The description adds the child's
        // name and grade, blank when unknown; webUrl is only logged.
        final Long timeStamp = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, timeStamp + ".pdf");
        try {
            if (!MediaFileUtils.isFileExists(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.print_engine_error));
            return;
        }
        Logger.info(logTag, "shareWithPdf url=" + webUrl + ", f.path=" + f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject fileObject = new WXFileObject();
                //新版微信且Android7.0及以上使用内容URI分享文件
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(logTag, "shareWithPdf contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    fileObject.filePath = f.getAbsolutePath();
                }
                msg.mediaObject = fileObject;
                if (!TextUtils.isEmpty(sourceActivity)) {
                    if (sourceActivity.equals("TeacherSelectShellImageActivity")) {
                        if (tvWithAnswer.isSelected()) {
                            msg.title = wrongQuestionData.getFileName() + getString(R.string.include_answer)
                                    + "-" + printDate + ".pdf";
                        } else {
                            msg.title = wrongQuestionData.getFileName() + "-" + printDate + ".pdf";
                        }
                    } else if (sourceActivity.equals("TeacherSelectCompositionImageActivity")) {
                        if (tvWithAnswer.isSelected()) {
                            msg.title = wrongQuestionData.getFileName() + getString(R.string.include_answer)
                                    + "-" + printDate + ".pdf";
                        } else {
                            msg.title = wrongQuestionData.getFileName() + "-" + printDate + ".pdf";
                        }
                    }
                } else {
                    if (tvWithAnswer.isSelected()) {
                        msg.title = String.format(context.getResources().getString(
                                R.string.paper_detail_title1), subject, printDate) + ".pdf";
                    } else {
                        msg.title = String.format(context.getResources().getString(
                                R.string.paper_detail_title2), subject, printDate) + ".pdf";
                    }
                }
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo_sharepaper);
                msg.thumbData = ImageLoader.bitmapToBytes(thumb);
                String childName = "";
                String childGrade = "";
                PChildInfo pChildInfo = SSApplication.getChildInfo();
                if (pChildInfo != null) {
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                        childName = SSApplication.getChildInfo().getChildName();
                    }
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())) {
                        childGrade = SSApplication.getChildInfo().getGrade();
                    }
                }
                msg.description = String.format(context.getResources().getString(
                        R.string.share_wrong_notebook), childName, childGrade, printDate);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                // Loading ends only after a successful render and send; render failures are only
                // logged.
                dismissLoading();
            }

            @Override
            public void onError() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }


    /**
     * Does nothing in teacher mode or while the popup is already showing; otherwise it plays the
     * coin sound, shows the popup centred, dims the window to 0.6 and restarts the 3000 ms
     * auto-close message.
     */
    public void showCoinPopup() {
        if (fromTeacher) return;
        if (popupCoin != null && !popupCoin.isShowing()) {
            //打开金币音效
            MediaFileUtils.playAssetSound(context, "coin.mp3", false);
            popupCoin.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            //设置页面变暗
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
            if (handler.hasMessages(1001)) {
                handler.removeMessages(1001);
            }
            handler.sendEmptyMessageDelayed(1001, 3000);
        }
    }


    /**
     * Replaces any earlier prompt. When user events are disabled a single-button notice is built;
     * otherwise a detail dialog whose second button opens TransactionManageActivity. It is shown
     * only when a dialog was built and is not already showing.
     */
    public void showRechargeDialog() {
        if (dialogPrompt != null) {
            dialogPrompt.dismiss();
            dialogPrompt = null;
        }
        if (SSApplication.isUserEventDisabled()) {
            dialogPrompt = DialogHelper.createNoCancelDialog(context, getString(R.string.leavehome_unavailable), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogPrompt != null) {
                        dialogPrompt.dismiss();
                        dialogPrompt = null;
                    }
                }
            });
        } else {
            dialogPrompt = DialogHelper.createDetailDialog(context,
                    context.getResources().getString(R.string.store_buy_notenough), "", true, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogPrompt != null && dialogPrompt.isShowing()) {
                                dialogPrompt.dismiss();
                                dialogPrompt = null;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(context, TransactionManageActivity.class));
                        }
                    });
        }
        if (dialogPrompt != null && !dialogPrompt.isShowing()) {
            dialogPrompt.show();
        }
    }


    @Override
    protected void onDestroy() {
        // Pending messages for loading end, popup close and print retries are dropped, so none run
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the preview, system print or any other screen re-enables the print
        // button.
        clickedPrint = false;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Asks about the coin reward each time the window regains focus, such as on return from
        // another activity, unless user events are disabled.
        if (hasFocus) {
            boolean userEventDisabled = SSApplication.isUserEventDisabled();
            if (!userEventDisabled) {
                checkCoinReward();
            }
        }
    }

}
