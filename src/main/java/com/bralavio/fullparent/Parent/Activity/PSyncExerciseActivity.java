/*
 * Loads an exercise sheet for one subject and difficulty, shows it, and lets the user share or
 * print either the question sheet or its answers. onCreate runs readIntentExtras, initViews,
 * bindClickListeners and initPopups in that order, and each onResume runs refreshSubjectTabs,
 * which calls refreshDifficultyTabs and then loadQuestions. loadQuestions takes the URLs from the
 * intent (viewOnly) or from the server, then either loads HTML pages into two WebViews or caches
 * and renders PDFs. Along the way it sets htmlMode, the URL fields and the PDF path fields that
 * the share and print code read later. The two option buttons set actionType and open the target
 * popup, whose choice sets targetType and runs shareToWeChat or printDocument together with
 * completeTask and awardMedal. A Handler links the timed and cross-thread steps: the PDF loading
 * delay, the coin popup timeout and the printer connect retries.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.bralavio.fullparent.Parent.Data.CustomReturnDataV6;
import com.bralavio.fullparent.Parent.Data.ServiceDetail;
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

import app.adapter2.PdfPrintAdapter;

import app.model.BaseEvent;
import app.model.ResponseResult;

import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PSyncExerciseActivity extends BaseActivity {
    // ==================== Constants ====================
    private static final int MSG_HIDE_COIN_POPUP = 1001;
    /**
     * Handler message codes, all five handled in the Handler built at the end of initViews.
     * MSG_PDF_LOADED is posted PDF_LOAD_DELAY ms after a PDF render starts. The last three come
     * back from a printer connect attempt and each calls printDocument again.
     */
    private static final int MSG_PDF_LOADED = 110;
    private static final int MSG_PRINT_DOCUMENT = 1100;
    private static final int MSG_DEVICE_LOST = 1101;
    private static final int MSG_CONNECT_FAIL = 1102;

    /**
     * Both durations are in milliseconds. The coin popup dismisses itself 3000 ms after
     * showCoinPopup, and the PDF loading state ends 500 ms after rendering is started.
     */
    private static final int COIN_POPUP_DURATION = 3000;
    private static final int PDF_LOAD_DELAY = 500;
    /**
     * Caps the printer connect attempts. With retryCount starting at 0, three failed connects
     * raise it to 3, and the fourth printDocument call then uses the system print service.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Window alpha used while a popup is shown. The dismiss listeners of the coin, target and
     * purchase popups each set it back to 1.0.
     */
    private static final float POPUP_DIM_ALPHA = 0.6f;

    /**
     * These two values serve three purposes: the flag for setLoadingVisible, the containAnswer
     * value that loadQuestions sends, and the service type in readIntentExtras that opens answer
     * recycling for a subject.
     */
    private static final int SELECT_FALSE = 0;
    private static final int SELECT_TRUE = 1;

    /**
     * onActivityResult checks this request code and reopens the target popup in download mode when
     * it matches. ACTION_* sets what the target popup's choice does, and TARGET_* sets which
     * document that action uses.
     */
    private static final int ACTIVITY_REQUEST_SYNC_EXERCISE = 1000;
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_PRINT = 2;
    private static final int TARGET_ORIGIN = 1;
    private static final int TARGET_ANSWER = 2;

    // ==================== Data ====================
    private String TAG = "PSyncExerciseActivity";

    /**
     * Set to this in onCreate before readIntentExtras runs, because that method already resolves
     * string resources through it.
     */
    private Context context;
    /**
     * Body of the question-list request. loadQuestions clears and refills it on every call, and
     * injectInitScript serialises it.
     */
    private Map<String, Object> params;
    private String vipId;
    private String subject;
    /**
     * Difficulty levels are 1 (basic), 2 (strengthen) and 3 (advance), matching the three tabs in
     * refreshDifficultyTabs. difficulty is the level in use. The per-subject fields keep each
     * subject's choice, so switching subject tabs restores it. All four start at 2.
     */
    private int difficulty = 2;
    private int chineseDifficulty = 2;
    private int mathDifficulty = 2;
    private int englishDifficulty = 2;
    /**
     * Boxed flags filled by readIntentExtras. initViews and refreshSubjectTabs unbox them, so
     * readIntentExtras must run before either.
     */
    private Boolean haveChinese, haveMath, haveEnglish;
    private Boolean showHistory;
    /**
     * Counts failed printer connects. Only the Handler's DEVICE_LOST and CONNECT_FAIL branches
     * increase it, and printDocument compares it with MAX_RETRY_COUNT.
     */
    private int retryCount = 0;
    /**
     * Printer address taken from the second comma-separated field of the stored device info. An
     * empty value sends printing to the system print service.
     */
    private String deviceIp = "";
    /**
     * Marks whether answer recycling is open for each subject. readIntentExtras fills these from
     * the child's service list, or sets all three true when user events are disabled. A false
     * value makes the recycle button show the purchase dialog.
     */
    private boolean canAnswerChinese = false;
    private boolean canAnswerMath = false;
    private boolean canAnswerEnglish = false;
    /**
     * True when originUrl ends in .html. Share and print then work from the WebViews instead of
     * from the cached PDF paths.
     */
    private boolean htmlMode = false;

    /**
     * Set by the two option buttons just before the target popup opens, and read when the user
     * picks origin or answer.
     */
    private int actionType = ACTION_DOWNLOAD;

    /**
     * Selects the document that share and print use. The target popup sets it immediately before
     * calling shareToWeChat or printDocument.
     */
    private int targetType = TARGET_ORIGIN;

    /**
     * Holds "begin_date-end_date" from the intent. It is passed as description_date to the answer
     * recycle screen when oldVersion is true.
     */
    private String timeRange = "";
    /**
     * Reward that completeTask stores on success. onWindowFocusChanged shows the coin popup while
     * it is above 0, and showCoinPopup resets it to 0.
     */
    private int coins = 0;
    private String taskName = "";
    /**
     * In viewOnly mode the URLs, printId and date come from the intent instead of the server, and
     * the info row and history entry are hidden.
     */
    private boolean viewOnly = false;

    /**
     * Copied from the server's isIfOldVersion on each response. When true, the info row is hidden,
     * cached PDF names drop the difficulty prefix, and the recycle screen receives timeRange
     * instead of a difficulty label.
     */
    private boolean oldVersion = false;

    // ==================== View Cache ====================
    private NestedScrollView svPlaceholder;
    private ImageView ivBack;
    private RelativeLayout rlInfo;
    private TextView tvBasic, basicIndicator, tvStrengthen, strengthenIndicator, tvAdvance, advanceIndicator;
    private LinearLayout llBasicOption, llStrengthenOption;
    private RelativeLayout rlPdfContainer;
    private WebView wvOrigin;
    private NestedScrollView svOriginWeb;
    private WebView wvAnswer;
    private PDFView pdfOrigin;
    private TextView tvPrintButton;
    private ImageView ivChineseCheck, ivMathCheck, ivEnglishCheck;
    private View rootView;
    /**
     * The window's own attributes object, changed in place and reapplied to dim the activity
     * behind popups and to restore it afterwards.
     */
    private WindowManager.LayoutParams windowParams;
    private RelativeLayout rlLoading;
    private LinearLayout llLoading;
    private SVGAImageView svgaLoading, svgaAnswerRecycle;
    private RelativeLayout rlHistory;
    private GifView gifLoading;
    private TextView tvTitle;
    private TextView tvChineseLabel, tvMathLabel, tvEnglishLabel;
    private RelativeLayout rlChinese, rlMath, rlEnglish;
    private LinearLayout llPrintPanel;
    private PopupWindow difficultyPopup;
    private PopupWindow purchasePopup;
    private Dialog dialog;
    private PopupWindow coinPopup;

    // ==================== Variables ====================
    private String beginTime, endTime;
    /**
     * Timestamp from the server or the intent, passed through DateUtils into share titles and
     * descriptions.
     */
    private String date;
    /**
     * Identifies the loaded sheet. It is sent by completeTask, passed to the recycle screen, and
     * forms the cached PDF file names.
     */
    private String printId;
    /**
     * Full URLs once loadQuestions has prepended the fixed base. An empty answerUrl stays empty,
     * which lets share and print detect a missing answer sheet.
     */
    private String originUrl = "";
    private String answerUrl = "";
    /**
     * Absolute paths of the cached PDFs, set once a file exists on disk. Share and print use them
     * only in PDF mode.
     */
    private String originPdfPath;
    private String answerPdfPath;

    /**
     * Created at the end of initViews. Popup dismiss listeners, showCoinPopup and PDF loading all
     * use it, so it must exist before any popup is shown or any PDF is loaded.
     */
    private Handler handler;

    /**
     * Page hooks for a WebView. Each finished page triggers injectInitScript and then a
     * javascript: call to window.android.showSource with an empty string.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log(TAG, "url:" + url);
            injectInitScript();
            view.loadUrl("javascript:window.android.showSource('');");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.log(TAG, "onReceivedError:" + error.toString());
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() rejects the request after an SSL error, so a page with a certificate
            // problem is not loaded.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
            Logger.log(TAG, "onReceivedSslError:");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("Dana", "拦截url:" + url);
            // Only this exact address is blocked: a toast is shown, and returning true stops the
            // WebView from loading it.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(PSyncExerciseActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true; // 返回true代表不往下执行，不加载网页
            }
            // Returning false lets the WebView load http and https links itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }

            // Otherwise allow the OS to handle it
            try {
                // Any other scheme is passed to the system as an ACTION_VIEW intent. If no app can
                // handle it, the exception is swallowed and the default handling decides.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * A JavaScript alert is shown as a native dialog that cannot be cancelled. res.confirm() runs
     * immediately, so the page continues without waiting for the user to press the button.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult res) {

            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setMessage(message).setPositiveButton("确定", null);
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            res.confirm();
            return true;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.log("Dana", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };

    /**
     * Finds every view, starts decoding two SVGA animations from assets, builds the coin popup and
     * creates the Handler last. It needs context, viewOnly and showHistory from readIntentExtras.
     */
    private void initViews() {
        // Root view of the window, used as the anchor for showAtLocation on the popups and as the
        // parent for the purchase popup.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();

        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_topbar_title);
        svgaAnswerRecycle = findViewById(R.id.svga_answer_recycle);
        // Decoding runs asynchronously. When it finishes, onComplete sets the animation and
        // stepToFrame(0, true) starts playback from the first frame. A decode error leaves the
        // view empty.
        new com.opensource.svgaplayer.SVGAParser(context).decodeFromAssets("answer_recycle.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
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
        }, new com.opensource.svgaplayer.SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });

        rlInfo = findViewById(R.id.rl_info);
        tvBasic = findViewById(R.id.tv_basic);
        basicIndicator = findViewById(R.id.basic_indicator);
        tvStrengthen = findViewById(R.id.tv_strengthen);
        strengthenIndicator = findViewById(R.id.strengthen_indicator);
        tvAdvance = findViewById(R.id.tv_advance);
        advanceIndicator = findViewById(R.id.advance_indicator);

        rlChinese = findViewById(R.id.rlChinese);
        rlMath = findViewById(R.id.rlMath);
        rlEnglish = findViewById(R.id.rlEnglish);

        tvChineseLabel = findViewById(R.id.tvChineseLabel);
        tvMathLabel = findViewById(R.id.tvMathLabel);
        tvEnglishLabel = findViewById(R.id.tvEnglishLabel);
        ivChineseCheck = findViewById(R.id.ivChineseCheck);
        ivMathCheck = findViewById(R.id.ivMathCheck);
        ivEnglishCheck = findViewById(R.id.ivEnglishCheck);

        llLoading = findViewById(R.id.ll_loading);
        llBasicOption = findViewById(R.id.ll_basic_option);
        llStrengthenOption = findViewById(R.id.ll_strengthen_option);

        svOriginWeb = findViewById(R.id.sv_origin_web);
        wvOrigin = findViewById(R.id.wv_origin);
        // Both WebViews get the same configuration before loadQuestions loads any URL into them.
        CommonUtils.configureWebView(wvOrigin);
        wvAnswer = findViewById(R.id.wv_answer);
        CommonUtils.configureWebView(wvAnswer);
        pdfOrigin = findViewById(R.id.pdf_origin);
        tvPrintButton = findViewById(R.id.tv_print_button);
        llPrintPanel = findViewById(R.id.ll_print_panel);

        rlPdfContainer = findViewById(R.id.rl_pdf_container);
        svPlaceholder = findViewById(R.id.sv_placeholder);
        rlLoading = findViewById(R.id.rl_loading);
        gifLoading = findViewById(R.id.gif_loading);
        gifLoading.setImageResource(R.drawable.iv_gif_load);
        svgaLoading = findViewById(R.id.svga_loading);
        new com.opensource.svgaplayer.SVGAParser(context).decodeFromAssets("loading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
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
        }, new com.opensource.svgaplayer.SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {
            }
        });
        rlHistory = findViewById(R.id.rl_history);

        // The recycle button is visible in both branches. Only the history entry depends on
        // viewOnly and show_history.
        if (viewOnly) {
            svgaAnswerRecycle.setVisibility(View.VISIBLE);
            rlHistory.setVisibility(View.GONE);
        } else {
            svgaAnswerRecycle.setVisibility(View.VISIBLE);

            if (showHistory) {
                rlHistory.setVisibility(View.VISIBLE);
            } else {
                rlHistory.setVisibility(View.GONE);
            }
        }

        // Full-screen popup with a transparent background. Outside-touchable plus focusable lets a
        // tap outside it, or the back key, dismiss it.
        coinPopup = new PopupWindow(context);
        coinPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        coinPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);

        View coinContentView = LayoutInflater.from(context).inflate(R.layout.popup_coin, null);
        coinPopup.setContentView(coinContentView);
        TextView tvReward = coinContentView.findViewById(R.id.tv_coin_count);
        // Placeholder text showing 10 coins. showCoinPopup replaces it with the task name and the
        // real count before each show.
        tvReward.setText(String.format(context.getResources().getString(R.string.training_task_coin_value), 10));
        GifView gifCoin = coinContentView.findViewById(R.id.gif_coin);
        gifCoin.setSingle(true);
        gifCoin.setImageResource(R.drawable.icon_gif_gold_popup);
        coinContentView.findViewById(R.id.tv_coin_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        coinContentView.findViewById(R.id.iv_coin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        // Removing the pending timeout keeps a stale MSG_HIDE_COIN_POPUP from being handled after
        // a manual close. The window dim is then lifted.
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler.hasMessages(MSG_HIDE_COIN_POPUP)) {
                    handler.removeMessages(MSG_HIDE_COIN_POPUP);
                }
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        // Created without an explicit Looper, so it binds to the thread running initViews, which
        // is the main thread inside onCreate. DEVICE_LOST and CONNECT_FAIL count one failure and
        // retry. PRINT_DOCUMENT follows a successful connect, which has already set printerStatus
        // to 1, so printDocument goes on to customPrint.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_PDF_LOADED) {
                    dismissLoading();
                    pdfOrigin.setClickable(true);
                } else if (msg.what == MSG_HIDE_COIN_POPUP) {
                    coinPopup.dismiss();
                } else if (msg.what == MSG_PRINT_DOCUMENT) {
                    printDocument();
                } else if (msg.what == MSG_DEVICE_LOST) {
                    retryCount++;
                    printDocument();
                } else if (msg.what == MSG_CONNECT_FAIL) {
                    retryCount++;
                    printDocument();
                }
            }
        };
    }

    // ==================== UI Methods ====================

    private void bindClickListeners() {
        // A subject tab reacts only when it differs from the current subject. refreshSubjectTabs
        // then restores that subject's stored difficulty and reloads the questions.
        rlChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!subject.equals(getString(R.string.subject_chinese))) {
                    subject = getString(R.string.subject_chinese);
                    refreshSubjectTabs();
                }
            }
        });
        rlMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!subject.equals(getString(R.string.subject_math))) {
                    subject = getString(R.string.subject_math);
                    refreshSubjectTabs();
                }
            }
        });
        rlEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!subject.equals(getString(R.string.subject_english))) {
                    subject = getString(R.string.subject_english);
                    refreshSubjectTabs();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opens the answer recycle screen when the current subject has access, otherwise the
        // purchase dialog. description_date is timeRange for old-version sheets, and otherwise the
        // label text of the selected difficulty tab (difficulty 2 sends the strengthen tab's
        // text). The usage event at the end is posted in every case, including when subject
        // matches none of the three.
        svgaAnswerRecycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subject.equals(context.getResources().getString(R.string.service_subject_chinese))) {
                    if (canAnswerChinese) {
                        Intent intent = new Intent(context, AnswerRecycleActivity.class);
                        intent.putExtra("mPrinID", printId);
                        if (oldVersion) {
                            intent.putExtra("description_date", timeRange);
                        } else {
                            if (difficulty == 3) {
                                intent.putExtra("description_date", tvAdvance.getText());
                            } else if (difficulty == 2) {
                                intent.putExtra("description_date", tvStrengthen.getText());
                            } else if (difficulty == 1) {
                                intent.putExtra("description_date", tvBasic.getText());
                            }
                        }
                        intent.putExtra("mSubject", subject);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        showPurchaseDialog();
                    }
                } else if (subject.equals(context.getResources().getString(R.string.service_subject_math))) {
                    if (canAnswerMath) {
                        Intent intent = new Intent(context, AnswerRecycleActivity.class);
                        intent.putExtra("mPrinID", printId);
                        if (oldVersion) {
                            intent.putExtra("description_date", timeRange);
                        } else {
                            if (difficulty == 3) {
                                intent.putExtra("description_date", tvAdvance.getText());
                            } else if (difficulty == 2) {
                                intent.putExtra("description_date", tvStrengthen.getText());
                            } else if (difficulty == 1) {
                                intent.putExtra("description_date", tvBasic.getText());
                            }
                        }
                        intent.putExtra("mSubject", subject);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        showPurchaseDialog();
                    }
                } else if (subject.equals(context.getResources().getString(R.string.service_subject_english))) {
                    if (canAnswerEnglish) {
                        Intent intent = new Intent(context, AnswerRecycleActivity.class);
                        intent.putExtra("mPrinID", printId);
                        if (oldVersion) {
                            intent.putExtra("description_date", timeRange);
                        } else {
                            if (difficulty == 3) {
                                intent.putExtra("description_date", tvAdvance.getText());
                            } else if (difficulty == 2) {
                                intent.putExtra("description_date", tvStrengthen.getText());
                            } else if (difficulty == 1) {
                                intent.putExtra("description_date", tvBasic.getText());
                            }
                        }
                        intent.putExtra("mSubject", subject);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        showPurchaseDialog();
                    }
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_32", "T_3")));
            }
        });
        // The first option button leads to sharing (ACTION_DOWNLOAD) and the second to printing
        // (ACTION_PRINT). Neither acts directly: the choice made in the target popup runs the
        // action.
        llBasicOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionType = ACTION_DOWNLOAD;
                showDifficultyPopup();
            }
        });
        llStrengthenOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionType = ACTION_PRINT;
                showDifficultyPopup();
            }
        });
        // Replaces the print button with the print panel. The refreshSubjectTabs call here also
        // reloads the current sheet.
        tvPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出打印选项
                refreshSubjectTabs();
                tvPrintButton.setVisibility(View.GONE);
                llPrintPanel.setVisibility(View.VISIBLE);
            }
        });

        // Opens the history list and posts a usage event. No request code is used, so
        // onActivityResult is not involved.
        rlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, SyncExerciseHistoryActivity.class);
                startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_32", "T_1")));
            }
        });
    }

    /**
     * Builds the target popup and the purchase popup. It must run after initViews, because it uses
     * context, rootView and windowParams.
     */
    public void initPopups() {
        difficultyPopup = new PopupWindow(this);
        difficultyPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        difficultyPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        difficultyPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        difficultyPopup.setOutsideTouchable(false);
        difficultyPopup.setFocusable(true);
        View difficultyContentView = LayoutInflater.from(context).inflate(R.layout.popup_target_type, null);
        difficultyPopup.setContentView(difficultyContentView);
        // Dismissing first restores the window alpha. The pending action then runs on the origin
        // sheet. completeTask and awardMedal are requested as soon as shareToWeChat or
        // printDocument returns, including when those return early because a URL or path is empty.
        difficultyContentView.findViewById(R.id.tv_target_origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (difficultyPopup != null && difficultyPopup.isShowing()) {
                    difficultyPopup.dismiss();
                }
                targetType = TARGET_ORIGIN;
                if (actionType == ACTION_DOWNLOAD) {
                    shareToWeChat();
                    completeTask();
                    awardMedal();
                } else {
                    printDocument();
                    completeTask();
                    awardMedal();
                }
            }
        });

        // Same flow as the origin choice, but TARGET_ANSWER directs share and print to answerUrl,
        // wvAnswer or answerPdfPath.
        difficultyContentView.findViewById(R.id.tv_target_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (difficultyPopup != null && difficultyPopup.isShowing()) {
                    difficultyPopup.dismiss();
                }
                targetType = TARGET_ANSWER;
                if (actionType == ACTION_DOWNLOAD) {
                    shareToWeChat();
                    completeTask();
                    awardMedal();
                } else {
                    printDocument();
                    completeTask();
                    awardMedal();
                }
            }
        });
        // Every way of closing the target popup restores full window opacity.
        difficultyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        // Created focusable, then set non-focusable and not outside-touchable, so in the shown
        // code it closes when the item image is tapped.
        purchasePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        purchasePopup.setFocusable(false);
        purchasePopup.setOutsideTouchable(false);
        View purchaseContentView = LayoutInflater.from(context).inflate(R.layout.pupup_print_pad, null);
        purchasePopup.setContentView(purchaseContentView);
        ImageView itemImg = purchaseContentView.findViewById(R.id.iv_print_pad);
        ImageView btnPrintPad = purchaseContentView.findViewById(R.id.iv_print_pad_btn);
        btnPrintPad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransactionManageActivity.class);
                startActivity(intent);
            }
        });
        itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchasePopup.dismiss();
            }
        });
        purchasePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Renders webView into a new PDF named after System.currentTimeMillis() in AppDirs.printDir,
     * then sends it as a file message to a chat session. url is only logged. type selects the
     * origin or answer title. If the conversion fails, nothing is sent.
     */
    public void sharePdfToWeChat(WXMediaMessage msg, WebView webView, String url, int type) {
        Long timeStamp = System.currentTimeMillis();
        File f = new File(AppDirs.printDir, timeStamp + ".pdf");
        try {
            // The empty file is created first to give the converter a target. If creating it
            // fails, a toast is shown and the share ends.
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.create_file_failed));
            return;
        }

        Logger.info(TAG, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(TAG, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject file = new WXFileObject();
                // When the installed app's supported API level reaches this threshold and the
                // device runs Android N or later, the file is passed as a content URI from
                // PdfUtil.getFileUri. Otherwise the raw absolute path is used.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(TAG, "shareWithPdf contentPath=" + contentPath);
                    file.filePath = contentPath;
                } else {
                    file.filePath = f.getAbsolutePath();
                }

                msg.mediaObject = file;
                if (type == TARGET_ORIGIN) {
                    msg.title = String.format(context.getResources().getString(R.string.wechat_share_file_title_origin), subject, DateUtils.formatDate(date)) + ".pdf";
                } else {
                    msg.title = String.format(context.getResources().getString(R.string.wechat_share_file_title_answer), subject, DateUtils.formatDate(date)) + ".pdf";
                }

                // The thumbnail is a bundled drawable. The description needs the child's name and
                // grade, and each falls back to an empty string when child info or that field is
                // missing.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_default_bate);
                msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                String childName = "";
                String gradeName = "";
                if (SSApplication.getChildInfo() != null) {
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                        childName = SSApplication.getChildInfo().getChildName();
                    }
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())) {
                        gradeName = SSApplication.getChildInfo().getGrade();
                    }
                }

                msg.description = String.format(context.getResources().getString(R.string.wechat_share_file_description),
                        childName, gradeName, DateUtils.formatDate(date));

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is the current time in milliseconds, and the message goes to
                // a single chat session.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }

            @Override
            public void onError() {
                Logger.info(TAG, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }

    /**
     * Shows the popup only when it exists and is not already showing. coins is reset to 0 in every
     * case, so a later focus change does not show the same reward again. For example, coins 5 and
     * task name T give the text T, a newline, and the coin string formatted with 5.
     */
    public void showCoinPopup() {
        if (coinPopup != null && !coinPopup.isShowing()) {
            MediaFileUtils.playVoice(context, "coin.mp3", false);
            TextView tvReward = coinPopup.getContentView().findViewById(R.id.tv_coin_count);
            tvReward.setText(taskName + "\n" + String.format(context.getResources().getString(R.string.training_task_coin_value), coins));
            coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = POPUP_DIM_ALPHA;
            getWindow().setAttributes(windowParams);
            // Any earlier timeout is cleared so the popup stays for a full COIN_POPUP_DURATION
            // from this show.
            if (handler.hasMessages(MSG_HIDE_COIN_POPUP)) {
                handler.removeMessages(MSG_HIDE_COIN_POPUP);
            }
            handler.sendEmptyMessageDelayed(MSG_HIDE_COIN_POPUP, COIN_POPUP_DURATION);
        }
        coins = 0;
    }

    /**
     * Does nothing if the popup is already showing, so repeated taps neither stack it nor re-dim
     * the window.
     */
    public void showDifficultyPopup() {
        if (difficultyPopup != null && !difficultyPopup.isShowing()) {
            difficultyPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = POPUP_DIM_ALPHA;
            getWindow().setAttributes(windowParams);
        }
    }

    // 显示付款窗口
    public void showPurchaseDialog() {
        // Any existing dialog is dismissed and replaced, so the dialog field holds only the latest
        // one. The first listener closes it. The second opens the transaction screen and leaves
        // the dialog open.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogHelper.createDetailDialog(context,
                context.getResources().getString(R.string.training_print_limit_man),
                "",
                true, true, new View.OnClickListener() {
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
                        Intent intent = new Intent(context, TransactionManageActivity.class);
                        startActivity(intent);
                    }
                });
    }

    // 难度选项的点击，在布局中绑定
    public void doClick(View view) {
        // Handles the three difficulty rows bound in the layout. Tapping the level that is already
        // selected returns at once, with no event and no reload. Otherwise the level is stored in
        // the current subject's field and in difficulty, and refreshDifficultyTabs redraws and
        // reloads. Example: with subject math, tapping advance sets mathDifficulty and difficulty
        // to 3. If subject matches none of the three service strings, difficulty stays unchanged
        // but the event and the reload still happen.
        int id = view.getId();
        if (id == R.id.ll_advance) {
            Logger.info(TAG, "mTvAdvance.isSelected()=" + tvAdvance.isSelected());
            if (tvAdvance.isSelected()) {
                return;
            }
            if (subject.equals(context.getResources().getString(R.string.service_subject_chinese))) {
                chineseDifficulty = 3;
                difficulty = 3;
            } else if (subject.equals(context.getResources().getString(R.string.service_subject_math))) {
                mathDifficulty = 3;
                difficulty = 3;
            } else if (subject.equals(context.getResources().getString(R.string.service_subject_english))) {
                englishDifficulty = 3;
                difficulty = 3;
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_32", "T_2", getString(R.string.training_advance))));
            refreshDifficultyTabs();
        } else if (id == R.id.ll_strengthen) {
            Logger.info(TAG, "mTvStrengthen.isSelected()=" + tvStrengthen.isSelected());
            if (tvStrengthen.isSelected()) {
                return;
            }
            if (subject.equals(context.getResources().getString(R.string.service_subject_chinese))) {
                chineseDifficulty = 2;
                difficulty = 2;
            } else if (subject.equals(context.getResources().getString(R.string.service_subject_math))) {
                mathDifficulty = 2;
                difficulty = 2;
            } else if (subject.equals(context.getResources().getString(R.string.service_subject_english))) {
                englishDifficulty = 2;
                difficulty = 2;
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_32", "T_2", getString(R.string.training_strengthen))));
            refreshDifficultyTabs();
        } else if (id == R.id.ll_basic) {
            Logger.info(TAG, "mTvBasic.isSelected()=" + tvBasic.isSelected());
            if (tvBasic.isSelected()) {
                return;
            }
            if (subject.equals(context.getResources().getString(R.string.service_subject_chinese))) {
                chineseDifficulty = 1;
                difficulty = 1;
            } else if (subject.equals(context.getResources().getString(R.string.service_subject_math))) {
                mathDifficulty = 1;
                difficulty = 1;
            } else if (subject.equals(context.getResources().getString(R.string.service_subject_english))) {
                englishDifficulty = 1;
                difficulty = 1;
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_32", "T_2", getString(R.string.training_basic))));
            refreshDifficultyTabs();
        }
    }

    /**
     * Hides the tabs for subjects the intent did not enable. This method only ever hides them and
     * never shows them again. It then resets all labels, highlights the current subject, and
     * copies that subject's stored level into difficulty before refreshDifficultyTabs runs. If
     * subject matches none of the three, the previous difficulty is kept.
     */
    private void refreshSubjectTabs() {
        // 设置显示的内容
        if (!haveChinese) {
            rlChinese.setVisibility(View.GONE);
        }
        if (!haveMath) {
            rlMath.setVisibility(View.GONE);
        }
        if (!haveEnglish) {
            rlEnglish.setVisibility(View.GONE);
        }
        tvChineseLabel.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tvMathLabel.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tvEnglishLabel.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        ivChineseCheck.setVisibility(View.INVISIBLE);
        ivMathCheck.setVisibility(View.INVISIBLE);
        ivEnglishCheck.setVisibility(View.INVISIBLE);

        if (subject.equals(getString(R.string.subject_chinese))) {
            tvChineseLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            ivChineseCheck.setVisibility(View.VISIBLE);
            difficulty = chineseDifficulty;
        } else if (subject.equals(getString(R.string.subject_math))) {
            tvMathLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            ivMathCheck.setVisibility(View.VISIBLE);
            difficulty = mathDifficulty;
        } else if (subject.equals(getString(R.string.subject_english))) {
            tvEnglishLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            ivEnglishCheck.setVisibility(View.VISIBLE);
            difficulty = englishDifficulty;
        }
        refreshDifficultyTabs();
    }

    /**
     * Clears all three tabs and highlights the one matching difficulty; no tab is highlighted when
     * the value is outside 1 to 3. It then reloads questions with containAnswer 0, so every
     * subject or difficulty change ends in a new request.
     */
    private void refreshDifficultyTabs() {
        // 处理难度选择
        tvBasic.setSelected(false);
        tvStrengthen.setSelected(false);
        tvAdvance.setSelected(false);
        tvBasic.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tvStrengthen.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tvAdvance.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        basicIndicator.setVisibility(View.INVISIBLE);
        strengthenIndicator.setVisibility(View.INVISIBLE);
        advanceIndicator.setVisibility(View.INVISIBLE);

        if (difficulty == 1) {
            tvBasic.setSelected(true);
            tvBasic.setTextColor(getResources().getColor(R.color.colorPrimary));
            basicIndicator.setVisibility(View.VISIBLE);
        } else if (difficulty == 2) {
            tvStrengthen.setSelected(true);
            tvStrengthen.setTextColor(getResources().getColor(R.color.colorPrimary));
            strengthenIndicator.setVisibility(View.VISIBLE);
        } else if (difficulty == 3) {
            tvAdvance.setSelected(true);
            tvAdvance.setTextColor(getResources().getColor(R.color.colorPrimary));
            advanceIndicator.setVisibility(View.VISIBLE);
        }
        loadQuestions(SELECT_FALSE, 1);
    }

    // ==================== Business Methods ====================

    private void loadQuestions(int hide, int method) {
        // viewOnly takes originUrl, answerUrl, printId and date from the intent and makes no
        // server call. The info row is hidden in this mode whatever the sheet version.
        if (viewOnly) {
            rlInfo.setVisibility(View.GONE);
            originUrl = getIntent().getStringExtra("originUrl");
            answerUrl = getIntent().getStringExtra("answerUrl");
            if (!TextUtils.isEmpty(originUrl)) {
                setLoadingVisible(SELECT_TRUE);
                printId = getIntent().getStringExtra("printId");
                date = getIntent().getStringExtra("date");
                // URLs from the intent and from the server are relative, so the fixed base is
                // prepended. answerUrl gets the base only when it is not empty, so an empty value
                // stays empty.
                originUrl = "https://api.practice.example/" + originUrl;
                if (!TextUtils.isEmpty(answerUrl)) {
                    answerUrl = "https://api.practice.example/" + answerUrl;
                }
                // An .html origin means both sheets are web pages, otherwise both are PDFs. PDFs
                // are cached as printId followed by 1 for the origin and 2 for the answer. For
                // example, printId 42 gives 421.pdf and 422.pdf in the print directory.
                if (originUrl.endsWith(".html")) {
                    // 加载网页
                    htmlMode = true;
                    rlPdfContainer.setVisibility(View.GONE);
                    pdfOrigin.setVisibility(View.GONE);
                    svOriginWeb.setVisibility(View.VISIBLE);
                    wvOrigin.loadUrl(originUrl);
                    wvAnswer.loadUrl(answerUrl);
                } else {
                    htmlMode = false;
                    rlPdfContainer.setVisibility(View.GONE);
                    pdfOrigin.setVisibility(View.VISIBLE);
                    svOriginWeb.setVisibility(View.GONE);
                    loadOriginPdf(originUrl, printId + "1");
                    loadAnswerPdf(answerUrl, printId + "2");
                }
            } else {
                // With no origin URL, the loading overlay is hidden and the placeholder container
                // is shown instead of a sheet.
                rlLoading.setVisibility(View.GONE);
                rlPdfContainer.setVisibility(View.VISIBLE);
                pdfOrigin.setVisibility(View.GONE);
                svOriginWeb.setVisibility(View.GONE);
                setLoadingVisible(SELECT_FALSE);
            }
        } else {
            // params is rebuilt from scratch on each call, so no key from an earlier request
            // carries over.
            params.clear();
            params.put("subject", subject);
            params.put("vipId", vipId);
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
            // hide is sent as containAnswer. refreshDifficultyTabs always passes SELECT_FALSE (0).
            params.put("containAnswer", hide);
            params.put("difficultyLevel", difficulty);
            Logger.info(TAG, "trainRecommendQuestionListV6 map=" + params.toString());
            ApiClient.getInstance().getApiService()
                    .getTrainRecommendQuestionListV6(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onResult(ResponseResult responseResult) throws Exception {
                            // Any status other than "success" shows the server's message and falls
                            // back to the placeholder state.
                            if ("success".equals(responseResult.getStatus())) {
                                CustomReturnDataV6 returnData = gson.fromJson(responseResult.getData(), CustomReturnDataV6.class);
                                Logger.info(TAG, "trainRecommendQuestionListV6 returnData=" + returnData);
                                // Recomputed on every response. The value also decides the
                                // description_date that the recycle button sends.
                                oldVersion = returnData.isIfOldVersion();
                                if (oldVersion) {
                                    rlInfo.setVisibility(View.GONE);
                                } else {
                                    rlInfo.setVisibility(View.VISIBLE);
                                }
                                // The server's pdfUrl feeds the origin side and
                                // originQuestionPdfUrl feeds the answer side.
                                originUrl = returnData.getPdfUrl();
                                answerUrl = returnData.getOriginQuestionPdfUrl();
                                if (!TextUtils.isEmpty(originUrl)) {
                                    setLoadingVisible(SELECT_TRUE);
                                    printId = returnData.getPrintingId();
                                    date = returnData.getTimestamp();
                                    originUrl = "https://api.practice.example/" + originUrl;
                                    if (!TextUtils.isEmpty(answerUrl)) {
                                        answerUrl = "https://api.practice.example/" + answerUrl;
                                    }

                                    if (originUrl.endsWith(".html")) {
                                        htmlMode = true;
                                        // 加载网页
                                        rlPdfContainer.setVisibility(View.GONE);
                                        pdfOrigin.setVisibility(View.GONE);
                                        svOriginWeb.setVisibility(View.VISIBLE);
                                        wvOrigin.loadUrl(originUrl);
                                        wvAnswer.loadUrl(answerUrl);
                                    } else {
                                        htmlMode = false;
                                        // 加载PDF
                                        rlPdfContainer.setVisibility(View.GONE);
                                        pdfOrigin.setVisibility(View.VISIBLE);
                                        svOriginWeb.setVisibility(View.GONE);

                                        // The prefix is the label text of the current difficulty,
                                        // so each level gets its own cached files. With difficulty
                                        // 2 and printId 42, the origin file is the strengthen
                                        // label followed by 421.pdf. Old-version sheets leave the
                                        // prefix out. A difficulty outside 1 to 3 gives an empty
                                        // prefix.
                                        String prefix = "";
                                        if (difficulty == 1) {
                                            prefix = context.getResources().getString(R.string.training_basic);
                                        } else if (difficulty == 2) {
                                            prefix = context.getResources().getString(R.string.training_strengthen);
                                        } else if (difficulty == 3) {
                                            prefix = context.getResources().getString(R.string.training_advance);
                                        }

                                        if (oldVersion) {
                                            loadOriginPdf(originUrl, printId + "1");
                                            loadAnswerPdf(answerUrl, printId + "2");
                                        } else {
                                            loadOriginPdf(originUrl, prefix + printId + "1");
                                            loadAnswerPdf(answerUrl, prefix + printId + "2");
                                        }
                                    }
                                } else {
                                    rlLoading.setVisibility(View.GONE);
                                    rlPdfContainer.setVisibility(View.VISIBLE);
                                    pdfOrigin.setVisibility(View.GONE);
                                    svOriginWeb.setVisibility(View.GONE);
                                    setLoadingVisible(SELECT_FALSE);
                                }
                            } else {
                                ToastUtils.showToast(context, responseResult.getMsg());
                                rlLoading.setVisibility(View.GONE);
                                rlPdfContainer.setVisibility(View.VISIBLE);
                                pdfOrigin.setVisibility(View.GONE);
                                svOriginWeb.setVisibility(View.GONE);
                                setLoadingVisible(SELECT_FALSE);
                            }
                        }
                    }, new ErrorConsumer() {
                        // Network or parsing errors end in the same placeholder state as an empty
                        // result, after the base ErrorConsumer handling.
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            setLoadingVisible(SELECT_FALSE);
                            rlLoading.setVisibility(View.GONE);
                            rlPdfContainer.setVisibility(View.VISIBLE);
                            pdfOrigin.setVisibility(View.GONE);
                            svOriginWeb.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Checks only the URL for the chosen target. buildWeChatShare then checks the local PDF path
     * and may return without a message. The share event is posted once buildWeChatShare returns.
     */
    private void shareToWeChat() {
        Logger.log(TAG, "shareH5ToWX mOriginUrl=" + originUrl
                + ", mAnswerUrl=" + answerUrl);
        // The loading dialog is closed before the checks, so an early return does not leave it
        // open.
        dismissLoading();
        if (targetType == TARGET_ORIGIN) {
            if (TextUtils.isEmpty(originUrl)) {
                ToastUtils.showToast(context, getString(R.string.url_null_toast));
                return;
            }
        } else {
            if (TextUtils.isEmpty(answerUrl)) {
                ToastUtils.showToast(context, getString(R.string.url_null_toast));
                return;
            }
        }

        buildWeChatShare();
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_32", "T_4")));
    }

    /**
     * In HTML mode the matching WebView is converted to a PDF and sent through sharePdfToWeChat.
     * In PDF mode an empty path stops the method without a message. Otherwise a file message or a
     * web link is sent directly, as decided below.
     */
    private void buildWeChatShare() {
        WXMediaMessage msg = new WXMediaMessage();

        if (targetType == TARGET_ORIGIN) {
            if (htmlMode) {
                // 网页模式
                if (TextUtils.isEmpty(originUrl)) {
                    return;
                }
                sharePdfToWeChat(msg, wvOrigin, originUrl, targetType);
            } else {
                // PDF模式
                if (TextUtils.isEmpty(originPdfPath)) {
                    return;
                }

                File file = new File(originPdfPath);
                Logger.log(TAG, "mPdfPath:" + originPdfPath);
                // The file is sent as a file only if it exists and its length is between 1 and
                // 10485758 bytes (the bound is 1024*1024*10 - 1, compared with <). A file of
                // 10485759 bytes or more, an empty file, or a missing file is shared as a link
                // instead.
                if (file.exists() && file.length() > 0 && file.length() < 1024 * 1024 * 10 - 1) {
                    Logger.log(TAG, "file exit");
                    WXFileObject wxImageObject = new WXFileObject();
                    if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String contentPath = PdfUtil.getFileUri(context, file);
                        Logger.info(TAG, "ShareFileToWeiXin contentPath=" + contentPath);
                        wxImageObject.filePath = contentPath;
                    } else {
                        wxImageObject.filePath = file.getAbsolutePath();
                    }
                    msg.mediaObject = wxImageObject;
                    msg.title = String.format(getString(R.string.wechat_share_file_title_origin), subject, DateUtils.formatDate(date)) + ".pdf";
                } else {
                    // The link fallback shares the origin URL with a fixed title and the bundled
                    // thumbnail. Its description is the formatted date, a newline and the subject.
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = originUrl;
                    msg.mediaObject = webpage;
                    msg.title = getString(R.string.wechat_share_wx_title);
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_default_bate);
                    msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                    // viewOnly uses DateUtils.formatDate and the normal screen uses
                    // formatDateShort for the same date value.
                    if (viewOnly) {
                        msg.description = DateUtils.formatDate(date) + "\n" + subject;
                    } else {
                        msg.description = DateUtils.formatDateShort(date) + "\n" + subject;
                    }
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }
        } else {
            // The answer branch mirrors the origin branch, using answerUrl, wvAnswer and
            // answerPdfPath, with the answer title in file messages.
            if (htmlMode) {
                if (TextUtils.isEmpty(answerUrl)) {
                    return;
                }
                sharePdfToWeChat(msg, wvAnswer, answerUrl, targetType);
            } else {
                if (TextUtils.isEmpty(answerPdfPath)) {
                    return;
                }

                File file = new File(answerPdfPath);
                Logger.log(TAG, "mAnswerPdfPath:" + answerPdfPath);
                if (file.exists() && file.length() > 0 && file.length() < 1024 * 1024 * 10 - 1) {
                    Logger.log(TAG, "file exit");
                    WXFileObject wxImageObject = new WXFileObject();
                    if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String contentPath = PdfUtil.getFileUri(context, file);
                        Logger.info(TAG, "ShareFileToWeiXin contentPath=" + contentPath);
                        wxImageObject.filePath = contentPath;
                    } else {
                        wxImageObject.filePath = file.getAbsolutePath();
                    }
                    msg.mediaObject = wxImageObject;
                    msg.title = String.format(getString(R.string.wechat_share_file_title_answer), subject, DateUtils.formatDate(date)) + ".pdf";
                } else {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = answerUrl;
                    msg.mediaObject = webpage;
                    msg.title = getString(R.string.wechat_share_wx_title);
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_default_bate);
                    msg.thumbData = ImageLoader.bmpToByteArray(bmp);

                    if (viewOnly) {
                        msg.description = DateUtils.formatDate(date) + "\n" + subject;
                    } else {
                        msg.description = DateUtils.formatDateShort(date) + "\n" + subject;
                    }
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }
        }
    }

    /**
     * Posts a medal record with medalId "5" for the child's vipId, or the stored vipId when no
     * child info exists. A success response changes nothing here. An error dismisses the loading
     * dialog and shows a toast.
     */
    private void awardMedal() {
        Map<String, Object> map = new HashMap<>();
        if (SSApplication.getChildInfo() != null) {
            map.put("vipId", SSApplication.getChildInfo().getVipId());
        } else {
            map.put("vipId", UserPrefs.getVipId());
        }
        map.put("medalId", "5");
        ApiClient.getInstance().getApiService()
                .addMedalTaskRecord(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult result) throws Exception {
                        "success".equals(result.getStatus());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.toast_task_failed));
                    }
                });
    }

    /**
     * Picks the URL (HTML mode) or cached PDF path (PDF mode) for the chosen target, then prints
     * in one of three ways. customPrint is used when printerStatus is 1. A network printer connect
     * is attempted when an address was parsed and retries remain. The system print service is used
     * otherwise. The connect callbacks call this method again through the Handler, so one tap can
     * run it up to four times: the first call plus three retries.
     */
    private void printDocument() {
        String printPath;
        if (targetType == TARGET_ORIGIN) {
            if (htmlMode) {
                printPath = originUrl;
            } else {
                printPath = originPdfPath;
            }
        } else {
            if (htmlMode) {
                printPath = answerUrl;
            } else {
                printPath = answerPdfPath;
            }
        }
        if (TextUtils.isEmpty(printPath)) {
            ToastUtils.showToast(context, getString(R.string.url_null_toast));
            return;
        }

        Logger.log(TAG, "Robin=" + printPath);

        // The stored device info is comma-separated, with the address in the second field. Fewer
        // than three fields leave deviceIp empty. For example, "a,b,c" gives "b", while "a,b"
        // gives an empty address.
        String info = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(TAG, "checkAndPrint getPrintPractiseDeviceInfo=" + info);
        if (!TextUtils.isEmpty(info)) {
            String[] infos = info.split(",");
            deviceIp = "";
            if (infos.length >= 3) {
                deviceIp = infos[1];
                Logger.info(TAG, "mDeviceIp=" + deviceIp);
                FTHelper.INSTANCE.checkState();
            }

            // printerStatus is shared through SSApplication. The connect callbacks below set it to
            // 1 on success, 2 on failure and 4 when the device is lost.
            if (SSApplication.printerStatus == 1) {
                // 打印机处于连接状态
                customPrint(printPath);
            } else {
                // The system print service takes over after MAX_RETRY_COUNT failed connects, or
                // when no address could be parsed.
                if (retryCount >= MAX_RETRY_COUNT || TextUtils.isEmpty(deviceIp)) {
                    // 使用手机自带打印服务打印
                    if (targetType == TARGET_ORIGIN) {
                        if (htmlMode) {
                            CommonUtils.printWebView(context, wvOrigin, TAG);
                        } else {
                            File file = new File(printPath);
                            PrintManager manager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            // PdfPrintAdapter prints the file at printPath. The document name is
                            // the file name plus ".pdf", so 421.pdf is submitted as 421.pdf.pdf.
                            manager.print("pdf print", new PdfPrintAdapter(this, printPath, file.getName() + ".pdf"), builder.build());
                        }
                    } else {
                        if (htmlMode) {
                            // The answer WebView is pointed at printPath only when it shows
                            // another page. printWebView is called right after, without waiting
                            // for that load to finish.
                            if (!printPath.equals(wvAnswer.getUrl())) {
                                wvAnswer.loadUrl(printPath);
                            }
                            CommonUtils.printWebView(context, wvAnswer, TAG);
                        } else {
                            File file = new File(printPath);
                            PrintManager manager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            manager.print("pdf print", new PdfPrintAdapter(this, printPath, file.getName() + ".pdf"), builder.build());
                        }
                    }
                } else {
                    // The connect runs on a new thread. Each callback switches to the main-thread
                    // executor, shows a toast, updates printerStatus and sends a Handler message
                    // that calls printDocument again.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FTHelper.INSTANCE.connect(deviceIp,
                                    new ConnectListener() {
                                        @Override
                                        public void onDeviceLost(final Exception e) {
                                            ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showToast(context, context.getResources().getString(R.string.device_lost) + ": " + e.getMessage());
                                                    SSApplication.printerStatus = 4;
                                                    handler.sendEmptyMessage(MSG_DEVICE_LOST);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFail(final Exception e) {
                                            ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showToast(context, context.getResources().getString(R.string.label_device_print) + ": " + e.getMessage());
                                                    SSApplication.printerStatus = 2;
                                                    handler.sendEmptyMessage(MSG_CONNECT_FAIL);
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
                                                    handler.sendEmptyMessage(MSG_PRINT_DOCUMENT);
                                                }
                                            });
                                        }
                                    });
                        }
                    }.start();
                }
            }
        } else {
            // 使用手机自带打印服务打印
            if (targetType == TARGET_ORIGIN) {
                // Reached when no device info is stored at all. It uses the same system print
                // paths as the fallback above, with no connect attempt and no change to
                // retryCount.
                if (htmlMode) {
                    CommonUtils.printWebView(context, wvOrigin, TAG);
                } else {
                    File file = new File(printPath);
                    PrintManager manager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    manager.print("pdf print", new PdfPrintAdapter(this, printPath, file.getName() + ".pdf"), builder.build());
                }
            } else {
                if (htmlMode) {
                    if (!printPath.equals(wvAnswer.getUrl())) {
                        wvAnswer.loadUrl(printPath);
                    }
                    CommonUtils.printWebView(context, wvAnswer, TAG);
                } else {
                    File file = new File(printPath);
                    PrintManager manager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    manager.print("pdf print", new PdfPrintAdapter(this, printPath, file.getName() + ".pdf"), builder.build());
                }
            }
        }
        // Posted on every call that passes the empty-path check, including the calls the Handler
        // repeats after connect attempts.
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_32", "T_5")));
    }

    // ==================== File & Network Methods ====================

    private void loadOriginPdf(final String url, final String number) {
        // Shows a loading state that cannot be cancelled and blocks taps on the PDF view until
        // MSG_PDF_LOADED arrives. The cache file is AppDirs.printDir/number.pdf. A non-empty file
        // is rendered at once, otherwise it is first downloaded to that path.
        showLoadingTextCancelable(false, "");
        pdfOrigin.setClickable(false);
        String filePath = AppDirs.printDir + "/" + number + ".pdf";
        final File file = new File(filePath);
        // A zero-length file counts as missing, so an interrupted earlier download is fetched
        // again.
        if (file.exists() && file.length() > 0) {
            originPdfPath = file.getAbsolutePath();

            rlLoading.setVisibility(View.GONE);
            pdfOrigin.setVisibility(View.VISIBLE);

            // Loading ends on a fixed 500 ms delay after rendering starts, not on a
            // render-complete callback.
            handler.sendEmptyMessageDelayed(MSG_PDF_LOADED, PDF_LOAD_DELAY);

            Logger.log(TAG, "path" + file.getAbsolutePath());
            pdfOrigin.fromFile(file).defaultPage(0)
                    .onError(new com.github.barteksc.pdfviewer.listener.OnErrorListener() {
                        // A cached file that fails to render is deleted and the method is called
                        // again. That call finds no file and downloads a fresh copy.
                        @Override
                        public void onError(Throwable error) {
                            dismissLoading();
                            Logger.log(TAG, "PDF locad error" + error.getMessage());
                            MediaFileUtils.deleteFileQuietly(file);
                            loadOriginPdf(url, number);
                        }
                    })
                    .load();

        } else {
            rlLoading.setVisibility(View.VISIBLE);
            pdfOrigin.setVisibility(View.GONE);
            pdfOrigin.setClickable(false);
            // originPdfPath is set directly in onSuccess, while all view updates in these
            // callbacks go through runOnUiThread.
            DownloadUtil.download(url, filePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(final String path) {
                    originPdfPath = path;
                    Logger.debug(TAG, "onDownloadSuccess: " + path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rlPdfContainer.setVisibility(View.GONE);
                            rlLoading.setVisibility(View.GONE);
                            pdfOrigin.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(MSG_PDF_LOADED, PDF_LOAD_DELAY);
                            pdfOrigin.fromFile(new File(path)).defaultPage(0)
                                    .onError(new com.github.barteksc.pdfviewer.listener.OnErrorListener() {
                                        // When a freshly downloaded file fails to render, it is
                                        // neither deleted nor retried; the placeholder container
                                        // is shown instead.
                                        @Override
                                        public void onError(Throwable error) {
                                            dismissLoading();
                                            rlLoading.setVisibility(View.GONE);
                                            pdfOrigin.setVisibility(View.GONE);
                                            pdfOrigin.setClickable(false);
                                            rlPdfContainer.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .load();
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    Logger.log(TAG, "onDownloading: " + progress);
                }

                // A failed download hides both loading views and the PDF view and shows the
                // placeholder. originPdfPath keeps its earlier value.
                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            rlLoading.setVisibility(View.GONE);
                            pdfOrigin.setVisibility(View.GONE);
                            pdfOrigin.setClickable(false);
                            rlPdfContainer.setVisibility(View.VISIBLE);
                            setLoadingVisible(SELECT_FALSE);
                            Logger.log(TAG, "onDownloadFailed: " + errorMsg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Only fetches the answer PDF and records its path; nothing is displayed. While a download runs
     * or after it fails answerPdfPath is null, so buildWeChatShare and printDocument stop early.
     */
    private void loadAnswerPdf(final String url, final String number) {
        // Uses the same cache naming as loadOriginPdf, so the answer file sits next to the origin
        // file and its number ends in 2 instead of 1.
        String filePath = AppDirs.printDir + "/" + number + ".pdf";
        final File file = new File(filePath);

        if (file.exists() && file.length() > 0) {
            answerPdfPath = file.getAbsolutePath();
            Logger.log(TAG, "downloadOnly mAnswerPdfPath=" + file.getAbsolutePath());
        } else {
            answerPdfPath = null;
            DownloadUtil.download(url, filePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(final String path) {
                    answerPdfPath = path;
                    Logger.debug(TAG, "onDownloadSuccess: " + path);
                }

                @Override
                public void onProgress(int progress) {
                    Logger.log(TAG, "onDownloading: " + progress);
                }

                @Override
                public void onError(String errorMsg) {
                }
            });
        }
    }

    /**
     * Serialises the current params to JSON inside a call to initWeeklySynchronousTrain and logs
     * the resulting string. onPageFinished calls it for every finished page.
     */
    private void injectInitScript() {
        String script = "javascript:initWeeklySynchronousTrain(" + BaseActivity.gson.toJson(params) + ")";
        Logger.log(TAG, "script:" + script);
    }

    /**
     * Reads all launch parameters and the answer-recycling rights. It must run after context is
     * set, because it resolves strings through it, and before initViews, which reads viewOnly and
     * showHistory.
     */
    private void readIntentExtras() {
        params = new HashMap<>();

        // Falls back to the stored user vipId when the extra is missing or empty.
        vipId = getIntent().getStringExtra("messageList_vipId");
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }

        // The subject is read from the intent's type field rather than from a named extra.
        subject = getIntent().getType();
        viewOnly = getIntent().getBooleanExtra("viewOnly", false);

        // beginTime and endTime are set only when both extras are present; otherwise they stay
        // null and timeRange stays empty. Extras A and B give the timeRange "A-B".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("begin_date")) && !TextUtils.isEmpty(getIntent().getStringExtra("end_date"))) {
            beginTime = getIntent().getStringExtra("begin_date");
            endTime = getIntent().getStringExtra("end_date");
            timeRange = getIntent().getStringExtra("begin_date") + "-" + getIntent().getStringExtra("end_date");
        }


        subject = getIntent().getType();
        // An empty type falls back to the Chinese subject string, so subject is never null after
        // this point.
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.subject_chinese);
        }
        // In viewOnly mode the intent's difficultyLevel (default 2) is stored for the current
        // subject only. refreshSubjectTabs later copies it into difficulty.
        if (viewOnly) {
            if (subject.equals(context.getResources().getString(R.string.service_subject_chinese))) {
                chineseDifficulty = getIntent().getIntExtra("difficultyLevel", 2);
            } else if (subject.equals(context.getResources().getString(R.string.service_subject_math))) {
                mathDifficulty = getIntent().getIntExtra("difficultyLevel", 2);
            } else if (subject.equals(context.getResources().getString(R.string.service_subject_english))) {
                englishDifficulty = getIntent().getIntExtra("difficultyLevel", 2);
            }
        }

        // A missing extra counts as false, and refreshSubjectTabs then hides that subject's tab.
        haveChinese = getIntent().getBooleanExtra("have_chinese", false);
        haveMath = getIntent().getBooleanExtra("have_math", false);
        haveEnglish = getIntent().getBooleanExtra("have_english", false);
        showHistory = getIntent().getBooleanExtra("show_history", false);

        // With user events disabled, all three subjects are open. Otherwise a subject opens when
        // any of the child's services for it has type 1. No child info, or no service list, leaves
        // all three closed.
        if (SSApplication.isUserEventDisabled()) {
            canAnswerChinese = true;
            canAnswerMath = true;
            canAnswerEnglish = true;
        } else {
            List<ServiceDetail> list = new ArrayList<>();
            if (SSApplication.getChildInfo() != null) {
                if (SSApplication.getChildInfo().getServerList() != null) {
                    list.addAll(SSApplication.getChildInfo().getServerList());
                }
            }
            for (ServiceDetail serviceDetail : list) {
                if (serviceDetail.getSubject().equals(context.getResources().getString(R.string.service_subject_chinese))) {
                    if (serviceDetail.getType() == SELECT_TRUE) {
                        canAnswerChinese = true;
                    }
                } else if (serviceDetail.getSubject().equals(context.getResources().getString(R.string.service_subject_math))) {
                    if (serviceDetail.getType() == SELECT_TRUE) {
                        canAnswerMath = true;
                    }
                } else if (serviceDetail.getSubject().equals(context.getResources().getString(R.string.service_subject_english))) {
                    if (serviceDetail.getType() == SELECT_TRUE) {
                        canAnswerEnglish = true;
                    }
                }
            }
        }
    }

    // ==================== Lifecycle Methods ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: context is needed by readIntentExtras, its fields by initViews,
        // and the views and Handler by the listeners and popups. The first question load happens
        // in onResume, after all of these.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_week_sync_excersize_layout);
        context = this;
        readIntentExtras();
        initViews();
        bindClickListeners();
        initPopups();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code reopens the target popup, in download mode. Any other result is
        // ignored.
        if (requestCode == ACTIVITY_REQUEST_SYNC_EXERCISE) {
            actionType = ACTION_DOWNLOAD;
            showDifficultyPopup();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Every resume runs refreshSubjectTabs, so returning from the recycle, history,
        // transaction or print preview screens reloads the question list.
        super.onResume();
        refreshSubjectTabs();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The reward from completeTask is shown only when the window gains focus while coins is
        // above 0. showCoinPopup then clears coins, so the next focus change shows nothing.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && coins > 0) {
            showCoinPopup();
        }
    }

    /**
     * Reports the task done for printId. Uses the child's vipId when child info exists, otherwise
     * the stored one. On
     * success coins and taskName are stored, and onWindowFocusChanged then shows the reward popup.
     * Errors are only logged.
     */
    public void completeTask() {
        Map<String, Object> map = new HashMap<>();
        // Identifies the finished task by taskType 4 and the current printId. A null printId is
        // still added to the map.
        map.put("taskType", 4);
        map.put("printId", printId);
        if (SSApplication.getChildInfo() != null) {
            map.put("vipId", SSApplication.getChildInfo().getVipId());
        } else {
            map.put("vipId", UserPrefs.getVipId());
        }

        // Unlike awardMedal, the JSON body is built here with gson and wrapped in a RequestBody by
        // hand.
        String jsonParams = gson.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
        ApiClient.getInstance().getApiService()
                .completeGoldTask(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult result) throws Exception {
                        Logger.debug(TAG, "completeTask=" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            // Both values come from the response's data object. Only coins decides
                            // whether onWindowFocusChanged shows the popup.
                            coins = result.getData().get("coinNum").getAsInt();
                            taskName = result.getData().get("taskName").getAsString();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.log(TAG, "doSignTask:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Printing to the connected printer goes through PrintPreviewActivity with a local PDF path.
     * In HTML mode the chosen WebView is rendered to a new timestamped PDF first, and the answer
     * WebView is pointed at printPath before that when it shows another page. In PDF mode the path
     * is handed over as it is.
     */
    public void customPrint(String printPath) {
        if (htmlMode) {
            // 将网页打印为PDF
            if (targetType == TARGET_ANSWER && !printPath.equals(wvAnswer.getUrl())) {
                wvAnswer.loadUrl(printPath);
            }
            // Same timestamp-named target file as in sharePdfToWeChat. If creating it fails, a
            // toast is shown and nothing is printed.
            Long timeStamp = System.currentTimeMillis();
            File f = new File(AppDirs.printDir, timeStamp + ".pdf");
            try {
                if (!MediaFileUtils.isFileExisting(f)) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(context, getString(R.string.create_file_failed));
                return;
            }

            Logger.info(TAG, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            // The WebView to convert is chosen by targetType. The preview screen opens only after
            // the conversion succeeds, and a failed conversion is only logged.
            PdfUtil.printWebViewToPdf(context, targetType == TARGET_ORIGIN ? wvOrigin : wvAnswer, f, new PdfUtil.PrintResultListener() {
                @Override
                public void onSuccess() {
                    Logger.info(TAG, "makePafBuyWebView onSuccess f.getAbsolutePath=" + f.getAbsolutePath());
                    Intent intent = new Intent(context, PrintPreviewActivity.class);
                    intent.putExtra("path", f.getAbsolutePath());
                    startActivity(intent);
                }

                @Override
                public void onError() {
                    Logger.info(TAG, "makePafBuyWebView mOriginUrl onFaild");
                }
            });
        } else {
            // PDF mode passes the cached file's path straight to the preview screen without
            // copying it.
            Intent intent = new Intent(context, PrintPreviewActivity.class);
            intent.putExtra("path", printPath);
            startActivity(intent);
        }
    }

    /**
     * Toggles the small loading row (llLoading), which is separate from the rlLoading overlay.
     * Posting through runOnUiThread lets download and network callbacks call it from any thread.
     * Any status other than SELECT_TRUE hides the row.
     */
    public void setLoadingVisible(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == SELECT_TRUE) {
                    llLoading.setVisibility(View.VISIBLE);
                } else {
                    llLoading.setVisibility(View.GONE);
                }
            }
        });
    }
}
