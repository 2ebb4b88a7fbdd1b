/*
 * Shows one print record's question sheet, either as two HTML pages in WebViews or as a downloaded
 * PDF in a PDF viewer, and lets the user share it to a WeChat chat, print it, open the correction
 * list or delete the record. onCreate reads the PrintWebData and extras from the Intent, builds
 * the origin URL and picks HTML mode when that URL ends in ".html". Otherwise loadPdf caches and
 * shows the original PDF while downloadAnswerPdf prefetches the answer PDF. The fields isHtml,
 * pdfPath and answerPdfPath, set while loading, decide what shareToWeChat and printPdf use later.
 * optionType (share or print) and pdfType (original or with answers) are set by doClick or the
 * popup before either method runs, so the same popup buttons serve both actions.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommenUtil;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import app.model.ResponseResult;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import app.adapter2.PdfPrintAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能介绍: 拓展打印页面
 **/
public class PrintExpandDetailActivity extends BaseActivity {
    /**
     * Used as the log tag and also handed to CommenUtil.printWebPage.
     */
    private String tag = "PrintExpandDetailActivity";
    /**
     * Assigned to the activity itself in onCreate; used for inflating the popup, toasts, dialogs
     * and building content URIs.
     */
    private Context context;

    /**
     * pdf 显示view
     */
    private PDFView pdfView;

    /**
     * Visible only while the original PDF is downloading; every success or failure path hides it
     * again.
     */
    private RelativeLayout loadingLayout;

    private GifView loadingView;
    private NestedScrollView scrollView;
    private WebView originWebView, answerWebView;

    /**
     * Shown when the PDF fails to download or render, and hidden whenever a PDF or the WebViews
     * are displayed.
     */
    private LinearLayout actionLayout;
    /**
     * Holds the delete confirmation while it is open; both of its buttons dismiss it and reset
     * this to null.
     */
    private Dialog confirmDialog;

    /**
     * originUrl is built in onCreate from a fixed base plus the record's relative path; answerUrl
     * is the empty string when the record has no answer version, which doClick uses to skip the
     * popup.
     */
    private String originUrl, answerUrl;

    /**
     * Decided once in onCreate from the origin URL's suffix; selects the WebView path or the PDF
     * file path in both sharing and printing.
     */
    private boolean isHtml = false;

    private PrintWebData printData;
    private View rootView;
    /**
     * The activity window's attributes, kept so the popup can dim the window to 0.6 alpha and the
     * dismiss listener can restore it to 1.
     */
    private WindowManager.LayoutParams windowParams;
    private PopupWindow sharePopup;
    //1：分享到微信好友  2：打印
    private int optionType = 1;

    private TextView firstOptionTxt, secondOptionTxt;

    //1：原始题（打印）  2：含答案题（打印）
    private int pdfType = 1;

    // 本地存储的PDF路径
    private String pdfPath;
    /**
     * Both paths stay null until a cached file is found or a download succeeds; sharing and
     * printing return early while they are empty.
     */
    private String answerPdfPath; // 答案PDF路径

    // 需要传递的参数
    private String classId;
    /**
     * Taken from the Intent and only forwarded to the correction list; deletion uses the id inside
     * printData instead.
     */
    private String printingId;
    private String createTime;


