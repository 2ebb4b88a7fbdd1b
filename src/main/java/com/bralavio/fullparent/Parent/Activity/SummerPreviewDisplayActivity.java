/*
 * Fetches a generated summer preview paper for one unit, shows it, and lets the user print or
 * share either the question sheet or the answer sheet. After the request returns a printing id and
 * two file paths, a ".html" question path puts the screen in HTML mode, with two WebViews. Any
 * other path puts it in PDF mode, where the question file is downloaded and rendered. The print
 * and share buttons record a pending action and open a popup that sets currentType before running
 * checkAndPrint or shareToWeChat. Printer connection results, the delayed loading dismissal and
 * the post-print choice popup all go through one main-thread Handler keyed by message codes.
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
import android.print.PrintJob;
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
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import app.adapter2.PdfPrintAdapter;

/**
 * showLoadingText, showLoadingTextCancelable and dismissLoading are called unqualified and are not
 * defined here, so they come from BaseActivity.
 */
public class SummerPreviewDisplayActivity extends BaseActivity {
    private String tag = "SummerPreviewDisplayActivity";
    private Context context;
    private View rootView;
    private PopupWindow vipPopup;
    private PopupWindow choicePopup;
    private WindowManager.LayoutParams windowParams;
    private LinearLayout generatingLayout;
    private LinearLayout readyLayout;
    private NestedScrollView scrollView;
    private WebView questionWebView;
    private WebView answerWebView;
    private PDFView pdfView;
    private TextView titleView;
    private SVGAImageView svgaView;
    private Handler handler;
    private PopupWindow sharePopup;
    private Dialog tipDialog;
    /**
     * Counts failed printer connection attempts in checkAndPrint. Once it reaches 3, printing
     * falls back to the system print service.
     */
    private int retryCount = 0;
    /**
     * Filled from the second comma-separated part of the saved printer info. It is reset to empty
     * on each checkAndPrint call, and an empty value skips the connect attempt.
     */
    private String deviceIp = "";
    /**
     * Set by showPreview from the question URL's extension. It picks WebView or PDF handling for
     * sharing and printing.
     */
    private boolean isHtml = false;
    /**
     * Both URLs stay empty until requestPaperQuestions succeeds, and each is the fixed host prefix
     * plus a path returned by the server.
     */
    private String questionUrl = "";
    private String answerUrl = "";
    private String subject = "";
    private String unitId = "";
    private String grade = "";
    /**
     * Defaults to -1 when the intent carries no "version" extra, and is sent as-is in the request
     * body.
     */
    private int version;
    private String unitName = "";
    private String printId = "";//prepushQuestion接口返回字段
    /**
     * Local path of the rendered question PDF. It stays null in HTML mode or until the file is
     * found or downloaded, and the share and print paths return early while it is empty.
     */
    private String pdfPath;
    /**
     * When false, print, share and recycle actions show the tip dialog instead of acting.
     */
    private boolean inServer = false;
    /**
     * pendingAction holds either printAction or shareAction, and the share popup reads it to
     * decide what to do after a sheet is picked.
     */
    private int printAction = 1;
    private int shareAction = 2;
    private int pendingAction = printAction;
    /**
     * currentType holds questionType or answerType. It selects which WebView, URL and title are
     * used when printing or sharing.
     */
    private int questionType = 1;
    private int answerType = 2;
    private int currentType = questionType;
    /**
     * Set only by the HTML print branches of checkAndPrint. onResume polls it and clears it once
     * it completes, fails or is cancelled, or after the countdown runs out.
     */
    private PrintJob printJob;
    private Timer printTimer;
    private TimerTask printCheckTask;
    /**
     * Ticks down from 5 once per second in the print check task.
     */
    private int printCountdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById call there depends
        // on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summer_preview_display);

        // Assigned before initViews and initPopups, since both inflate layouts and build listeners
        // with this context.
        context = SummerPreviewDisplayActivity.this;

        //初始化布局和组件
        initViews();

