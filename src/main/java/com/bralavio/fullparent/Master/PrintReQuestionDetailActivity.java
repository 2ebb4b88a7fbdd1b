/*
 * Shows a printed paper's question version or answer version and lets the user print it, share it
 * to a WeChat chat, or delete the record. Each version is shown either as an HTML page in a
 * WebView or as a PDF cached on disk. onCreate reads the PrintWebData extra, builds both URLs,
 * then clicks the question tab. doClick's tab branches update the selection, choose HTML or PDF
 * mode from the URL suffix, and hand PDFs to loadPdf. The htmlMode flag, pdfPath and the tabs'
 * selected state are shared by loading, sharing and printing, so tab state must be set before
 * loadPdf runs.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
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
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommenUtil;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.MediaFileUtils;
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

import app.adapter2.PdfPrintAdapter;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.HashMap;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

//  原卷显示，打印，分享界面
public class PrintReQuestionDetailActivity extends BaseActivity {
    /**
     * Holds the WebView; it is made visible only in HTML mode and hidden whenever a PDF is loading
     * or shown.
     */
    private NestedScrollView scrollView;
    private WebView          webView;
    private PDFView          pdfView;

    private TextView      headerText;
    private TextView      originTip;
    private TextView      questionTab;
    private TextView      questionTabHint;
    private TextView      answerTab;
    private LinearLayout  answerLayout;
    private TextView      answerTabHint;
    private LinearLayout  typeLayout;
    private RelativeLayout loadingLayout;
    private GifView        loadingGif;
    private LinearLayout  failLayout;

    /**
     * Delete-confirmation dialog; either of its buttons dismisses it and resets this field to
     * null.
     */
    private Dialog   dialog;
    private Context  context;
    private String   logTag = "PrintNewDetailActivity";
    /**
     * Absolute path of the PDF currently displayed. It is set once a file renders and cleared when
     * a download starts, so printing is skipped and file sharing falls back to a link until the
     * download succeeds.
     */
    private String   pdfPath;
    /**
     * True when the selected tab's URL ends in .html; sharing and printing then work from the
     * WebView instead of pdfPath.
     */
    private boolean  htmlMode;
    /**
     * Full URLs of the question and answer versions, built once in onCreate by prefixing a fixed
     * base address to the paths in webData.
     */
    private String   originUrl;
    private String   answerUrl;
    /**
     * Record passed in through the intent. It supplies the printing id, file name, subject and
     * creation time used for caching, deleting and sharing.
     */
    private PrintWebData webData;

    /**
     * Asks the server to delete this printing record, sending its id as a JSON body together with
     * the user's token. A status of "success" closes the screen; any other status shows the
     * server's message. The loading indicator is dismissed on both the response and the error
     * path.
     */
    private void deleteRecord() {
        showLoadingText("");
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("printingId", webData.getPrintingId());

        ApiClient.getInstance().getApiService().deletePrinting(UserPrefs.getToken(), NetworkUtils
                .mapToJsonBody(parameters)).compose(ApiClient.applySchedulers()).subscribe(
                new ResponseConsumer<ResponseResult>() {

            @Override
            public void accept(ResponseResult result) throws Exception {
                dismissLoading();
                if ("success".equals(result.getStatus())) {
                    finish();
                } else {
                    ToastUtils.showToast(context, result.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable error) throws Exception {
                // Lets the base error consumer handle the failure first, then hides the loading
                // indicator.
                super.accept(error);
                dismissLoading();
            }
        });
    }

    /**
     * Shows the PDF at url. It reads a per-tab cache file when a non-empty one exists and
     * downloads into that same path otherwise.
     */
    private void loadPdf(String url) {
        // The cache key joins the printing id with 1 for the question tab or 2 for the answer tab.
        // For id 57 this gives 571.pdf and 572.pdf, so the two versions never overwrite each
        // other.
        String printingId = webData.getPrintingId() + (questionTab.isSelected() ? "1" : "2");
        String localPath = AppDirs.printDir + "/" + printingId + ".pdf";
        File file = new File(localPath);
        if (file.exists()) {
            // An empty cache file is treated as missing and falls through to a fresh download.
            if (file.length() > 0) {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                pdfView.setClickable(true);
                pdfPath = file.getAbsolutePath();
                pdfView.fromFile(file)
                        .defaultPage(0)
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                Logger.log(logTag, "PDF locad error" + t.getMessage());
                                MediaFileUtils.deleteFile(file);
                                if (questionTab.isSelected()) {
                                    questionTab.setSelected(false);
                                    findViewById(R.id.print_type_question).performClick();
                                } else {
                                    answerTab.setSelected(false);
                                    findViewById(R.id.print_type_answer).performClick();
                                }
                            }
                        })
                        .load();
                return;
            }
        }
        // With no usable cache, the loading view is shown and pdfPath is cleared, so share and
        // print cannot pick up a stale file during the download.
        loadingLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        pdfView.setClickable(false);
        pdfPath = null;
        // Remembers which tab started this download. Both callbacks compare it with the current
        // selection and drop the result if the user has switched tabs in the meantime.
        final boolean forQuestion = questionTab.isSelected();
        DownloadUtil.download(url, localPath, new DownloadUtil.DownloadListener() {
            @Override
            public void onSuccess(final String fileAbslutePath) {
                Logger.log(logTag, "onDownloadSuccess: " + fileAbslutePath);
                // The result is applied through runOnUiThread because it changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (forQuestion != questionTab.isSelected()) {
                            return;
                        }
                        pdfPath = fileAbslutePath;
                        loadingLayout.setVisibility(View.GONE);
                        failLayout.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                        pdfView.setClickable(true);
                        pdfView.fromFile(new File(fileAbslutePath))
                                .defaultPage(0)
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        MediaFileUtils.deleteFile(new File(fileAbslutePath));
                                        Logger.log(logTag, "PDF locad error:" + t.getMessage());
                                        pdfView.setVisibility(View.GONE);
                                        pdfView.setClickable(false);
                                        loadingLayout.setVisibility(View.GONE);
                                        failLayout.setVisibility(View.VISIBLE);
                                    }
                                })
                                .load();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(final String filePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (forQuestion != questionTab.isSelected()) {
                            return;
                        }
                        loadingLayout.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                        Logger.log(logTag, "onDownloadFailed: " + filePath);
                    }
                });
            }
        });
    }

    /**
     * Sends the current version to a WeChat chat. In HTML mode the WebView is first rendered to a
     * new PDF by shareWithPdf. Otherwise the cached PDF is sent as a file when it exists and its
     * size lies inside the bounds checked below; if not, the page URL is sent as a link card.
     */
    private void shareToWeChat() {
        String description;
        String title;
        WXMediaMessage msg = new WXMediaMessage();
        if (htmlMode) {
            if (questionTab.isSelected()) {
                shareWithPdf(msg, webView, originUrl);
            } else {
                shareWithPdf(msg, webView, answerUrl);
            }
        } else {
            // A null pdfPath becomes a path that does not exist, which sends the share down the
            // link branch.
            File file = new File(pdfPath == null ? "" : pdfPath);
            Logger.log(logTag, "mPdfPath:" + pdfPath);
            if (file.exists() && file.length() > 0 && file.length() < 10485759) {
                WXFileObject fileObject = new WXFileObject();
                // When the installed WeChat API level reaches the given threshold and Android is N
                // or newer, the file is passed as the string from PdfUtil.getFileUri instead of
                // its raw filesystem path.
                if ((SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00) && (Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.N)) {
                    String contentPath = PdfUtil.getFileUri(context, file);
                    Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    fileObject.filePath = pdfPath;
                }
                msg.mediaObject = fileObject;
                msg.title = webData.getFileName() + ".pdf";
            } else {
                // The link fallback carries the creation time and subject as its description and
                // the app's share logo as its thumbnail.
                WXWebpageObject wxWebPageObj = new WXWebpageObject();
                if (questionTab.isSelected()) {
                    wxWebPageObj.webpageUrl = originUrl;
                } else {
                    wxWebPageObj.webpageUrl = answerUrl;
                }
                msg.mediaObject = wxWebPageObj;
                description = webData.getCreateTime() + "\n" + webData.getSubject();
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo);
                msg.description = description;
                msg.thumbData = ImageLoader.bitmapToBytes(bmp);
                title = webData.getFileName();
                msg.title = title + ".pdf";
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The session scene sends the message to a single chat.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }

    /**
     * In HTML mode this prints the WebView; otherwise it sends the displayed PDF to the system
     * print service in colour. Nothing happens while pdfPath is null, for example during a
     * download or after a failed one.
     */
    private void printPdf() {
        if (htmlMode) {
            CommenUtil.printWebPage(context, webView, logTag);
        } else {
            String filePath = pdfPath;
            if (filePath == null) {
                return;
            }
            File file = new File(filePath);
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
            printManager.print("test pdf print", new PdfPrintAdapter(this, filePath, file.getName() + ".pdf"),
                    builder.build());
        }
    }

    /**
     * Renders webView into a new PDF in the print directory and, once that succeeds, shares the
     * file to a WeChat chat. The file is named after the current time in milliseconds, so each
     * call writes a separate file. If the directory or file cannot be created, a permission toast
     * is shown and nothing is shared; a rendering failure is only logged. The url parameter is
     * used only in the log line.
     */
    public void shareWithPdf(final WXMediaMessage wxMediaMessage, final WebView webView, final String url) {
        final File f = new File(AppDirs.printDir, System.currentTimeMillis() + ".pdf");
        try {
            if (!MediaFileUtils.isFileExists(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.app_no_permission));
            return;
        }
        Logger.info(logTag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject fileObject = new WXFileObject();
                // The same version and API-level check as in shareToWeChat decides between the
                // string from PdfUtil.getFileUri and the absolute path.
                if ((SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00) && (Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.N)) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(logTag, "makePafBuyWebView contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    fileObject.filePath = f.getAbsolutePath();
                }
                wxMediaMessage.mediaObject = fileObject;

                String description = webData.getCreateTime() + "\n" + webData.getSubject();
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo);
                wxMediaMessage.description = description;
                wxMediaMessage.thumbData = ImageLoader.bitmapToBytes(bmp);
                // Shares from the answer tab get a fixed suffix added to the file name, so the two
                // versions can be told apart in the chat.
                if (questionTab.isSelected()) {
                    wxMediaMessage.title = webData.getFileName() + ".pdf";
                } else {
                    wxMediaMessage.title = webData.getFileName() + "\u53c2\u8003\u7b54\u6848.pdf";
                }
                Logger.debug("devuser-msg.title", wxMediaMessage.title);

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wxMediaMessage;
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
     * Click handler for the screen's buttons and tabs, dispatched on the clicked view's id.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.print_pdf_share:
                shareToWeChat();
                break;
            case R.id.print_pdf_print:
                printPdf();
                break;
            case R.id.navbar_close:
                finish();
                break;
            case R.id.print_type_question: {
                // If this tab is already selected, the method returns so the content is not
                // reloaded. loadPdf's error handler unselects the tab before clicking it, to get
                // past this check.
                if (questionTab.isSelected()) {
                    return;
                }
                // The selection must change before loadPdf runs, because loadPdf reads it both for
                // the cache key and for dropping stale download results.
                questionTab.setSelected(true);
                answerTab.setSelected(false);

                questionTab.setTextColor(getResources().getColor(R.color.white));
                questionTabHint.setVisibility(View.VISIBLE);

                answerTab.setTextColor(getResources().getColor(R.color.text_color_4));
                answerTabHint.setVisibility(View.INVISIBLE);
                Logger.log(logTag, "web:" + originUrl);

                // A URL ending in .html is shown in the WebView; any other URL is treated as a
                // PDF.
                if (originUrl.endsWith(".html")) {
                    htmlMode = true;
                    loadingLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    webView.loadUrl(originUrl);
                } else {
                    htmlMode = false;
                    loadPdf(originUrl);
                }
            }
            break;
            case R.id.print_type_answer:
                // Mirrors the question branch for the answer version, including the guard that
                // skips a reload when the tab is already selected.
                if (answerTab.isSelected()) {
                    return;
                }
                answerTab.setSelected(true);
                questionTab.setSelected(false);

                questionTab.setTextColor(getResources().getColor(R.color.text_color_4));
                questionTabHint.setVisibility(View.INVISIBLE);

                answerTab.setTextColor(getResources().getColor(R.color.white));
                answerTabHint.setVisibility(View.VISIBLE);
                if (answerUrl.endsWith(".html")) {
                    htmlMode = true;
                    loadingLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    webView.loadUrl(answerUrl);
                } else {
                    htmlMode = false;
                    loadPdf(answerUrl);
                }
                break;
            case R.id.print_type_delete: {
                // Asks for confirmation before deleting. The first listener dismisses the dialog
                // and calls deleteRecord; the second only dismisses it.
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.confirm_delet), getString(R
                        .string.confirm_delet_content), getString(R.string.confirm_delet_sure), new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        deleteRecord();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_pdf);
        context = PrintReQuestionDetailActivity.this;
        scrollView = (NestedScrollView) findViewById(R.id.view_nev_scroll);
        webView = (WebView) findViewById(R.id.test_web_view);
        CommenUtil.configureWebView(webView);

        pdfView = (PDFView) findViewById(R.id.pdfview);

        headerText = (TextView) findViewById(R.id.navbar_title);
        originTip = (TextView) findViewById(R.id.print_type_tip);

        questionTab = (TextView) findViewById(R.id.print_type_question_tab);
        questionTabHint = (TextView) findViewById(R.id.print_type_question_hint);

        answerTab = (TextView) findViewById(R.id.print_type_answer_tab);
        answerLayout = (LinearLayout) findViewById(R.id.print_type_answer);
        answerTabHint = (TextView) findViewById(R.id.print_type_answer_hint);
        typeLayout = (LinearLayout) findViewById(R.id.print_type_layout);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingGif = (GifView) findViewById(R.id.loading_gif);
        loadingGif.setImageResource(R.drawable.loading);
        failLayout = (LinearLayout) findViewById(R.id.loading_fail_layout);

        pdfView.setClickable(false);
        // The intent must carry a PrintWebData under print_pdf_data, since it is dereferenced
        // right away.
        webData = (PrintWebData) getIntent().getSerializableExtra("print_pdf_data");
        Logger.info(logTag, "webData=" + webData);
        // The answer tab is hidden when the record has no answer PDF URL.
        if (TextUtils.isEmpty(webData.getOriginQuestionWithAnswerPdfUrl())) {
            answerLayout.setVisibility(View.GONE);
        } else {
            answerLayout.setVisibility(View.VISIBLE);
        }
        originUrl = "https://api.example/" + webData.getOriginQuestionPdfUrl();
        answerUrl = "https://api.example/" + webData.getOriginQuestionWithAnswerPdfUrl();
        Logger.info(logTag, "mOriginUrl=" + originUrl + ", mAnswerUrl=" + answerUrl);
        // Type 1 shows the tip text and hides the tab row; any other type shows the tabs.
        if (webData.getType() == 1) {
            originTip.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.GONE);
        } else {
            originTip.setVisibility(View.GONE);
            typeLayout.setVisibility(View.VISIBLE);
        }

        // Opens on the question tab by running it through doClick's question branch, which sets
        // the tab state and loads the content.
        findViewById(R.id.print_type_question).performClick();
    }
}
