/*
 * Shows a printable exercise sheet with an original tab and an optional answer tab. Each tab
 * renders its URL in a WebView when it ends in ".html", or otherwise as a PDF that is downloaded
 * into a per-printing cache file. The user can share the sheet over WeChat, send it to the system
 * print service, resubmit it, or open the answer-recycling screen. onCreate reads the intent
 * extras, builds both URLs and clicks the original tab, and doClick then either loads the WebView
 * or calls loadPdf. The inWebMode flag and the selected tab, both set in doClick, decide how
 * shareToWeChat and printPdf act later.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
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
import android.view.Gravity;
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
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.AnswerRecycleActivity;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommenUtil;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.adapter2.PdfPrintAdapter;
import app.model.ResponseResult;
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

public class PrintNewDetailActivity extends BaseActivity {


    /**
     * Replaced in onCreate by the "student_name" extra, which is null when the extra is absent. It
     * is only used when formatting share titles.
     */
    private String studentName = "";
    private String subject = "";
    /**
     * Required for the whole screen: onCreate finishes the activity when it is missing, and every
     * other method reads it without a null check.
     */
    private PrintWebData printData;
    private NestedScrollView scrollView;
    private WebView webView;
    /**
     * Absolute path of the PDF currently shown. It is cleared at the start of each loadPdf call
     * and set again only once a cached or downloaded file exists. shareToWeChat and printPdf do
     * nothing in PDF mode while it is empty.
     */
    private String pdfPath;
    private TextView originalTab;
    private TextView originalIndicator;
    private PDFView pdfView;
    /**
     * The fixed host prefix plus the relative path for the original sheet, preferring the PDF path
     * over the HTML path; answerUrl below is built the same way from the answer fields.
     */
    private String originUrl;
    private String answerUrl;
    private TextView answerTab;
    private String logTag = "PrintNewDetailActivity";
    /**
     * Handles three message codes. 112 ends the PDF loading state and makes the PDF view
     * clickable. 113 converts the WebView to a PDF and shares it as the answer version. 114 does
     * the same as the original version.
     */
    private Handler handler;
    private LinearLayout buttonLayout;
    private TextView answerIndicator;
    private LinearLayout typeLayout;
    private RelativeLayout progressLayout;
    private GifView loadingGif;
    private LinearLayout answerLayout;
    private TextView typeView;
    private SVGAImageView svgaView;
    /**
     * When true, every share title is just the file name plus ".pdf", whatever the source screen.
     */
    private Boolean isClassWrong = false;
    /**
     * Read from the "isRecyle" extra. Together with a type other than 4, it decides whether the
     * recycle animation view is shown.
     */
    private boolean isRecycle = true;
    /**
     * Name of the calling screen, compared as a plain string. It picks the share-title format and
     * the extras sent with the recycle intent.
     */
    private String fromWhere;
    private String title;
    /**
     * Read in one place only: ExerciseSelfActivity share titles in sharePdf, where a value of 1
     * appends the name_original string.
     */
    private int intentType;
    /**
     * Submit confirmation dialog. Both of its buttons dismiss it and set this back to null.
     */
    private Dialog dialog;
    /**
     * Popup that asks whether to share or print the original or the answer. It appears only for
     * type 1 sheets that have answers.
     */
    private PopupWindow popupWindow;
    private View rootView;
    /**
     * The window attributes are kept so the popup can dim the activity to alpha 0.6 while showing.
     * Its dismiss listener restores alpha 1.
     */
    private WindowManager.LayoutParams windowParams;
    private int shareMode = 1;//1分享，2打印
    /**
     * True when the selected tab's URL ends in ".html". shareToWeChat and printPdf then work from
     * the WebView instead of the cached PDF file.
     */
    private boolean inWebMode = false;
    private TextView titleView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_new_detail);
        context = this;
        // The root view serves as the anchor for showAtLocation when the share/print popup is
        // shown.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        scrollView = findViewById(R.id.print_scrollview);
        webView = findViewById(R.id.print_web_view);
        CommenUtil.configureWebView(webView);
        pdfView = findViewById(R.id.pdf_view);
        titleView = findViewById(R.id.print_title);
        typeView = findViewById(R.id.type);
        originalTab = findViewById(R.id.tab_original_text);
        originalIndicator = findViewById(R.id.indicator_original);
        answerTab = findViewById(R.id.tab_answer_text);
        buttonLayout = findViewById(R.id.tab_answer);
        answerIndicator = findViewById(R.id.indicator_answer);
        typeLayout = findViewById(R.id.type_layout);//类型布局
        progressLayout = findViewById(R.id.progress_layout);//显示加载进度的布局
        loadingGif = findViewById(R.id.loading_gif);
        loadingGif.setImageResource(R.drawable.exercise_loading);
        answerLayout = findViewById(R.id.answer_layout);//无内容显示的布局
        svgaView = findViewById(R.id.logo_recycle);
        // Sized from the screen: for example, a 1080x1920 screen gives a 720x384 popup.
        popupWindow = new PopupWindow(rootView, DisplayUtils.getScreenWidth(context) * 2 / 3, DisplayUtils.getScreenHeight(context) / 5, true);
        // Outside touches do not dismiss the popup. doClick closes it in the pop_cancel,
        // btn_answer and btn_origin cases.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_pop_view, null);
        popupWindow.setContentView(view);
        // Undoes the 0.6 dimming that doClick applies before showing the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        // Decodes the recycle animation asynchronously from assets. On completion it attaches the
        // animation and steps to frame 0 with the play flag set; decode errors are ignored and the
        // view stays empty.
        new SVGAParser(context).decodeFromAssets("answer_recycle.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoItem) {
                if (svgaView != null) {
                    svgaView.setVideoItem(svgaVideoItem);
                    svgaView.stepToFrame(0, true);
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
        // Stays unclickable until handler message 112 arrives after a PDF starts rendering.
        pdfView.setClickable(false);
        subject = getIntent().getStringExtra("subject");
        studentName = getIntent().getStringExtra("student_name");
        printData = (PrintWebData) getIntent().getSerializableExtra("print_pdf_data");
        isClassWrong = getIntent().getBooleanExtra("isClassWrong", false);
        isRecycle = getIntent().getBooleanExtra("isRecyle", true);
        fromWhere = getIntent().getStringExtra("fromwhere");
        title = getIntent().getStringExtra("title");
        intentType = getIntent().getIntExtra("type", 1);
        // Without sheet data nothing below can run, so the activity shows a toast and closes
        // before any URL is built.
        if (printData == null) {
            ToastUtils.showToast(this, getString(R.string.data_empty));
            finish();
            return;
        }
        // The answer tab is hidden only when neither an answer PDF nor an answer HTML path exists.
        if (TextUtils.isEmpty(printData.getOriginQuestionWithAnswerPdfUrl()) && TextUtils.isEmpty(printData.getOriginQuestionWithAnswerHtmlUrl())) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }
        refreshRecommendText();
        // PDF paths win over HTML paths. For example, an empty PDF field and an HTML path
        // "x/sheet.html" give the prefix plus "x/sheet.html". Because that ends in ".html",
        // doClick shows this tab in the WebView.
        originUrl = "https://api.schoolapp.example/" + (TextUtils.isEmpty(printData.getOriginQuestionPdfUrl()) ? printData.getOriginQuestionHtmlUrl() : printData.getOriginQuestionPdfUrl());
        answerUrl = "https://api.schoolapp.example/" + (TextUtils.isEmpty(printData.getOriginQuestionWithAnswerPdfUrl()) ? printData.getOriginQuestionWithAnswerHtmlUrl() : printData.getOriginQuestionWithAnswerPdfUrl());

        Logger.info(logTag, "mOriginUrl=" + originUrl + ", mAnswerUrl=" + answerUrl + ",type=" + printData.getType());
        // Type 1 sheets show the single title view; all other types show the type layout instead.
        if (printData.getType() == 1) {
            typeView.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.GONE);
        } else {
            typeView.setVisibility(View.GONE);
            typeLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {
            typeView.setText(title);
        }
        // Type 4 sheets never show the recycle animation, even when isRecycle is true.
        if (isRecycle && printData.getType() != 4) {
            svgaView.setVisibility(View.VISIBLE);
        } else {
            svgaView.setVisibility(View.GONE);
        }
        // Messages are queued with delays from loadPdf and from the popup buttons in doClick. The
        // 113 and 114 cases depend on doClick having already loaded the matching URL into the
        // WebView.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 112:
                        dismissLoading();
                        pdfView.setClickable(true);
                        break;
                    case 113:
                        sharePdf(new WXMediaMessage(), webView, answerUrl, false);
                        break;
                    case 114:
                        sharePdf(new WXMediaMessage(), webView, originUrl, true);
                        break;
                }
            }
        };
        // Triggers the tab_original case in doClick. Because no tab is selected yet, this selects
        // the original tab and loads its content as HTML or PDF.
        findViewById(R.id.tab_original).performClick();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too. For type 1 sheets with answers, the popup buttons load URLs
        // into the WebView, so each resume puts the original page back into it.
        if (printData.getType() == 1 && printData.isHasAnsWer() && !TextUtils.isEmpty(originUrl)) {
            Logger.debug(logTag, "onResume");
            webView.loadUrl(originUrl);
        }
    }

    /**
     * In web mode this delegates to sharePdf, which first renders the WebView into a PDF. In PDF
     * mode it shares the cached file, or falls back to a web link when the file is unusable.
     */
    private void shareToWeChat() {

        WXMediaMessage msg = new WXMediaMessage();
        if (inWebMode) {
            if (originalTab.isSelected()) {
                sharePdf(msg, webView, originUrl, true);
            } else {
                sharePdf(msg, webView, answerUrl, false);
            }
        } else {
            // An empty path means loadPdf has not finished for the current tab, so there is
            // nothing to share yet.
            if (TextUtils.isEmpty(pdfPath)) {
                return;
            }
            File file = new File(pdfPath);
            Logger.debug(logTag, "mPdfPath:" + pdfPath);
            // The file must exist, be non-empty and be smaller than the bound in this check.
            // Otherwise the else branch shares the remote URL as a web page instead.
            if (file.exists() && file.length() > 0 && file.length() < 10485759) {
                WXFileObject fileObject = new WXFileObject();
                // Above this support level of the installed app, and on Android N or later, the
                // path is turned into a content URI string by PdfUtil.getFileUri. Android N and
                // later reject raw file URIs passed to other apps.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, file);
                    Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    fileObject.filePath = pdfPath;
                }
                msg.mediaObject = fileObject;
                // Title rules: type 4 and class-wrong sheets use the file name. Otherwise the
                // source screen picks the format, and the answer tab appends label_check_answer.
                // For example, "UnitSelectActivity" on the answer tab gives
                // print_file_name_experience formatted with subject, plus the label, plus ".pdf".
                if (printData.getType() == 4) {
                    msg.title = printData.getFileName() + ".pdf";
                } else if (isClassWrong) {
                    msg.title = printData.getFileName() + ".pdf";
                } else {
                    if (originalTab.isSelected()) {
                        if ("EvaluationHistoryActivity".equals(fromWhere) || "UnitSelectActivity".equals(fromWhere)) {
                            msg.title = String.format(context.getResources().getString(R.string.print_file_name_experience), subject) + ".pdf";
                        } else {
                            msg.title = String.format(context.getResources().getString(R.string.print_origin_file_name), studentName, subject) + ".pdf";
                        }
                    } else {
                        if ("EvaluationHistoryActivity".equals(fromWhere) || "UnitSelectActivity".equals(fromWhere)) {
                            msg.title = String.format(context.getResources().getString(R.string.print_file_name_experience), subject) + context.getResources().getString(R.string.label_check_answer) + ".pdf";
                        } else {
                            msg.title = String.format(context.getResources().getString(R.string.print_origin_file_name), studentName, subject) + context.getResources().getString(R.string.label_check_answer) + ".pdf";
                        }
                    }
                }
            } else {
                // The link fallback points at whichever tab is selected. It adds a thumbnail and
                // description, and its title rules include a TeacherSelectCompositionImageActivity
                // case that the file branch lacks.
                WXWebpageObject webpageObject = new WXWebpageObject();
                if (originalTab.isSelected()) {
                    webpageObject.webpageUrl = originUrl;
                } else {
                    webpageObject.webpageUrl = answerUrl;
                }
                msg.mediaObject = webpageObject;
                msg.description = printData.getCreateTime() + "\n" + printData.getSubject();
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.recomment_file_icon);
                msg.thumbData = ImageLoader.bitmapToBytes(thumb);
                if (printData.getType() == 4) {
                    msg.title = printData.getFileName() + ".pdf";
                } else if (isClassWrong) {
                    msg.title = printData.getFileName() + ".pdf";
                } else {
                    if (originalTab.isSelected()) {
                        if ("EvaluationHistoryActivity".equals(fromWhere) || "UnitSelectActivity".equals(fromWhere)) {
                            msg.title = String.format(context.getResources().getString(R.string.print_file_name_experience), subject) + ".pdf";
                        } else if ("TeacherSelectCompositionImageActivity".equals(fromWhere)) {
                            msg.title = printData.getFileName() + ".pdf";
                        } else {
                            msg.title = String.format(context.getResources().getString(R.string.print_origin_file_name), studentName, subject) + ".pdf";
                        }
                    } else {
                        if ("EvaluationHistoryActivity".equals(fromWhere) || "UnitSelectActivity".equals(fromWhere)) {
                            msg.title = String.format(context.getResources().getString(R.string.print_file_name_experience), subject) + context.getResources().getString(R.string.label_check_answer) + ".pdf";
                        } else if ("TeacherSelectCompositionImageActivity".equals(fromWhere)) {
                            msg.title = printData.getFileName() + ".pdf";
                        } else {
                            msg.title = String.format(context.getResources().getString(R.string.print_origin_file_name), studentName, subject) + context.getResources().getString(R.string.label_check_answer) + ".pdf";
                        }
                    }
                }
            }
            Logger.verbose("robin-msg.title", msg.title);

            // The current time in milliseconds serves as the transaction id. The chat-session
            // scene sends the message to a single conversation.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }

    /**
     * In web mode, CommenUtil.printWebPage prints the WebView. In PDF mode, the cached file goes
     * to the system print service through PdfPrintAdapter. Nothing happens in PDF mode while
     * pdfPath is empty.
     */
    private void printPdf() {

        if (inWebMode) {
            CommenUtil.printWebPage(context, webView, logTag);
        } else {
            String filePath = this.pdfPath;
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File file = new File(filePath);
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            String title = "test pdf print";
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            // Only the color mode is set. The print dialog supplies the other attributes.
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
            printManager.print(title, new PdfPrintAdapter(this, filePath, file.getName() + ".pdf"), builder.build());
        }
    }

    /**
     * The original tab's label depends on the recommend option: got_print when it is set,
     * got_share otherwise.
     */
    public void refreshRecommendText() {
        if (printData.getRecommendOption()) {
            originalTab.setText(context.getResources().getString(R.string.got_print));
        } else {
            originalTab.setText(context.getResources().getString(R.string.got_share));
        }
    }

    /**
     * 根据id提交题单
     */
    private void submitPrint() {
        // Sends the printing id as a JSON body with the saved token to the regeneratePrinting
        // call. A "success" status closes the screen, and any other status shows the server
        // message. On error, the base ErrorConsumer runs first and then the loading state is
        // cleared.
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printData.getPrintingId());
        ApiClient.getInstance().getService()
                .regeneratePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult response) throws Exception {
                        dismissLoading();
                        if ("success".equals(response.getStatus())) {
                            //提交成功
                            finish();
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissLoading();
                    }
                });
    }

    /**
     * 加载pdf
     * @param downloadUrl
     */
    private void loadPdf(String downloadUrl) {
        // The loading indicator cannot be cancelled. Message 112 or an error callback below
        // dismisses it.
        showLoadingTextCancelable(false,"");
        // Cleared first, so share and print cannot pick up the previous tab's file while this one
        // loads.
        pdfPath = null;
        // The cache name is the printing id followed by 0 for the original tab or 1 for the answer
        // tab. For example, id 57 on the answer tab gives printDir/571.pdf.
        String pdfFilePath = AppDirs.printDir + "/" + printData.getPrintingId() + (originalTab.isSelected() ? 0 : 1) + ".pdf";
        File pdfFile = new File(pdfFilePath);
        // A non-empty cached file is rendered directly with no download.
        if (pdfFile.exists() && pdfFile.length() > 0) {
            progressLayout.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            // Message 112 is queued 500 ms after rendering starts, to end the loading state and
            // enable clicks on the PDF.
            handler.sendEmptyMessageDelayed(112, 500);
            pdfPath = pdfFile.getAbsolutePath();
            pdfView.fromFile(pdfFile)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            dismissLoading();
                            Logger.debug(logTag, "PDF locad error" + throwable.getMessage());
                            // Deletes the bad cache file, deselects the current tab and clicks it
                            // again. The tab guard in doClick then lets the click through, loadPdf
                            // runs again, and with the file gone it downloads a fresh copy.
                            MediaFileUtils.deleteFileQuietly(pdfFile);
                            if (originalTab.isSelected()) {
                                originalTab.setSelected(false);
                                findViewById(R.id.tab_original).performClick();
                            } else {
                                answerTab.setSelected(false);
                                findViewById(R.id.tab_answer).performClick();
                            }
                        }
                    })
                    .load();
        } else {
            // No usable cache: the progress layout shows and the PDF view is hidden until the
            // download finishes into the same cache path.
            progressLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);
            DownloadUtil.download(downloadUrl, pdfFilePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(final String filePath) {
                    // Views are only touched inside runOnUiThread, which moves the work to the
                    // main thread.
                    pdfPath = filePath;
                    Logger.debug(logTag, "onDownloadSuccess: " + filePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                            answerLayout.setVisibility(View.GONE);
                            pdfView.setVisibility(View.VISIBLE);
                            // Same 500 ms message as the cached branch; it also dismisses the
                            // loading state if rendering fails below.
                            handler.sendEmptyMessageDelayed(112, 500);
                            pdfView.fromFile(new File(filePath))
                                    .defaultPage(0)
                                    .onError(new OnErrorListener() {
                                        @Override
                                        public void onError(Throwable throwable) {
                                            // A render failure after a fresh download deletes the
                                            // file and shows the empty-content layout. No retry is
                                            // attempted, unlike the cached branch.
                                            MediaFileUtils.deleteFileQuietly(new File(filePath));
                                            Logger.debug(logTag, "PDF locad error:" + throwable.getMessage());
                                            pdfView.setVisibility(View.GONE);
                                            pdfView.setClickable(false);
                                            progressLayout.setVisibility(View.GONE);
                                            answerLayout.setVisibility(View.VISIBLE);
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
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            progressLayout.setVisibility(View.GONE);
                            answerLayout.setVisibility(View.VISIBLE);
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                            Logger.debug(logTag, "onDownloadFailed: " + message);
                        }
                    });
                }
            });
        }
    }

    /**
     * Creates an empty file in printDir named after the current milliseconds, then has PdfUtil
     * render the WebView's current page into it. On success it shares that file with a built
     * title; on failure it only ends the loading state.
     */
    public void sharePdf(WXMediaMessage msg, WebView webView, String url, boolean isOriginal) {
        Long currentTime = System.currentTimeMillis();
        File f = new File(AppDirs.printDir, currentTime + ".pdf");
        try {
            // The parent directories are created first, because createNewFile fails when they are
            // missing. Any exception shows a toast and stops before rendering.
            if (false == MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.file_delete_failed));
            return;
        }

        Logger.info(logTag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onError() {
                dismissLoading();
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
            }

            @Override
            public void onSuccess() {
                dismissLoading();
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject fileObject = new WXFileObject();
                // Same content-URI rule as in shareToWeChat: at or above the support threshold on
                // Android N or later, the file URI goes through PdfUtil.getFileUri.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(logTag, "shareWithPdf contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    fileObject.filePath = f.getAbsolutePath();
                }
                msg.mediaObject = fileObject;
                msg.description = printData.getCreateTime() + "\n" + printData.getSubject();
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.recomment_file_icon);
                msg.thumbData = ImageLoader.bitmapToBytes(thumb);
                // A createTime of at least ten characters keeps its first ten characters for the
                // title. Shorter or empty values leave time as an empty string.
                String time = "";
                if (!TextUtils.isEmpty(printData.getCreateTime()) && printData.getCreateTime().length() >= 10) {
                    time = printData.getCreateTime().substring(0, 10);
                }
                // Type 4 and class-wrong sheets use the file name. With no source screen, the
                // title formats the student, subject and time. ExerciseSelfActivity formats the
                // subject and title and appends name_original when intentType is 1. For example,
                // ExerciseSelfActivity with intentType 2 on the answer version gives the formatted
                // name plus label_check_answer plus ".pdf".
                if (printData.getType() == 4) {
                    msg.title = printData.getFileName() + ".pdf";
                } else if (isClassWrong) {
                    msg.title = printData.getFileName() + ".pdf";
                } else {
                    if (isOriginal) {
                        if (TextUtils.isEmpty(fromWhere)) {
                            msg.title = String.format(context.getResources().getString(R.string.print_same_origin_file_name), studentName, subject, time) + ".pdf";
                        } else {
                            if (fromWhere.equals("ExerciseSelfActivity")) {
                                msg.title = String.format(context.getResources().getString(R.string.print_origin_exercise_name), subject, title) + (intentType == 1 ? getString(R.string.name_original) : "") + ".pdf";
                            } else if (fromWhere.equals("EvaluationHistoryActivity") || fromWhere.equals("UnitSelectActivity")) {
                                msg.title = String.format(context.getResources().getString(R.string.print_file_name_experience), subject) + ".pdf";
                            } else if (fromWhere.equals("TeacherSelectCompositionImageActivity")) {
                                msg.title = printData.getFileName() + ".pdf";
                            } else {
                                msg.title = String.format(context.getResources().getString(R.string.print_same_origin_file_name), studentName, subject, time) + ".pdf";
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(fromWhere)) {
                            msg.title = String.format(context.getResources().getString(R.string.print_same_origin_file_name), studentName, subject, time) + context.getResources().getString(R.string.label_check_answer) + ".pdf";
                        } else {
                            if (fromWhere.equals("ExerciseSelfActivity")) {
                                msg.title = String.format(context.getResources().getString(R.string.print_origin_exercise_name), subject, title) + (intentType == 1 ? getString(R.string.name_original) : "") + context.getResources().getString(R.string.label_check_answer) + ".pdf";
                            } else if (fromWhere.equals("EvaluationHistoryActivity") || fromWhere.equals("UnitSelectActivity")) {
                                msg.title = String.format(context.getResources().getString(R.string.print_file_name_experience), subject) + context.getResources().getString(R.string.label_check_answer) + ".pdf";
                            } else if (fromWhere.equals("TeacherSelectCompositionImageActivity")) {
                                msg.title = printData.getFileName() + ".pdf";
                            } else {
                                msg.title = String.format(context.getResources().getString(R.string.print_same_origin_file_name), studentName, subject, time) + context.getResources().getString(R.string.label_check_answer) + ".pdf";
                            }
                        }
                    }
                }
                Logger.verbose("robin-msg.title", msg.title);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
            }
        });
    }

    /**
     * Handles the tab, back, share, print, submit, popup and recycle clicks by view id. The shown
     * code calls it directly only through performClick in onCreate and loadPdf.
     */
    public void doClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.tab_answer:
                // A click on the already-selected tab does nothing. loadPdf's retry deselects the
                // tab first so that this guard lets it through.
                if (!answerTab.isSelected()) {
                    answerTab.setSelected(true);
                    originalTab.setSelected(false);
                    originalTab.setTextColor(getResources().getColor(R.color.default_text_color));
                    originalIndicator.setVisibility(View.INVISIBLE);
                    answerTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                    answerIndicator.setVisibility(View.VISIBLE);
                    // The URL suffix alone decides the mode: ".html" shows the WebView and hides
                    // the PDF view, and anything else goes through loadPdf.
                    if (answerUrl.endsWith(".html")) {
                        inWebMode = true;
                        progressLayout.setVisibility(View.GONE);
                        answerLayout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        webView.loadUrl(answerUrl);
                        pdfView.setVisibility(View.GONE);
                    } else {
                        inWebMode = false;
                        loadPdf(answerUrl);
                    }
                }
                break;
            case R.id.tab_original:
                if (!originalTab.isSelected()) {
                    originalTab.setSelected(true);
                    answerTab.setSelected(false);
                    originalTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                    originalIndicator.setVisibility(View.VISIBLE);
                    answerTab.setTextColor(getResources().getColor(R.color.default_text_color));
                    answerIndicator.setVisibility(View.INVISIBLE);
                    Logger.debug(logTag, "web:" + originUrl);
                    if (originUrl.endsWith(".html")) {
                        inWebMode = true;
                        progressLayout.setVisibility(View.GONE);
                        answerLayout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        webView.loadUrl(originUrl);
                        pdfView.setVisibility(View.GONE);
                    } else {
                        inWebMode = false;
                        loadPdf(originUrl);
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_create:
                //分享
                if (printData.getType() == 1 && printData.isHasAnsWer()) {
                    shareMode = 1;
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                } else {
                    shareToWeChat();
                }
                break;
            case R.id.btn_print:
                // Same popup as sharing, but shareMode 2 makes the popup buttons print the WebView
                // instead of converting and sharing it.
                if (printData.getType() == 1 && printData.isHasAnsWer()) {
                    shareMode = 2;
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                } else {
                    printPdf();
                }
                break;
            case R.id.btn_submit:
                // Confirming dismisses the dialog before submitPrint runs. Cancelling only
                // dismisses it.
                dialog = DialogHelper.createSimpleDialog(context,
                        getString(R.string.title_submit_exercise), getString(R.string.msg_submit_exercise), getString(R.string.title_submit), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                submitPrint();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            }
                        });
                // The null check covers the case where DialogHelper returns no dialog.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case R.id.pop_cancel:
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            // Loads the answer URL into the WebView, closes the popup, then acts after a fixed 500
            // ms. In share mode, message 113 converts and shares; in print mode the page is
            // printed. The delay is fixed and does not wait for the page to finish loading.
            case R.id.btn_answer://答案
                webView.loadUrl(answerUrl);
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (shareMode == 1) {
                    showLoadingText("");
                    handler.sendEmptyMessageDelayed(113, 500);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommenUtil.printWebPage(context, webView, logTag);
                        }
                    }, 500);
                }
                break;
            case R.id.btn_origin://原题
                // Same order as the answer button, using message 114 and the original URL. In
                // print mode, the WebView is printed after the same delay.
                webView.loadUrl(originUrl);
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (shareMode == 1) {
                    showLoadingText("");
                    handler.sendEmptyMessageDelayed(114, 500);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommenUtil.printWebPage(context, webView, logTag);
                        }
                    }, 500);
                }
                break;
            case R.id.logo_recycle://查看回收后点击
                // Forwards the printing id, subject, and the grade and semester extras (semester
                // defaulting to 1). ExerciseSelfActivity sends type 12; the evaluation and unit
                // screens send type 5 with the unit name and sort id. Other sources send no type
                // extra.
                Intent intent = new Intent(context, AnswerRecycleActivity.class);
                intent.putExtra("mPrinID", printData.getPrintingId());
                intent.putExtra("fromteacher", false);
                intent.putExtra("mSubject", subject);
                intent.putExtra("grade", getIntent().getStringExtra("grade"));
                intent.putExtra("semester", getIntent().getIntExtra("semester", 1));
                if (!TextUtils.isEmpty(fromWhere)) {
                    if (fromWhere.equals("ExerciseSelfActivity")) {
                        intent.putExtra("type", 12);
                    } else if (fromWhere.equals("EvaluationHistoryActivity") || fromWhere.equals("UnitSelectActivity")) {
                        intent.putExtra("type", 5);
                        intent.putExtra("unitname", getIntent().getStringExtra("unitname"));
                        intent.putExtra("unitSortId", getIntent().getStringExtra("unitSortId"));
                    }
                }
                startActivity(intent);
                break;
        }
    }
}