        // Order matters here. initViews must run before bindClickListeners touches pdfView,
        // scrollView and svgaView. readIntentExtras must run before requestPaperQuestions puts
        // subject, unitId, grade and version into the request body.
        initPopups();

        //设置传递过来的参数
        readIntentExtras();

        //绑定点击事件
        bindClickListeners();

        //请求试卷数据
        requestPaperQuestions();
    }

    /**
     * Binds views and builds the main-thread Handler, the membership and choice popups, and the
     * recycle animation. Both popups dim the window through the shared windowParams.
     */
    private void initViews() {
        // The window's root view is the anchor for every showAtLocation call, so the popups centre
        // over the whole screen.
        rootView = findViewById(android.R.id.content).getRootView();
        // The same LayoutParams object is changed in place: alpha goes to 0.6 when a popup shows
        // and back to 1 on dismiss, then it is written back to the window.
        windowParams = SummerPreviewDisplayActivity.this.getWindow().getAttributes();
        generatingLayout = findViewById(R.id.layout_generating);
        readyLayout = findViewById(R.id.layout_ready);
        scrollView = findViewById(R.id.pdf_scrollview);
        questionWebView = findViewById(R.id.web_view_question);
        answerWebView = findViewById(R.id.web_view_answer);
        // Both WebViews get the same setup so that either one can be loaded, printed or rendered
        // to PDF later.
        CommonUtils.configureWebView(questionWebView);
        CommonUtils.configureWebView(answerWebView);
        pdfView = findViewById(R.id.pdf_view);
        titleView = findViewById(R.id.title);
        svgaView = findViewById(R.id.svga_image_view_result);

        //创建Handler
        handler = new Handler() {
            // Built with the no-argument constructor inside onCreate, so it runs on the main
            // thread's looper. Callbacks from the timer thread and the printer connection can
            // therefore post codes here to touch views safely.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int msgWhat = msg.what;
                // Code 112 is posted 500 ms after a PDF starts loading. It drops the loading
                // indicator and makes the PDF view clickable.
                if (msgWhat == 112) {
                    dismissLoading();
                    pdfView.setClickable(true);
                } else if (msgWhat == 113) {
                    // Code 113 is posted by the print check in onResume when its countdown runs
                    // out. It shows the choice popup at most once at a time and dims the window.
                    if (choicePopup != null && !choicePopup.isShowing()) {
                        choicePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        windowParams.alpha = 0.6f;
                        SummerPreviewDisplayActivity.this.getWindow().setAttributes(windowParams);
                    }
                } else if (msgWhat == 1100) {
                    // Code 1100 follows a successful printer connection, so checkAndPrint runs
                    // again and now finds printerStatus 1.
                    checkAndPrint();
                } else if (msgWhat == 1101) {
                    // Codes 1101 and 1102 follow a lost or failed connection. Counting the attempt
                    // first stops checkAndPrint from reconnecting once retryCount reaches 3.
                    retryCount++;
                    checkAndPrint();
                } else if (msgWhat == 1102) {
                    retryCount++;
                    checkAndPrint();
                }
            }
        };

        //设置弹窗
        vipPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The membership popup fills the screen and cannot be closed by outside touches, so only
        // its close button dismisses it.
        vipPopup.setFocusable(false);
        vipPopup.setOutsideTouchable(false);
        View rootVipView = LayoutInflater.from(context).inflate(R.layout.dialog_recycle_vip_hint, null);
        vipPopup.setContentView(rootVipView);
        ImageView ivCloseDialog = rootVipView.findViewById(R.id.iv_close_recycle_vip);
        ImageView ivCallVip = rootVipView.findViewById(R.id.iv_call_vip);
        //打开会员
        ivCallVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
        //关闭弹窗
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vipPopup.dismiss();
            }
        });
        // Restores full window opacity however the membership popup is dismissed.
        vipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                SummerPreviewDisplayActivity.this.getWindow().setAttributes(windowParams);
            }
        });

        // The choice popup is shown through handler code 113 after a print check ends. Like the
        // membership popup, it can only be closed by its own buttons.
        choicePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        choicePopup.setFocusable(false);
        choicePopup.setOutsideTouchable(false);
        View rootChoiceView = LayoutInflater.from(context).inflate(R.layout.dialog_summer_preview_free, null);
        choicePopup.setContentView(rootChoiceView);
        rootChoiceView.findViewById(R.id.iv_close_summer_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choicePopup.dismiss();
            }
        });
        // Dismisses first so the window alpha is restored, then opens the recycle screen with
        // subject and printId, or shows the membership tip when inServer is false.
        rootChoiceView.findViewById(R.id.iv_summer_recycle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choicePopup.dismiss();
                if (inServer) {
                    Intent intent = new Intent(SummerPreviewDisplayActivity.this, SummerPreviewRecycleActivity.class);
                    intent.putExtra("subject", subject);
                    intent.putExtra("printId", printId);
                    SummerPreviewDisplayActivity.this.startActivity(intent);
                } else {
                    showTipDialog();
                }
            }
        });
        choicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                SummerPreviewDisplayActivity.this.getWindow().setAttributes(windowParams);
            }
        });

        // Decodes the recycle animation from assets asynchronously.
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("answer_recycle.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoItem) {
                // The null check guards the completion callback, which can run after decoding
                // finishes on its own schedule. On success the animation is set and moved to frame
                // 0 with the play flag true.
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
            public void onPlay(List<? extends File> list) {

            }
        });
    }

    /**
     * Missing string extras replace the empty-string defaults with null, and a missing inServer
     * extra leaves it false.
     */
    private void readIntentExtras() {
        subject = getIntent().getStringExtra("subject");
        unitId = getIntent().getStringExtra("unitId");
        grade = getIntent().getStringExtra("grade");
        version = getIntent().getIntExtra("version", -1);
        unitName = getIntent().getStringExtra("unitName");
        inServer = getIntent().getBooleanExtra("inServer", false);
    }

    /**
     * Both content containers start hidden and unclickable until showPreview or loadPdf reveals
     * one. The animation's click follows the same inServer rule as the choice popup's recycle
     * button.
     */
    private void bindClickListeners() {
        pdfView.setClickable(false);
        pdfView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        svgaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inServer) {
                    Intent intent = new Intent(SummerPreviewDisplayActivity.this, SummerPreviewRecycleActivity.class);
                    intent.putExtra("subject", subject);
                    intent.putExtra("printId", printId);
                    SummerPreviewDisplayActivity.this.startActivity(intent);
                } else {
                    showTipDialog();
                }
            }
        });
    }

    /**
     * Asks the server to prepare the paper. On success it stores printId and both URLs and then
     * shows the preview. On failure or error it shows the generating layout with all preview
     * content hidden.
     */
    private void requestPaperQuestions() {
        showLoadingText("正在生成中");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);
        map.put("unitId", unitId);
        map.put("version", version);
        map.put("grade", grade);

        Logger.debug(tag, "prepushQuestion-map=" + map.toString());
        // The request runs through the client's scheduler transform, and the responses are handled
        // in the two consumers below, which update views directly.
        ApiClient.getInstance().getApiService().pushPreRevQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult resultInfo) throws Exception {
                dismissLoading();
                Logger.debug(tag, "prepushQuestion=" + resultInfo.getData());
                // The data must hold printingId, questionFilePath and answerFilePath, and each
                // file path is joined to a host prefix that already ends in a double slash.
                if (resultInfo.getStatus().equals("success")) {
                    printId = resultInfo.getData().get("printingId").getAsString();
                    questionUrl = "https://api.sample-host.example//" + resultInfo.getData().get("questionFilePath").getAsString();
                    answerUrl = "https://api.sample-host.example//" + resultInfo.getData().get("answerFilePath").getAsString();

                    //显示预览内容
                    showPreview();
                } else {
                    ToastUtils.showToast(context, resultInfo.getMsg());
                    // On a non-success status the server message is shown as a toast and the
                    // preview stays hidden.
                    toggleLoadingLayout(true);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                // A network or parsing failure leaves the same layout state as a rejected response
                // but shows no toast.
                dismissLoading();
                toggleLoadingLayout(true);
                Logger.debug(tag, "prepushQuestion accept: throwable = " + throwable.getMessage());
            }
        });
    }

    /**
     * Switches to the ready layout and titles it with unitName. Only the question URL's ending
     * decides the mode, and the answer URL is loaded the same way without its own check.
     */
    private void showPreview() {
        toggleLoadingLayout(false);
        titleView.setText(unitName);
        if (questionUrl.endsWith(".html")) {
            isHtml = true;
            scrollView.setVisibility(View.VISIBLE);
            questionWebView.loadUrl(questionUrl);
            answerWebView.loadUrl(answerUrl);
            pdfView.setVisibility(View.GONE);
        } else {
            isHtml = false;
            loadPdf(questionUrl);
        }
    }

    /**
     * Passing true shows the generating layout and hides the PDF, web content, ready layout and
     * animation. Passing false shows the ready layout and animation and leaves the content views
     * as they are.
     */
    private void toggleLoadingLayout(boolean showError) {
        if (showError) {
            generatingLayout.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);

            readyLayout.setVisibility(View.GONE);
            svgaView.setVisibility(View.GONE);
        } else {
            readyLayout.setVisibility(View.VISIBLE);
            svgaView.setVisibility(View.VISIBLE);

            generatingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renders a PDF from a file at the given path when one exists with non-zero length. Otherwise
     * it downloads the URL first. The loading indicator shown here is later dismissed by code 112
     * or by a download error.
     */
    private void loadPdf(String url) {
        showLoadingTextCancelable(false, "");

        // A File built from the URL string is checked for existence and size. A missing or
        // zero-length file takes the download branch.
        File pdfFile = new File(url);
        if (!pdfFile.exists() || pdfFile.length() <= 0) {
            scrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);
            // Downloads into the print directory under printId plus ".pdf", so each generated
            // paper gets its own cached file name.
            DownloadUtil.download(url, AppDirs.printDir + "/" + printId + ".pdf", new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    // The listener may report from a background thread, so pdfPath is stored here
                    // and all view work is posted to the UI thread.
                    pdfPath = filePath;
                    Logger.debug(tag, "onDownloadSuccess: " + filePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.setVisibility(View.VISIBLE);
                            // Code 112 is queued before rendering, so the loading indicator goes
                            // away after 500 ms whether or not the PDF renders.
                            handler.sendEmptyMessageDelayed(112, 500);
                            pdfView.fromFile(new File(filePath))
                                    .defaultPage(0)
                                    .onError(new OnErrorListener() {
                                        @Override
                                        public void onError(Throwable t) {
                                            // A corrupt download is deleted so that it is not
                                            // reused, and the view is hidden again.
                                            MediaFileUtils.deleteFileQuietly(new File(filePath));
                                            Logger.debug(tag, "PDF locad error:" + t.getMessage());
                                            pdfView.setVisibility(View.GONE);
                                            pdfView.setClickable(false);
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
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                            Logger.debug(tag, "onDownloadFailed: " + message);
                        }
                    });
                }
            });
        } else {
            // The file is already present, so it is rendered at once and its absolute path becomes
            // pdfPath for sharing and printing.
            scrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(112, 500);
            pdfPath = pdfFile.getAbsolutePath();

            pdfView.fromFile(pdfFile)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            dismissLoading();
                            Logger.debug(tag, "PDF locad error" + t.getMessage());
                            MediaFileUtils.deleteFileQuietly(pdfFile);
                        }
                    })
                    .load();
        }
    }

    /**
     * Builds the popup that asks whether to act on the question sheet or the answer sheet. The
     * action itself is chosen earlier by doClick through pendingAction.
     */
    public void initPopups() {
        // ***********************************初始化分享Popup***********************************
        sharePopup = new PopupWindow(this);
        sharePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部屏幕是否消失
        sharePopup.setOutsideTouchable(false);
        //设置背景颜色
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //获取焦点
        sharePopup.setFocusable(true);
        // This local rootView hides the field of the same name, which is why showActionPopup
        // reaches the field through the activity reference.
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        sharePopup.setContentView(rootView);
        // Acts only when the popup is actually showing. Dismissing first restores the window
        // alpha, and the type is set before the chosen action reads it.
        rootView.findViewById(R.id.tv_popup_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();

                    currentType = questionType;
                    if (pendingAction == shareAction) {
                        shareToWeChat();
                    } else {
                        checkAndPrint();
                    }
                }
            }
        });
        rootView.findViewById(R.id.tv_popup_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();

                    currentType = answerType;
                    if (pendingAction == shareAction) {
                        shareToWeChat();
                    } else {
                        checkAndPrint();
                    }
                }
            }
        });
        // Restores window opacity on every dismissal, including the two option clicks above.
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                SummerPreviewDisplayActivity.this.getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Print and share both go through the question-or-answer popup, but only when inServer is
     * true. Otherwise the membership tip appears, and back just finishes the activity.
     */
    public void doClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.print_btn) {
            if (inServer) {
                pendingAction = printAction;
                showActionPopup();
            } else {
                showTipDialog();
            }
        } else if (viewId == R.id.share_btn) {
            if (inServer) {
                pendingAction = shareAction;
                showActionPopup();
            } else {
                showTipDialog();
            }
        } else if (viewId == R.id.back) {
            this.finish();
        }
    }

    // 分享到微信
    private void shareToWeChat() {
        // In HTML mode it hands off to shareWebViewAsPdf, which sends the request only if
        // rendering succeeds. In PDF mode it sends a file message, or a link message when the file
        // cannot be attached.
        WXMediaMessage msg = new WXMediaMessage();
        // The link object and thumbnail set here are replaced by a file object in
        // shareWebViewAsPdf on success. No message is sent if rendering fails.
        if (isHtml) {
            WXWebpageObject webObj = new WXWebpageObject();
            if (currentType == questionType) {
                webObj.webpageUrl = questionUrl;
            } else {
                webObj.webpageUrl = answerUrl;
            }
            msg.mediaObject = webObj;
            Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.article_default_icon);
            msg.thumbData = ImageLoader.toThumbData(thumbBmp);

            // Answer titles add a reference-answer suffix, and both titles end in ".pdf".
            if (currentType == questionType) {
                msg.title = getResources().getString(R.string.app_name) + "-" + SSApplication.getChildInfo().getChildName() + "同学" + subject + context.getResources().getString(R.string.summer_preview) + "-" + getIntent().getStringExtra("unitName") + ".pdf";
            } else {
                msg.title = getResources().getString(R.string.app_name) + "-" + SSApplication.getChildInfo().getChildName() + "同学" + subject + context.getResources().getString(R.string.summer_preview) + "-" + getIntent().getStringExtra("unitName") + "参考答案.pdf";
            }
            if (currentType == questionType) {
                shareWebViewAsPdf(msg, questionWebView, questionUrl);
            } else {
                shareWebViewAsPdf(msg, answerWebView, answerUrl);
            }

        } else {
            // With no local PDF path there is nothing to share, so it returns without a message.
            if (TextUtils.isEmpty(pdfPath)) {
                return;
            } else {
                File f = new File(pdfPath);
                Logger.debug(tag, "mPdfPath:" + pdfPath);
                // Falls back to sharing the page link when the file is missing, empty or too
                // large. The limit is 1024 * 1024 * 10 - 1 = 10485759 bytes, so a file of 10485759
                // bytes or more is sent as a link.
                if (!f.exists() || f.length() <= 0 || f.length() >= 1024 * 1024 * 10 - 1) {
                    WXWebpageObject webObj = new WXWebpageObject();
                    if (currentType == questionType) {
                        webObj.webpageUrl = questionUrl;
                    } else {
                        webObj.webpageUrl = answerUrl;
                    }
                    msg.mediaObject = webObj;
                    Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.article_default_icon);
                    msg.thumbData = ImageLoader.toThumbData(thumbBmp);
                } else {
                    //分享PDF
                    WXFileObject fileObject = new WXFileObject();
                    String filePath = pdfPath;
                    // When the SDK support level reported by the app is at least the fixed
                    // threshold and the OS is Android N or later, a content URI from PdfUtil is
                    // passed instead of the raw path.
                    if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String contentPath = PdfUtil.getFileUri(context, f);
                        Logger.info(tag, "ShareFileToWeiXin contentPath=" + contentPath);
                        filePath = contentPath;
                        fileObject.filePath = filePath;
                    } else {
                        fileObject.filePath = filePath;
                    }
                    msg.mediaObject = fileObject;
                }

                Logger.verbose("dev-msg.title", msg.title);
            }

            // The current time in milliseconds serves as the transaction id, and the message goes
            // to a chat session.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }

    /**
     * Renders the given WebView into a new PDF file and sends that file through the SDK. The msg
     * passed in gets its media object, thumbnail and title replaced on success.
     */
    public void shareWebViewAsPdf(WXMediaMessage msg, WebView webView, String url) {
        Long currentMills = System.currentTimeMillis();
        // Naming the file with the current milliseconds gives each render its own file in the
        // print directory.
        File f = new File(AppDirs.printDir, currentMills + ".pdf");
        try {
            // Parent directories are created before the file itself. Any exception here shows the
            // failure toast, and nothing is rendered or sent.
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.generate_file_failure));
            return;
        }

        Logger.info(tag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        // Rendering is asynchronous, so the share request is built only inside onSuccess, once the
        // file has content.
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(tag, "makePafBuyWebView mOriginUrl onSuccess");

                //分享PDF
                WXFileObject fileObject = new WXFileObject();
                // Uses the same threshold and Android N check as shareToWeChat to choose between a
                // content URI and an absolute path.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(SummerPreviewDisplayActivity.this.context, f);
                    Logger.info(tag, "shareWithPdf contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    fileObject.filePath = f.getAbsolutePath();
                }
                msg.mediaObject = fileObject;

                Bitmap iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.article_default_icon);
                msg.thumbData = ImageLoader.toThumbData(iconBmp);

                // The title is rebuilt here using the current currentType value, so this callback
                // does not depend on the title set by the caller.
                if (currentType == questionType) {
                    msg.title = getResources().getString(R.string.app_name) + "-" + SSApplication.getChildInfo().getChildName() + "同学" + subject + context.getResources().getString(R.string.summer_preview) + "-" + getIntent().getStringExtra("unitName") + ".pdf";
                } else {
                    msg.title = getResources().getString(R.string.app_name) + "-" + SSApplication.getChildInfo().getChildName() + "同学" + subject + context.getResources().getString(R.string.summer_preview) + "-" + getIntent().getStringExtra("unitName") + "参考答案.pdf";
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
            }

            // A failed render is only logged, and the user gets no message and no share.
            @Override
            public void onError() {
                Logger.info(tag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }

    /**
     * Shows the question-or-answer popup only if it is not already open, and dims the window to
     * 0.6 while it is up.
     */
    public void showActionPopup() {
        if (sharePopup != null && !sharePopup.isShowing()) {
            sharePopup.showAtLocation(SummerPreviewDisplayActivity.this.rootView, Gravity.CENTER, 0, 0);

            windowParams.alpha = 0.6f;
            SummerPreviewDisplayActivity.this.getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Any earlier tip dialog is dismissed and dropped first, so at most one is held at a time.
     */
    public void showTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        // The first listener closes the dialog and the second opens the membership purchase
        // screen.
        tipDialog = DialogHelper.createDetailDialog(context, context.getResources().getString(R.string.vip_recycle_tip), "", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                    tipDialog = null;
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
     * Stops the print check timer thread and drops a pending code 113, so the choice popup is not
     * shown after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (printTimer != null) {
            printTimer.cancel();
        }
        handler.removeMessages(113);

        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * When returning from the system print UI with an HTML print job pending, it polls the job
     * once per second. Polling stops when the job completes, fails or is cancelled, or when the
     * countdown ends.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (printJob != null) {
            // With a countdown of 5 and a one-second period starting at once, ticks at 0 to 4
            // seconds only check status. The tick at about 5 seconds finds 0, queues code 113 and
            // stops.
            printCountdown = 5;
            printCheckTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, so view work is sent to the handler as
                    // code 113 rather than done here.
                    if (printCountdown > 0) {
                        printCountdown--;

                        Logger.log(tag, "mPrintJob check TimerTask print_out_time=" + printCountdown);
                        if (printJob != null && printJob.isStarted()) {
                            Logger.log(tag, " mPrintJob isStarted");
                        }

                        if (printJob != null && printJob.isQueued()) {
                            Logger.log(tag, "mPrintJob isQueued");
                        }

                        // A completed, failed or cancelled job stops the timer and clears
                        // printJob, so no choice popup follows in those cases.
                        if (printJob != null && printJob.isCompleted()) {
                            Logger.log(tag, "mPrintJob isCompleted");
                            printTimer.cancel();
                            printJob = null;
                        }

                        if (printJob != null && printJob.isBlocked()) {
                            Logger.log(tag, "mPrintJob isBlocked");
                        }

                        if (printJob != null && printJob.isFailed()) {
                            Logger.log(tag, "mPrintJob isFailed");
                            printTimer.cancel();
                            printJob = null;
                        }

                        if (printJob != null && printJob.isCancelled()) {
                            Logger.log(tag, "mPrintJob isCancelled");
                            printTimer.cancel();
                            printJob = null;
                        }
                    } else {
                        // Code 113 shows the choice popup 500 ms later on the main thread.
                        handler.sendEmptyMessageDelayed(113, 500);

                        Logger.log(tag, "print_out_time == 0, check finish");
                        printTimer.cancel();
                        printJob = null;
                    }
                }
            };
            // Any earlier timer is cancelled first, so repeated resumes never leave two check
            // tasks running.
            if (printTimer != null) {
                printTimer.cancel();
            }
            printTimer = new Timer();
            printTimer.schedule(printCheckTask, 0, 1000);
        }
    }

    /**
     * Decides how to print the current sheet. A connected device goes to customPrint. A saved but
     * unconnected device is reconnected up to three times through handler codes 1100 to 1102. With
     * no saved device, or after the retries, the system print service is used.
     */
    private void checkAndPrint() {
        //检测打印状态
        String savedPrinterInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(tag, "checkAndPrint getPrintPractiseDeviceInfo=" + savedPrinterInfo);
        // An empty saved value means no device was ever set up, so it skips straight to system
        // printing in the else branch below.
        if (!TextUtils.isEmpty(savedPrinterInfo)) {
            String[] result = savedPrinterInfo.split(",");
            deviceIp = "";
            // Only a value with at least three comma-separated parts yields a device address. With
            // fewer parts deviceIp stays empty, and the reconnect branch is skipped.
            if (result.length >= 3) {
                deviceIp = result[1];
                Logger.info(tag, "mDeviceIp=" + deviceIp);

                FTHelper.INSTANCE.checkState();
            }

            // printerStatus 1 is set by a successful connection below. The connection flow here
            // also sets 2 on failure and 4 on a lost device.
            if (SSApplication.printerStatus == 1) {
                customPrint(pdfPath);
            } else {
                if (retryCount < 3 && !TextUtils.isEmpty(deviceIp)) {
                    // Connecting runs on a new thread, and every result is sent back to the main
                    // thread before it changes shared status or posts a handler code.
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
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.ft_conn_lost) + ": " + e.getMessage());

                                            // Both failure callbacks post codes that increase
                                            // retryCount before retrying. After attempts 0, 1 and
                                            // 2 have failed, the retry check here becomes false
                                            // and system printing takes over.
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
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.ft_conn_fail) + ": " + e.getMessage());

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

                                            // Marks the device as connected, so the retry
                                            // triggered by 1100 takes the customPrint branch.
                                            SSApplication.printerStatus = 1;
                                            handler.sendEmptyMessage(1100);
                                        }
                                    });
                                }
                            });
                        }
                    }.start();
                } else {
                    // HTML mode prints the selected WebView and keeps the returned job for the
                    // onResume status polling.
                    if (isHtml) {
                        if (currentType == questionType) {
                            printJob = CommonUtils.startPrintJob(context, questionWebView, tag);
                        } else {
                            printJob = CommonUtils.startPrintJob(context, answerWebView, tag);
                        }
                    } else {
                        // PDF mode prints the stored PDF through PdfPrintAdapter in colour. The
                        // job is not kept, so onResume does no polling for it.
                        String printPath = pdfPath;
                        if (TextUtils.isEmpty(printPath)) {
                            return;
                        }
                        File f = new File(printPath);
                        PrintManager printManager = (PrintManager) SummerPreviewDisplayActivity.this.getSystemService(Context.PRINT_SERVICE);
                        PrintAttributes.Builder builder = new PrintAttributes.Builder();
                        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                        printManager.print("test pdf print", new PdfPrintAdapter(SummerPreviewDisplayActivity.this, printPath, f.getName() + ".pdf"), builder.build());
                    }
                }
            }
        } else {
            // Same fallback as above, used when no printer info has been saved at all.
            if (isHtml) {
                if (currentType == questionType) {
                    printJob = CommonUtils.startPrintJob(context, questionWebView, tag);
                } else {
                    printJob = CommonUtils.startPrintJob(context, answerWebView, tag);
                }
            } else {
                String printPath = pdfPath;
                if (TextUtils.isEmpty(printPath)) {
                    return;
                }
                File f = new File(printPath);
                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                printManager.print("test pdf print", new PdfPrintAdapter(this, printPath, f.getName() + ".pdf"), builder.build());
            }
        }
    }

    /**
     * Passes a PDF path to PrintPreviewActivity for printing on the connected device. In HTML mode
     * the selected WebView is first rendered to a new timestamped file, and in PDF mode the given
     * path is passed on as-is.
     */
    public void customPrint(String mOriginUrl) {
        if (isHtml) {
            // Each render gets its own file named by the current milliseconds. A failure to create
            // it shows the failure toast and stops.
            Long currentMills = System.currentTimeMillis();
            File f = new File(AppDirs.printDir, currentMills + ".pdf");
            try {
                if (!MediaFileUtils.isFileExisting(f)) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(context, getString(R.string.generate_file_failure));
                return;
            }
            Logger.info(tag, "customPrint webview_profile f.path=" + f.getAbsolutePath());

            // currentType picks which WebView is rendered. Rendering is asynchronous, so the
            // preview screen opens only from onSuccess.
            PdfUtil.printWebViewToPdf(context, currentType == questionType ? questionWebView : answerWebView, f, new PdfUtil.PrintResultListener() {
                @Override
                public void onSuccess() {
                    Logger.info(tag, "makePafBuyWebView mOriginUrl onSuccess f.getAbsolutePath=" + f.getAbsolutePath());
                    // The preview screen receives the absolute path of the freshly rendered file
                    // under the "path" extra.
                    Intent localIntent = new Intent(context, PrintPreviewActivity.class);
                    localIntent.putExtra("path", f.getAbsolutePath());
                    startActivity(localIntent);
                }

                @Override
                public void onError() {
                    Logger.info(tag, "makePafBuyWebView mOriginUrl onFaild");
                }
            });
        } else {
            // In PDF mode mOriginUrl is the pdfPath passed by checkAndPrint, which is the
            // downloaded or cached question file.
            Intent localIntent = new Intent(context, PrintPreviewActivity.class);
            localIntent.putExtra("path", mOriginUrl);
            startActivity(localIntent);
        }
    }
}