    /**
     * 分享到微信好友
     */
    private void shareToWeChat() {
        // Filled by exactly one branch below; in HTML mode it is handed to shareWebViewAsPdf,
        // which completes and sends it asynchronously.
        WXMediaMessage msg = new WXMediaMessage();

        // In HTML mode the WebView matching pdfType is rendered to a new PDF file and shared from
        // there; the request built at the end of this method is only used in PDF mode.
        if (isHtml) {
            if (pdfType == 1) { // 原始题
                shareWebViewAsPdf(msg, originWebView, originUrl, pdfType);
            } else { // 含答案题
                shareWebViewAsPdf(msg, answerWebView, answerUrl, pdfType);
            }
        } else {
            // PDF 文件可以尝试使用 WXFileObject 分享
            // 限制文件大小 10M，查查看文件大小
            if (pdfType == 1) { // 原始题
                // Nothing is sent while the original PDF is not on disk, for example while its
                // download is still running or after it failed.
                if (TextUtils.isEmpty(pdfPath)) {
                    return;
                }
                File file = new File(pdfPath);
                Logger.debug(tag, "mPdfPath:" + pdfPath);

                // The cut-off is 10 * 1024 * 1024 - 1 = 10485759 bytes: a missing file, a
                // zero-length file or one of 10485759 bytes or more is shared as a link to
                // originUrl with a description and thumbnail, and only smaller files are attached
                // directly.
                if ((!file.exists()) || file.length() <= 0 || file.length() >= (10 * 1024 * 1024 - 1)) { // 文件不存在或者大于10M，直接分享网页
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = originUrl;
                    msg.mediaObject = webpage;
                    msg.description = printData.getCreateTime() + "\n" + printData.getSubject();
                    // The thumbnail is the app's own drawable, compressed by
                    // ImageLoader.compressThumb into the byte array the message expects.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.prism_logo); // 使用默认缩略图
                    msg.thumbData = ImageLoader.compressThumb(thumb);
                    msg.title = printData.getFileName() + ".pdf";
                } else {
                    WXFileObject wxFileObject = new WXFileObject();

                    // 微信新版本且 Android 7.0 以上需通过 content 路径分享文件
                    if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String contentPath = PdfUtil.getFileUri(PrintExpandDetailActivity.this.context, file);
                        Logger.info(tag, "ShareFileToWeiXin contentPath=" + contentPath);
                        wxFileObject.filePath = contentPath;
                    } else {
                        wxFileObject.filePath = pdfPath;
                    }

                    msg.mediaObject = wxFileObject;
                    msg.title = printData.getFileName() + ".pdf";
                }
            } else { // 含答案题
                // Same rule for the answer version: no send until downloadAnswerPdf has stored
                // answerPdfPath.
                if (TextUtils.isEmpty(answerPdfPath)) {
                    return;
                }

                File file = new File(answerPdfPath);
                Logger.debug(tag, "mAnswerPdfPath:" + answerPdfPath);

                // Same size cut-off as above; the link fallback uses answerUrl exactly as
                // received, without the base prefix that originUrl gets.
                if ((!file.exists()) || file.length() <= 0 || file.length() >= (10 * 1024 * 1024 - 1)) { // 文件不存在或者大于10M，直接分享网页
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = answerUrl;
                    msg.mediaObject = webpage;
                    msg.description = printData.getCreateTime() + "\n" + printData.getSubject();
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.prism_logo); // 使用默认缩略图
                    msg.thumbData = ImageLoader.compressThumb(thumb);
                    msg.title = printData.getFileName() + ".pdf";
                } else {
                    WXFileObject wxFileObject = new WXFileObject();

                    if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String contentPath = PdfUtil.getFileUri(PrintExpandDetailActivity.this.context, file);
                        Logger.info(tag, "ShareFileToWeiXin contentPath=" + contentPath);
                        wxFileObject.filePath = contentPath;
                    } else {
                        wxFileObject.filePath = answerPdfPath;
                    }

                    msg.mediaObject = wxFileObject;
                    msg.title = printData.getFileName() + ".pdf";
                }
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到好友
            SSApplication.wxApi.sendReq(req);
        }
    }

    /**
     * 打印
     */
    private void printPdf() {
        // pdfType picks the original or the answer version; inside each, isHtml chooses WebView
        // printing through CommenUtil.printWebPage or printing the cached PDF through
        // PdfPrintAdapter.
        if (pdfType == 1) { // 原始题
            if (isHtml) {
                // 直接加载web 打印
                CommenUtil.printWebPage(context, originWebView, tag);
            } else {
                String printPath = pdfPath;
                // pdfPath is set only by loadPdf once a cached or downloaded file exists, so
                // printing before then does nothing.
                if (TextUtils.isEmpty(printPath)) { // PDF 尚未下载完成
                    return;
                }

                File file = new File(printPath); // PDF 文件路径
                // The system print service shows its own dialog; the job is named "pdf print" and
                // the document name is the file's name with ".pdf" appended.
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                //建立 PrintAttributes 对象来设置彩色打印
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                // Colour is requested through the attributes handed to the print job.
                builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);

                printManager.print("pdf print", new PdfPrintAdapter(this, printPath, file.getName() + ".pdf"), builder.build());
            }
        } else if (isHtml) { // 含答案 网页已经加载，直接加载web 打印即可
            // The answer WebView is loaded with answerUrl again right before it is passed to
            // printWebPage.
            answerWebView.loadUrl(answerUrl);
            CommenUtil.printWebPage(context, answerWebView, tag);
        } else {
            // answerPdfPath is filled by the background prefetch, so pressing print before it
            // finishes, or after it failed, silently returns.
            String printPath = answerPdfPath;
            if (TextUtils.isEmpty(printPath)) { // PDF 尚未下载完成
                return;
            }

            File file = new File(printPath); // PDF 文件路径
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            //建立 PrintAttributes 对象来设置彩色打印
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);

            printManager.print("pdf print", new PdfPrintAdapter(this, printPath, file.getName() + ".pdf"), builder.build());
        }
    }

    /**
     * 删除该列表
     */
    private void deletePrintRecord() {
        // Shows the base activity's loading indicator with no text; both the result and the
        // failure callback dismiss it.
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        // The record id comes from printData, not from the printingId extra.
        params.put("printingId", printData.getPrintingId());

        // The user token from UserPrefs goes with a JSON body built from the map; applySchedulers
        // sets the threading of the request.
        ApiClient.getInstance().getApiService().deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult result) throws Exception {
                        dismissLoading();
                        // A "success" status closes this screen; any other status shows the
                        // server's message as a toast and the screen stays open.
                        if ("success".equals(result.getStatus())) {
                            finish();
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onFailure(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handling runs first, then the loading indicator
                        // is removed.
                        super.onFailure(throwable);
                        dismissLoading();
                    }
                });
    }


    /**
     * The parameter shadows the originUrl field; onCreate passes that field in, so both hold the
     * same URL.
     */
    private void loadPdf(String originUrl) {

        // 先判断对应路径是否有相同文件，如果有，直接使用，如果无，下载后使用
        // 自己定义路径
        String savePath = AppDirs.printDir + "/" + printData.getPrintingId() + ".pdf";
        File localPdfFile = new File(savePath);

        // Only a non-empty file counts as cached; a zero-length leftover is treated as missing and
        // downloaded again.
        if (localPdfFile.exists() && localPdfFile.length() > 0) {
            // 文件已存在，直接使用，隐藏loading 显示pdf
            loadingLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);

            pdfView.setVisibility(View.VISIBLE);
            pdfView.setClickable(true);
            // Set before rendering, so sharing and printing can use the file even while the viewer
            // is still drawing it.
            pdfPath = localPdfFile.getAbsolutePath();

            pdfView
                    .fromFile(localPdfFile)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable error) {
                            // 删除该文件，重新下载
                            Logger.debug(tag, "PDF locad error" + error.getMessage());
                            // A cached file that fails to render is deleted, so the next time this
                            // screen opens it is downloaded again; the action layout is shown
                            // meanwhile.
                            MediaFileUtils.deleteFileQuietly(localPdfFile);

                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                            loadingLayout.setVisibility(View.GONE);
                            actionLayout.setVisibility(View.VISIBLE);
                        }
                    })
                    .load();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);

            // View changes in the listener are wrapped in runOnUiThread, so they reach the main
            // thread whichever thread the download calls back on.
            DownloadUtil.download(originUrl, savePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    // The path is stored before the UI update is posted, so share and print can
                    // find the file as soon as the download reports success.
                    pdfPath = filePath;
                    Logger.debug(tag, "onDownloadSuccess: " + filePath);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            actionLayout.setVisibility(View.GONE);

                            pdfView.setVisibility(View.VISIBLE);
                            pdfView.setClickable(true);

                            pdfView
                                    .fromFile(new File(filePath))
                                    .defaultPage(0)
                                    .onError(new OnErrorListener() {
                                        @Override
                                        public void onError(Throwable error) {
                                            // 删除该文件，重新下载
                                            MediaFileUtils.deleteFileQuietly(new File(filePath));
                                            Logger.debug(tag, "PDF locad error:" + error.getMessage());
                                            pdfView.setVisibility(View.GONE);
                                            pdfView.setClickable(false);
                                            loadingLayout.setVisibility(View.GONE);
                                            actionLayout.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .load();
                        }
                    });
                }

                // Progress is ignored; the loading GIF stays up unchanged until success or
                // failure.
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(String error) {
                    // On failure pdfPath stays unset, so later share and print presses return
                    // without doing anything.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            actionLayout.setVisibility(View.VISIBLE);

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
     * Prefetch only: it changes no views and just makes answerPdfPath available for the
     * with-answer share and print.
     */
    private void downloadAnswerPdf(String originUrl) {
        // An empty URL means the record has no answer version, so there is nothing to fetch.
        if (TextUtils.isEmpty(originUrl)) {
            return;
        }

        String savePath = AppDirs.printDir + "/" + printData.getPrintingId() + "answer.pdf";
        File localPdfFile = new File(savePath);

        // As for the original, only a non-empty cached file is reused; otherwise it is downloaded
        // again to the same path.
        if (localPdfFile.exists() && localPdfFile.length() > 0) {
            // 文件已存在，直接使用
            answerPdfPath = localPdfFile.getAbsolutePath();
        } else {
            DownloadUtil.download(originUrl, savePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    answerPdfPath = filePath;
                    Logger.debug(tag, "onDownloadSuccess: " + filePath);
                }

                @Override
                public void onProgress(int progress) {

                }

                // Failures are dropped, so answerPdfPath stays null and the with-answer share and
                // print silently do nothing.
                @Override
                public void onError(String error) {

                }
            });
        }
    }

    //初始化分享弹窗
    public void initSharePopup() {
        // Built once from onCreate; the same two buttons serve both sharing and printing, and
        // showSharePopup sets their labels each time it opens.
        sharePopup = new PopupWindow(this);
        sharePopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        sharePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close it, while being focusable lets it take input, including the
        // back key, until a button is chosen.
        sharePopup.setOutsideTouchable(false);
        sharePopup.setFocusable(true);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_share, null);
        sharePopup.setContentView(view);
        firstOptionTxt = view.findViewById(R.id.tv_first_option);
        secondOptionTxt = view.findViewById(R.id.tv_new_folder);
        view.findViewById(R.id.tv_first_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != sharePopup && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                // The first button always means the original version; optionType, set in doClick
                // before the popup opened, decides whether it is shared or printed.
                pdfType = 1;

                if (optionType == 1) { // 微信分享
                    shareToWeChat();
                } else { // 打印按钮
                    printPdf();
                }
            }
        });
        view.findViewById(R.id.tv_new_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != sharePopup && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }

                // The second button always means the version with answers.
                pdfType = 2;

                if (optionType == 1) { // 微信分享
                    shareToWeChat();
                } else { // 打印按钮
                    printPdf();
                }
            }
        });
        // Undoes the 0.6 dimming applied in showSharePopup however the popup is closed.
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Renders the given WebView into a fresh PDF in printDir and, once rendering succeeds, fills
     * msg with that file and sends it to a WeChat chat; the URL argument is only logged.
     */
    public void shareWebViewAsPdf(WXMediaMessage msg, WebView webView, String originUrl, int type) {
        Long currentTimeMillis = System.currentTimeMillis();
        // The name is the current time in milliseconds, so every share writes a new file instead
        // of reusing one.
        File f = new File(AppDirs.printDir, currentTimeMillis + ".pdf");

        try {
            // Parent directories and an empty file are created first; if that throws, a toast is
            // shown and nothing is rendered or sent.
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.create_file_failed));
            return;
        }

        Logger.info(tag, "shareWithPdf url=" + originUrl + ", f.path=" + f.getAbsolutePath());

        // Rendering is asynchronous; the message is completed and sent only in onSuccess.
        PdfUtil.printWebViewToPdf(this, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(tag, "makePafBuyWebView mOriginUrl onSuccess");

                WXFileObject pdfFile = new WXFileObject(); // 分享pdf

                // Same rule as in shareToWeChat: a content URI only when both the WeChat support
                // level and the Android version checks pass, the absolute path otherwise.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(PrintExpandDetailActivity.this.context, f);
                    Logger.info(tag, "shareWithPdf contentPath=" + contentPath);
                    pdfFile.filePath = contentPath;
                } else {
                    pdfFile.filePath = f.getAbsolutePath();
                }

                msg.mediaObject = pdfFile;
                msg.description = printData.getCreateTime() + "\n" + printData.getSubject();
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.prism_logo); // 使用默认缩略图
                msg.thumbData = ImageLoader.compressThumb(thumb);
                String date = "";
                // The date part is the first ten characters of createTime when it has at least
                // ten, otherwise empty; e.g. fileName "Quiz" with a createTime shorter than ten
                // characters gives the title "Quiz_.pdf".
                if (!TextUtils.isEmpty(printData.getCreateTime())) {
                    if (printData.getCreateTime().length() >= 10) {
                        date = printData.getCreateTime().substring(0, 10);
                    }
                }
                msg.title = printData.getFileName() + "_" + date + ".pdf";

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到好友
                SSApplication.wxApi.sendReq(req);

                dismissLoading();
            }

            @Override
            public void onError() {
                // A failed render is only logged; no message is sent and the user gets no notice.
                Logger.info(tag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }

    /**
     * 显示分享弹窗
     */
    public void showSharePopup() {
        // The popup only exists after initSharePopup has run in onCreate.
        if (null == sharePopup) {
            return;
        }
        if (!sharePopup.isShowing()) {
            // The labels depend on optionType and are reset on each opening because share and
            // print use the same popup.
            if (optionType == 1) {
                firstOptionTxt.setText(context.getResources().getString(R.string.ques_type_2));
                secondOptionTxt.setText(context.getResources().getString(R.string.ques_type_1));
            } else {
                firstOptionTxt.setText(context.getResources().getString(R.string.teacher_only));
                secondOptionTxt.setText(context.getResources().getString(R.string.student_only));
            }
            // Shown at the bottom of the root view, with the window dimmed until the dismiss
            // listener restores it.
            sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Dispatches clicks by view id; ids not listed are ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_do_correct:
                // The three extras this activity received are passed on unchanged.
                Intent intent = new Intent(context, ExpandCorrectListActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("printingId", printingId);
                intent.putExtra("createTime", createTime);
                startActivity(intent);
                break;
            case R.id.iv_wx:
                // optionType is set before either the direct call or the popup, so the popup
                // buttons know which action to run.
                optionType = 1;
                // Without an answer version there is nothing to choose, so the original is shared
                // straight away.
                if (TextUtils.isEmpty(answerUrl)) {
                    // 分享原始题
                    pdfType = 1;
                    shareToWeChat();
                } else { // 显示弹窗，选择分享类型
                    showSharePopup();
                }
                break;
            case R.id.iv_print:
                // Same pattern as sharing: print the original directly when there is no answer
                // version, otherwise let the user pick.
                optionType = 2;
                if (TextUtils.isEmpty(answerUrl)) {
                    // 打印原始题
                    pdfType = 1;
                    printPdf();
                } else { // 显示弹窗，选择分享类型
                    showSharePopup();
                }
                break;
            case R.id.ll_delete_btn:
                // The first listener confirms and deletes the record; the second only closes the
                // dialog.
                confirmDialog = DialogHelper.createSimpleDialog(context,
                        getString(R.string.delete_record_title),
                        getString(R.string.delete_record_content),
                        getString(R.string.delete_btn),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != confirmDialog && confirmDialog.isShowing()) {
                                    confirmDialog.dismiss();
                                    confirmDialog = null;
                                }
                                deletePrintRecord();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != confirmDialog && confirmDialog.isShowing()) {
                                    confirmDialog.dismiss();
                                    confirmDialog = null;
                                }
                            }
                        });
                // The dialog is shown only if DialogHelper returned one and it is not already on
                // screen.
                if (null != confirmDialog && !confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_expand_detail);
        context = this;
        // The root view is the anchor the share popup is shown against.
        rootView = findViewById(android.R.id.content).getRootView();
        // Kept so the popup code can change the window's alpha later.
        windowParams = getWindow().getAttributes();

        scrollView = findViewById(R.id.scrollView);
        originWebView = findViewById(R.id.web_ques_origin);
        // Both WebViews get the same settings from CommenUtil before anything is loaded into them.
        CommenUtil.configureWebView(originWebView);
        answerWebView = findViewById(R.id.web_ques_answer);
        CommenUtil.configureWebView(answerWebView);
        pdfView = findViewById(R.id.pdfView);
        loadingLayout = findViewById(R.id.ll_loading_gif);
        loadingView = findViewById(R.id.loadingGif);
        loadingView.setImageResource(R.drawable.loading);

        actionLayout = findViewById(R.id.ll_action);


        // The PDF view stays non-clickable until a PDF is actually displayed.
        pdfView.setClickable(false);

        // Every later path reads printData, so the Intent must carry a PrintWebData under
        // "print_pdf_data".
        printData = (PrintWebData) getIntent().getSerializableExtra("print_pdf_data");

        classId = getIntent().getStringExtra("classId");
        printingId = getIntent().getStringExtra("printingId");
        createTime = getIntent().getStringExtra("createTime");

        initSharePopup();

        // The origin path from printData is joined to a fixed base URL, while the answer URL is
        // used exactly as received.
        originUrl = "https://api.printing.example/" + printData.getOriginQuestionPdfUrl();

        if (TextUtils.isEmpty(printData.getOriginQuestionWithAnswerPdfUrl())) { // 没有含答案题
            answerUrl = "";
        } else {
            answerUrl = printData.getOriginQuestionWithAnswerPdfUrl();
        }
        Logger.info(tag, "mOriginUrl=" + originUrl + ", mAnswerUrl=" + answerUrl);

        // The origin URL's suffix alone chooses the mode; in HTML mode both WebViews load right
        // away, the answer one possibly with the empty string.
        if (originUrl.endsWith(".html")) {
            isHtml = true;
            // 显示webview
            loadingLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);

            scrollView.setVisibility(View.VISIBLE);
            originWebView.loadUrl(originUrl);
            answerWebView.loadUrl(answerUrl);

            pdfView.setVisibility(View.GONE);
        } else {
            // PDF mode: the original is shown from cache or downloaded, while the answer PDF is
            // fetched in the background so share and print can find answerPdfPath later.
            isHtml = false;
            // 显示loadingGif 显示pdfView
            loadPdf(originUrl);
            // 预加载 答案题的pdf
            downloadAnswerPdf(answerUrl);
        }
    }
}
