/*
 * Shows one print record received as a JSON intent extra and lets the user view, print, share or
 * delete it. The record gives two URLs, one for the original questions and one for questions with
 * answers, and the selected tab decides which one every action uses. loadContent shows `.html`
 * URLs in the WebView. Any other URL is treated as a PDF, cached under AppDirs.printDir and
 * downloaded first when the cache is missing. checkAndPrint opens PrintPreviewActivity when the
 * shared printerStatus is 1, otherwise tries a printer connection on a background thread and
 * re-enters itself through the Handler, or falls back to the system print service. Sharing sends a
 * file or a link through the WeChat SDK, and the window is dimmed while the coin popup is up.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AllowCointShowData;
import com.bralavio.fullparent.Parent.Data.WrongBookPrintRecordHistoryData;
import com.bralavio.fullparent.SSApplication;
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
import app.model.ResponseResult;
import log.Logger;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.R;

/**
 * Screen for a single print record. Most of its state is plain fields that the main thread changes
 * from click handlers, download callbacks and Handler messages.
 */
public class RevisionBookPrintDetailActivity extends BaseActivity {


    /**
     * Full-screen popup announcing a coin reward. showCoinPopup shows it and posts message 1001,
     * which closes it 3000 ms later unless the user taps it first.
     */
    private PopupWindow coinPopup;
    /**
     * Full-screen popup that is not focusable. Its two image buttons either open
     * TransactionManageActivity or dismiss the popup.
     */
    private PopupWindow sharePopup;
    private View rootView;
    /**
     * The activity window's attributes. Alpha is set to 0.6 while the coin popup shows, and either
     * popup's dismiss listener puts it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Main-thread handler driven by message codes. 1001 closes the coin popup. 1100, 1101 and 1102
     * re-run checkAndPrint for the selected tab, and the last two first add one to retryCount. 112
     * hides the loading view and makes the PDF view clickable.
     */
    private Handler handler;


    private RelativeLayout loadingLayout;
    private GifView gifLoading;
    private NestedScrollView scrollView;
    private WebView webView;
    private PDFView pdfView;
    private LinearLayout downloadLayout;
    private LinearLayout pdfLayout;

    /**
     * Whether originTab is selected decides, in every method below, which URL is used and which
     * cache file suffix (0 or 1) applies.
     */
    private TextView originTab;
    private TextView originHint;
    private TextView answerTab;
    private TextView answerHint;
    private SVGAImageView loadingAnim;
    private SVGAImageView answerAnim;
    private LinearLayout answerLayout;
    /**
     * One dialog field shared by the delete confirmation and the service dialog. Each button
     * handler dismisses it and sets it to null so the next dialog starts clean.
     */
    private Dialog dialog;

    private String tag = "RevisionBookPrintDetailActivity";

    /**
     * Parsed from the "print_data" extra in initData. initData and initViews check it for null,
     * but the other methods read it directly, so they assume the extra was present and valid.
     */
    private WrongBookPrintRecordHistoryData printData;

    private Context context;

    /**
     * Built as the fixed host prefix plus the record's relative path. For example, a path
     * "p/q.pdf" becomes prefix + "p/q.pdf". Both URLs stay null when printData is null.
     */
    private String originUrl;
    private String answerUrl;
    /**
     * Written by loadContent, previewPdf and checkAndPrint. shareToWeChat reads it to choose
     * between converting the WebView to PDF and using the cached PDF file.
     */
    private boolean isHtmlMode = false;
    /**
     * Counts reconnect rounds triggered by messages 1101 and 1102. checkAndPrint starts a new
     * connection only while this is below 3. Nothing in this class sets it back to 0, so after
     * three failed rounds later prints on this screen go straight to the system print fallback.
     */
    private int retryCount = 0;
    /**
     * IP string taken from the second comma-separated field of the saved print device info in
     * checkAndPrint. It is reset to empty on each call that finds device info.
     */
    private String deviceIp = "";
    private String placeholder = "";
    /**
     * Formatted print date. It is filled in only when shareToWeChat shares the cached PDF as a
     * file.
     */
    private String printDateText = "";
    /**
     * Path of the PDF most recently loaded into pdfView, whether from the cache or from a fresh
     * download.
     */
    private String localPdfPath;
    /**
     * Request map reused by queryCoinReward, which clears it before each call. Other requests
     * build their own local map instead.
     */
    private Map<String,Object> params;
    private String printId = "";
    /**
     * Per-subject service flags from the intent. For the matching subject, they decide whether
     * tapping answerAnim opens AnswerRecycleActivity or shows the service dialog.
     */
    private boolean haveChineseService = false;
    private boolean haveMathService = false;
    private boolean haveEnglishService = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters. initData must run before initViews, because initViews reads printData
        // to hide the answer tab. initPopups needs rootView and windowParams from initViews. The
        // handler must exist before the first content load, because loading a cached PDF posts
        // message 112.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_revision_book_print_detail);
        context = this;
        initData();
        initViews();
        initPopups();
        handler = new Handler()
        {
            @Override
            public void handleMessage(@NonNull Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    // Posted 3000 ms after the coin popup appears. The popup's dismiss listener
                    // removes it when the user closes the popup earlier.
                    case 1001:
                        coinPopup.dismiss();
                        break;
                    // Sent after a successful printer connection, which has already set
                    // printerStatus to 1, so this call goes down the preview path.
                    case 1100:
                        if (originTab.isSelected())
                        {
                            checkAndPrint(originUrl);
                        } else
                        {
                            checkAndPrint(answerUrl);
                        }
                        break;
                    // Sent when the connected device is lost, which also sets printerStatus to 4.
                    // Incrementing before the retry caps the loop, because checkAndPrint stops
                    // connecting once retryCount reaches 3.
                    case 1101:
                        retryCount += 1;
                        if (originTab.isSelected())
                        {
                            checkAndPrint(originUrl);
                        } else
                        {
                            checkAndPrint(answerUrl);
                        }
                        break;
                    // Sent when the connection attempt fails, which also sets printerStatus to 2.
                    // It follows the same counted retry as 1101.
                    case 1102:
                        retryCount += 1;
                        if (originTab.isSelected())
                        {
                            checkAndPrint(originUrl);
                        } else
                        {
                            checkAndPrint(answerUrl);
                        }
                        break;
                    // Posted 500 ms after a PDF load starts. Clicks on the PDF view stay off until
                    // then.
                    case 112:
                        dismissLoading();
                        pdfView.setClickable(true);
                        break;
                }
            }
        };
        // Simulates a tap on the original-question tab area. originTab starts unselected, so its
        // branch selects it and loads originUrl.
        findViewById(R.id.originLayout).performClick();
    }

    @Override
    protected void onDestroy()
    {
        // Drops pending delayed messages such as 1001 and 112, and any queued retries, so they
        // cannot touch views or start prints after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void initViews()
    {
        // Root of the window. It is the anchor for the coin popup's showAtLocation and the parent
        // passed to the share popup.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();

        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        gifLoading = (GifView) findViewById(R.id.gifLoading);
        gifLoading.setImageResource(R.drawable.anim_loading);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        webView = (WebView) findViewById(R.id.webView);
        CommonUtils.configureWebView(webView);

        pdfView = (PDFView) findViewById(R.id.pdfView);
        pdfView.setClickable(false);
        originTab = (TextView) findViewById(R.id.originTab);
        originHint = (TextView) findViewById(R.id.originHint);
        answerTab = (TextView) findViewById(R.id.answerTab);
        answerHint = (TextView) findViewById(R.id.answerHint);
        answerLayout = (LinearLayout) findViewById(R.id.answerLayout);
        // The answer tab is hidden when the record has no answer PDF path. answerUrl is still
        // built in that case, as the prefix plus whatever the getter returned.
        if (printData != null)
        {
            if (TextUtils.isEmpty(printData.getOriginQuestionWithAnswerPdfUrl()))
            {
                answerLayout.setVisibility(View.GONE);
            } else
            {
                answerLayout.setVisibility(View.VISIBLE);
            }
        }
        loadingAnim = findViewById(R.id.answerLoading);
        // Decoding runs asynchronously. The completion shows frame 0 and starts playback, and a
        // decode error leaves the view empty because onError does nothing.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion()
        {
            @Override
            public void onComplete(@Nullable SVGAVideoEntity item)
            {
                if (loadingAnim != null)
                {
                    loadingAnim.setVideoItem(item);
                    loadingAnim.stepToFrame(0, true);
                }
            }

            @Override
            public void onError()
            {

            }
        }, new SVGAParser.PlayCallback()
        {
            @Override
            public void onPlay(@NonNull List<? extends File> files)
            {

            }
        });
        answerAnim = findViewById(R.id.answerAnim);
        // Same asynchronous decode for the answer-recycle animation, whose tap is handled in
        // doClick.
        new SVGAParser(context).decodeFromAssets("answer_recycle.svga", new SVGAParser.ParseCompletion()
        {
            @Override
            public void onComplete(@Nullable SVGAVideoEntity item)
            {
                if (answerAnim != null)
                {
                    answerAnim.setVideoItem(item);
                    answerAnim.stepToFrame(0, true);
                }
            }

            @Override
            public void onError()
            {

            }
        }, new SVGAParser.PlayCallback()
        {
            @Override
            public void onPlay(@NonNull List<? extends File> files)
            {

            }
        });
        downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
        pdfLayout = (LinearLayout) findViewById(R.id.pdfLayout);

    }

    private void initPopups()
    {

        coinPopup = new PopupWindow(RevisionBookPrintDetailActivity.this);
        coinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fully transparent background lets the popup cover the screen while the dimmed activity
        // shows through.
        coinPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_coin_toast, null);
        coinPopup.setContentView(contentView);
        TextView coinNum = (TextView) contentView.findViewById(R.id.coinNum);
        // The number shown is fixed at 3. queryCoinReward uses the server's coinNum only to decide
        // whether to show the popup, not what it says.
        int num = 3;

        coinNum.setText(String.format(context.getResources().getString(R.string.myhomepage_coin_num), num));
        GifView goldGif = (GifView) contentView.findViewById(R.id.gifGold);
        goldGif.setSingle(true);
        goldGif.setImageResource(R.drawable.anim_gold);
        // Tapping either the number or the text closes the popup early.
        contentView.findViewById(R.id.coinNum).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (coinPopup != null && coinPopup.isShowing())
                {
                    coinPopup.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.coinText).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (coinPopup != null && coinPopup.isShowing())
                {
                    coinPopup.dismiss();
                }
            }
        });

        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Removes the pending auto-close so it cannot close a later showing of the popup
                // too soon, then undoes the dimming.
                if (handler.hasMessages(1001))
                {
                    handler.removeMessages(1001);
                }
                windowParams.alpha = 1;
                getWindow().setAttributes(windowParams);
            }
        });
        // Created focusable through the constructor and then made non-focusable, so touches
        // outside it are not consumed by it.
        sharePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setFocusable(false);
        // 设置non-PopupWindow其他地方的触摸是否能相应
        sharePopup.setOutsideTouchable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_view_pager, null);
        sharePopup.setContentView(view);
        ImageView shareHint = (ImageView) view.findViewById(R.id.shareHint);
        ImageView shareNow = (ImageView) view.findViewById(R.id.shareNow);
        shareNow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the service/transaction screen, the same target used by the service
                // dialog's second button.
                startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
        shareHint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sharePopup.dismiss();
            }
        });
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                windowParams.alpha = 1;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    private void initData()
    {
        // Runs before any view exists, so it only reads the intent. If "print_data" is missing or
        // does not parse, every URL stays null.
        params = new HashMap<>();
        haveChineseService = getIntent().getBooleanExtra("haveChineseService", false);
        haveMathService = getIntent().getBooleanExtra("haveMathService", false);
        haveEnglishService = getIntent().getBooleanExtra("haveEnglishService", false);
        String printJson = getIntent().getStringExtra("print_data");
        printData = gson.fromJson(printJson, WrongBookPrintRecordHistoryData.class);
        if (printData != null)
        {
            printId = printData.getPrintId();
            // Fixed download host. The record stores only relative paths, which are appended here.
            String downloadHost = "https://server.example/";
            originUrl = downloadHost + printData.getOriginQuestionPdfUrl();
            answerUrl = downloadHost + printData.getOriginQuestionWithAnswerPdfUrl();
            Logger.info(tag, "initData printData mOriginUrl=" + originUrl + ", mAnswerUrl=" + answerUrl);
        }
    }

    public void doClick(View view)
    {
        // Routes taps by view id. Print and share both report the task and the medal first, and
        // those network calls run in parallel with the action itself.
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // Confirmation before deleting. The first listener dismisses the dialog and calls
                // deletePrintRecord, the second only dismisses it.
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.revisionbook_print_record_cancel_hint_title), getString(R.string.revisionbook_print_record_cancel_hint_content), getString(R.string.cancel), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (dialog != null && dialog.isShowing())
                        {
                            dialog.dismiss();
                            dialog = null;
                        }
                        deletePrintRecord();
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (dialog != null && dialog.isShowing())
                        {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
                // The show happens here, after creation, and only if the helper returned a dialog
                // that is not already visible.
                if (dialog != null && !dialog.isShowing())
                {
                    dialog.show();
                }
                break;
            case R.id.share:
                // Both calls are fire-and-forget network requests. Sharing starts right away
                // without waiting for them.
                reportSignTask();
                grantMedal();
                shareToWeChat();
                break;
            case R.id.print:
                reportSignTask();
                grantMedal();
                // The tab decides the URL. An empty URL is turned into a toast inside
                // checkAndPrint.
                if (originTab.isSelected())
                {
                    checkAndPrint(originUrl);
                } else
                {
                    checkAndPrint(answerUrl);
                }
                break;
            case R.id.originLayout:
                // The guard skips reloading when the tab is already active. loadContent's PDF
                // error handler clears the selection before clicking again, so the reload still
                // happens there.
                if (!originTab.isSelected())
                {
                    originTab.setSelected(true);
                    answerTab.setSelected(false);
                    originTab.setTextColor(getResources().getColor(R.color.white));
                    originHint.setVisibility(View.VISIBLE);
                    answerTab.setTextColor(getResources().getColor(R.color.text_hint_color));
                    answerHint.setVisibility(View.INVISIBLE);
                    loadContent(originUrl);
                }
                break;
            case R.id.answerLayout:
                // Mirror of the original-tab branch. Selecting this tab changes the cache suffix
                // to 1 in every later path computation.
                if (!answerTab.isSelected())
                {
                    answerTab.setSelected(true);
                    originTab.setSelected(false);
                    originTab.setTextColor(getResources().getColor(R.color.text_hint_color));
                    originHint.setVisibility(View.INVISIBLE);
                    answerTab.setTextColor(getResources().getColor(R.color.white));
                    answerHint.setVisibility(View.VISIBLE);
                    loadContent(answerUrl);
                }
                break;
            case R.id.answerAnim:
                // The subject is compared with the localized subject names. A subject that matches
                // none of the three does nothing. A matching subject opens AnswerRecycleActivity
                // (type 103) only when its service flag is true, and shows the service dialog
                // otherwise.
                if (printData.getSubject().equals(context.getResources().getString(R.string.grademanager_subject_chinese)))
                {
                    if (haveChineseService)
                    {
                        Intent intent = new Intent(context, AnswerRecycleActivity.class);
                        intent.putExtra("mPrinID", printData.getPrintId());
                        intent.putExtra("mSubject", printData.getSubject());
                        intent.putExtra("description_date", DateUtils.formatDate(printData.getPrintDate()));
                        intent.putExtra("type", 103);
                        startActivity(intent);
                    } else
                    {
                        showServiceDialog();
                    }
                } else if (printData.getSubject().equals(context.getResources().getString(R.string.grademanager_subject_math)))
                {
                    if (haveMathService)
                    {
                        Intent intent = new Intent(context, AnswerRecycleActivity.class);
                        intent.putExtra("mPrinID", printData.getPrintId());
                        intent.putExtra("mSubject", printData.getSubject());
                        intent.putExtra("description_date", DateUtils.formatDate(printData.getPrintDate()));
                        intent.putExtra("type", 103);
                        startActivity(intent);
                    } else
                    {
                        showServiceDialog();
                    }
                } else if (printData.getSubject().equals(context.getResources().getString(R.string.grademanager_subject_english)))
                {
                    if (haveEnglishService)
                    {
                        Intent intent = new Intent(context, AnswerRecycleActivity.class);
                        intent.putExtra("mPrinID", printData.getPrintId());
                        intent.putExtra("mSubject", printData.getSubject());
                        intent.putExtra("description_date", DateUtils.formatDate(printData.getPrintDate()));
                        intent.putExtra("type", 103);
                        startActivity(intent);
                    } else
                    {
                        showServiceDialog();
                    }
                }
                break;
            default:
                break;
        }

    }

    public void showServiceDialog()
    {

        // Closes any dialog still held in the shared field before replacing it, so two dialogs
        // never stack.
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        // The first listener only closes the dialog. The second opens TransactionManageActivity
        // and leaves the dialog open.
        dialog = DialogHelper.createDetailDialog(context,context.getResources().getString(R.string.wrongbook_function_disable_message), "", true, true, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                    dialog = null;
                }

            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
    }

    /**
     * Chooses the display from the URL suffix. An `.html` URL goes to the WebView inside the
     * scroll view. Anything else, including a null or empty URL, takes the PDF path: cache check,
     * then download.
     */
    private void loadContent(String url)
    {
        // HTML mode hides every loading and download view at once, because the WebView shows its
        // own progress.
        if (!TextUtils.isEmpty(url) && url.endsWith(".html"))
        {
            isHtmlMode = true;
            loadingLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            pdfLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
            pdfView.setVisibility(View.GONE);
        } else
        {
            isHtmlMode = false;
            showLoadingTextCancelable(false, "");
            Logger.debug(tag, "download url=" + url + ", printData.getPrintingId=" + printData.getPrintId());
            // Cache name is printId with the tab digit appended as text. For example, printId "88"
            // gives "880.pdf" on the original tab and "881.pdf" on the answer tab. previewPdf,
            // shareToWeChat and checkAndPrint build the same name.
            String localPath = AppDirs.printDir + "/" + printData.getPrintId() + (!originTab.isSelected() ? 1 : 0) + ".pdf";
            File f = new File(localPath);
            // Only a non-empty cached file is trusted. A zero-length file left by a failed
            // download goes to the download branch instead.
            if (f.exists() && f.length() > 0)
            {
                Logger.debug(tag, "download file local path" + f.getAbsolutePath());
                loadingLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                pdfLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                // Clicks are enabled 500 ms later through message 112, not from a load callback.
                handler.sendEmptyMessageDelayed(112, 500);
                localPdfPath = f.getAbsolutePath();
                pdfView.fromFile(f)
                        .defaultPage(0)
                        .onError(new OnErrorListener()
                        {
                            // A cached file that cannot be opened is deleted. The tab is then
                            // unselected and clicked again so doClick's guard lets loadContent run
                            // once more, and with no file it now downloads.
                            @Override
                            public void onError(Throwable error)
                            {
                                Logger.debug(tag, "PDF locad error:" + error.getMessage());
                                MediaFileUtils.deleteFileQuietly(f);
                                if (originTab.isSelected())
                                {
                                    originTab.setSelected(false);
                                    findViewById(R.id.originLayout).performClick();
                                } else
                                {
                                    answerTab.setSelected(false);
                                    findViewById(R.id.answerLayout).performClick();
                                }
                                dismissLoading();

                            }
                        })
                        .load();
            } else
            {
                // The loading view shows and clicks are disabled until the download either renders
                // or fails.
                loadingLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                pdfView.setClickable(false);
                // The callbacks may arrive off the main thread, which is why both success and
                // failure hop to runOnUiThread before touching views.
                DownloadUtil.download(url, localPath, new DownloadUtil.DownloadListener()
                {
                    @Override
                    public void onSuccess(String path)
                    {
                        localPdfPath = path;
                        Logger.verbose(tag, "onDownloadSuccess: " + path);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loadingLayout.setVisibility(View.GONE);
                                downloadLayout.setVisibility(View.GONE);
                                pdfLayout.setVisibility(View.VISIBLE);
                                pdfView.setVisibility(View.VISIBLE);
                                handler.sendEmptyMessageDelayed(112, 500);
                                pdfView.fromFile(new File(path))
                                        .defaultPage(0)
                                        .onError(new OnErrorListener()
                                        {
                                            // A freshly downloaded file that still cannot be
                                            // opened is deleted and the download view is shown.
                                            // There is no automatic retry here, so a bad server
                                            // file cannot cause a download loop.
                                            @Override
                                            public void onError(Throwable error)
                                            {
                                                Logger.debug(tag, "PDF locad error:" + error.getMessage());
                                                MediaFileUtils.deleteFileQuietly(new File(path));
                                                pdfView.setVisibility(View.GONE);
                                                pdfView.setClickable(false);
                                                loadingLayout.setVisibility(View.GONE);
                                                downloadLayout.setVisibility(View.VISIBLE);
                                                pdfLayout.setVisibility(View.GONE);
                                                dismissLoading();

                                            }


                                        })
                                        .load();


                            }


                        });
                    }


                    @Override
                    public void onProgress(int progress)
                    {
                        Logger.debug(tag, "onDownloading: " + progress);
                    }

                    // On a download failure, the download view is shown in place of the PDF area
                    // and the loading state is cleared.
                    @Override
                    public void onError(String error)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dismissLoading();
                                loadingLayout.setVisibility(View.GONE);
                                downloadLayout.setVisibility(View.VISIBLE);
                                pdfLayout.setVisibility(View.GONE);
                                pdfView.setVisibility(View.GONE);
                                pdfView.setClickable(false);
                                Logger.debug(tag, "onDownloadFailed: " + error);
                            }
                        });
                    }
                });
            }
        }
    }

    private void grantMedal()
    {
        // Uses its own map, so it does not clear the shared params that queryCoinReward may be
        // using.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", SSApplication.getChildInfo().getVipId());
        params.put("medalId", "4");
        ApiClient.getInstance().getApi().addMedalTaskRecord(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.transformer()).subscribe(new ResponseConsumer<ResponseResult>()
        {
            @Override
            public void onResult(ResponseResult data) throws Exception
            {
                // A success status triggers nothing. Only a failed request has a visible effect,
                // through the toast below.
                if ("success".equals(data.getStatus()))
                {
                }
            }
        }, new ErrorConsumer()
        {
            @Override
            public void onError(Throwable throwable) throws Exception
            {
                super.onError(throwable);
                dismissLoading();
                ToastUtils.showToast(context, getString(R.string.timeout_error));
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Runs every time the window regains focus, including after the focusable coin popup or a
        // dialog closes. The server's answer then decides whether the popup appears again.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            if (!SSApplication.isUserEventDisabled())
            {
                queryCoinReward();
            }
        }
    }


    private void queryCoinReward()
    {
        // Clears the shared map first, so keys from an earlier call cannot leak into this request.
        // Task type 3 is the same one reportSignTask reports.
        params.clear();
        params.put("taskType", 3);
        ApiClient.getInstance().getApi().checkAllowShow(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.transformer()).subscribe(new ResponseConsumer<ResponseResult>()
        {
            @Override
            public void onResult(ResponseResult data) throws Exception
            {
                if ("success".equals(data.getStatus()))
                {
                    AllowCointShowData showData = gson.fromJson(data.getData(), AllowCointShowData.class);
                    // A positive coinNum is the only trigger for the popup. A zero or negative
                    // value, or a non-success status, shows nothing.
                    if (showData.getCoinNum() > 0)
                    {
                        showCoinPopup();
                    }
                }
            }
        }, new ErrorConsumer()
        {
            @Override
            public void onError(Throwable throwable) throws Exception
            {
                super.onError(throwable);
            }
        });
    }

    public void showCoinPopup()
    {
        // The guard keeps a repeated focus-triggered query from replaying the sound or re-dimming
        // while the popup is already up.
        if (coinPopup != null && !coinPopup.isShowing())
        {
            MediaFileUtils.playVoice(context, "coin.mp3", false);
            coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);

            if (handler.hasMessages(1001))
            {
                handler.removeMessages(1001);
            }
            // Any earlier auto-close is removed first, so the 3000 ms always counts from this
            // showing.
            handler.sendEmptyMessageDelayed(1001, 3000);

        }
    }


    public void reportSignTask()
    {
        // The JSON body is built by hand with gson, while the other requests use
        // NetworkUtils.mapToJsonBody.
        Map<String, Object> params = new HashMap<>();
        params.put("taskType", 3);
        params.put("printId",printId);
        params.put("vipId", SSApplication.getChildInfo().getVipId());
        String paramsJson = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        ApiClient.getInstance().getApi().completeGoldTask(UserPrefs.getToken(), body)
                .compose(ApiClient.transformer()).subscribe(new ResponseConsumer<ResponseResult>()
        {
            @Override
            public void onResult(ResponseResult data) throws Exception
            {
                Logger.verbose(tag, "completeTask=" + data.toString());
                // The local completed flag is set whenever any response arrives, whatever its
                // status. Network errors are only logged.
                UserPrefs.setPrintTaskCompleted(true);
            }
        }, new ErrorConsumer()
        {
            @Override
            public void onError(Throwable throwable) throws Exception
            {
                Logger.debug(tag, "doSignTask:" + throwable.getMessage());
            }
        });
    }

    private void deletePrintRecord()
    {
        // The loading overlay stays until the response or error arrives. Only a "success" status
        // closes the screen.
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printData.getPrintId());
        ApiClient.getInstance().getApi().deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.transformer()).subscribe(new ResponseConsumer<ResponseResult>()
        {
            @Override
            public void onResult(ResponseResult data) throws Exception
            {
                dismissLoading();
                if ("success".equals(data.getStatus()))
                {
                    finish();

                } else
                {
                    // For other statuses, the server's message is shown and the record stays on
                    // screen.
                    ToastUtils.showToast(context, data.getMsg());
                }
            }
        }, new ErrorConsumer()
        {
            @Override
            public void onError(Throwable throwable) throws Exception
            {
                super.onError(throwable);
                dismissLoading();
            }
        });
    }

    private void shareToWeChat()
    {
        WXMediaMessage msg = new WXMediaMessage();
        Logger.debug(tag, "mOriginUrl=" + originUrl + ", mAnswerUrl=" + answerUrl);
        String checkedUrl;
        // Uses the same tab rule as printing. An empty URL stops here with a toast, before any
        // message is built.
        if (originTab.isSelected())
        {
            checkedUrl = originUrl;
        } else
        {
            checkedUrl = answerUrl;
        }
        if (TextUtils.isEmpty(checkedUrl))
        {
            ToastUtils.showToast(context, getString(R.string.revisionbook_video_null));
            return;
        }
        // In HTML mode no cached PDF exists, so shareWithPdf prints the WebView to a new PDF and
        // sends that file asynchronously.
        if (isHtmlMode)
        {
            shareWithPdf(msg, webView, checkedUrl);

        } else
        {
            // Same cache name as loadContent, so sharing reuses the file already shown in the PDF
            // view.
            File f = new File(AppDirs.printDir + "/" + printData.getPrintId() + (!originTab.isSelected() ? 1 : 0) + ".pdf");
            Logger.debug(tag, "path:" + checkedUrl);

            // When the file is missing, empty, or 10485759 bytes or larger, a web page link to the
            // tab's URL is shared instead, with the app logo as the thumbnail and the print date
            // as the description.
            if (!f.exists() || f.length() <= 0 || f.length() >= 10485759)
            {
                WXWebpageObject webpage = new WXWebpageObject();
                if (originTab.isSelected())
                {
                    webpage.webpageUrl = originUrl;
                } else
                {
                    webpage.webpageUrl = answerUrl;
                }
                msg.mediaObject = webpage;
                msg.description = DateUtils.formatDate(printData.getPrintDate());
                Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                msg.thumbData = ImageLoader.compressBitmap(thumbBmp);
                msg.title = printData.getSubject() + "-" + printData.getPrintName() + ".pdf";
            } else
            {
                WXFileObject fileObj = new WXFileObject();
                // When the installed client's support level reaches that value and the OS is
                // Android N or newer, the file is passed as the path returned by
                // PdfUtil.getFileUri. Otherwise the raw absolute path is used.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(tag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else
                {
                    fileObj.filePath = f.getAbsolutePath();
                }
                msg.mediaObject = fileObj;

                msg.title = printData.getSubject() + "-" + printData.getPrintName() + ".pdf";
                printDateText = DateUtils.formatDate(printData.getPrintDate());
                // The title is rebuilt from resources. The original tab gives "app-revision
                // title-subject-date.pdf". The answer tab puts the answer label straight after the
                // revision title, with no dash.
                if (!answerTab.isSelected())
                {
                    msg.title = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.revisionbook_title) + "-" + printData.getSubject() + "-" + printDateText + ".pdf";
                } else
                {
                    msg.title = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.revisionbook_title) + getResources().getString(R.string.printing_content_answer) + "-" + printData.getSubject() + "-" + printDateText + ".pdf";
                }

            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A millisecond timestamp serves as a unique transaction id. The session scene sends
            // the message to a chat, not to the timeline.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }

    }

    /**
     * Writes the current WebView to a new timestamp-named PDF and shares it as a file message once
     * the conversion finishes. Each call makes a new file, so earlier exports are never
     * overwritten.
     */
    public void shareWithPdf(WXMediaMessage msg, WebView webView, String url)
    {
        Long time = System.currentTimeMillis();
        File f = new File(AppDirs.printDir, time + ".pdf");
        try
        {
            // The parent directory and the empty file are created up front. If creation throws,
            // the user sees a toast and no conversion starts.
            if (!MediaFileUtils.isFileExisting(f))
            {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e)
        {
            ToastUtils.showToast(context, getString(R.string.file_create_error));
            return;
        }
        Logger.info(tag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        // The conversion completes later through the listener, and the message is filled and sent
        // only in onSuccess. A failure is just logged, so nothing is sent.
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener()
        {
            @Override
            public void onSuccess()
            {
                Logger.info(tag, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject fileObj = new WXFileObject();
                // Applies the same client-support and Android N rule as shareToWeChat to choose
                // between a content path and a raw file path.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(tag, "shareWithPdf contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else
                {
                    fileObj.filePath = f.getAbsolutePath();
                }

                msg.mediaObject = fileObj;
                String printDate = DateUtils.formatDate(printData.getPrintDate());
                // The title format depends on the tab. Both formats take the subject and the
                // formatted print date, and both get ".pdf" appended.
                if (originTab.isSelected())
                {
                    msg.title = String.format(context.getResources().getString(R.string.wrongbook_paper_print), printData.getSubject(), printDate) + ".pdf";
                } else
                {
                    msg.title = String.format(context.getResources().getString(R.string.paper_preview_title), printData.getSubject(), printDate) + ".pdf";
                }


                //设置消息缩略图
                Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                msg.thumbData = ImageLoader.compressBitmap(thumbBmp);

                // Missing child info, or a blank name or grade, becomes an empty string, so the
                // description format always gets non-null arguments.
                String childName = "";
                String grade = "";
                if (SSApplication.getChildInfo() != null)
                {
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName()))
                    {
                        childName = SSApplication.getChildInfo().getChildName();
                    }
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade()))
                    {
                        grade = SSApplication.getChildInfo().getGrade();
                    }
                }
                msg.description = String.format(context.getResources().getString(R.string.wechat_sharefile_message), childName, grade, printDate);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }

            @Override
            public void onError()
            {
                Logger.info(tag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }


    /**
     * Produces a PDF file for the selected content and opens PrintPreviewActivity with its path.
     * HTML is printed from the WebView to a new timestamp-named file. A PDF URL uses the shared
     * cache and downloads it first when needed.
     */
    public void previewPdf(String checkedUrl)
    {
        if (checkedUrl.endsWith(".html"))
        {
            isHtmlMode = true;
            Long time = System.currentTimeMillis();
            File f = new File(AppDirs.printDir, time + ".pdf");
            try
            {
                if (!MediaFileUtils.isFileExisting(f))
                {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e)
            {
                ToastUtils.showToast(context, getString(R.string.file_create_error));
                return;
            }
            Logger.info(tag, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            // The preview opens only from onSuccess. A failed conversion is logged, and the user
            // sees no change.
            PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener()
            {
                @Override
                public void onSuccess()
                {
                    Logger.info(tag, "makePafBuyWebView onSuccess f.getAbsolutePath=" + f.getAbsolutePath());
                    Intent printIntent = new Intent(context, PrintPreviewActivity.class);
                    printIntent.putExtra("path", f.getAbsolutePath());
                    startActivity(printIntent);
                }

                @Override
                public void onError()
                {
                    Logger.info(tag, "makePafBuyWebView mOriginUrl onFaild");
                }
            });


        } else
        {
            isHtmlMode = false;
            Logger.debug(tag, "checkLocalToPrint url=" + checkedUrl + ", printData.getPrintingId=" + printData.getPrintId());
            String localPath = AppDirs.printDir + "/" + printData.getPrintId() + (!originTab.isSelected() ? 1 : 0) + ".pdf";
            File f = new File(localPath);
            // The cache rule is the same as in loadContent: a missing or zero-length file is
            // downloaded to the same path before the preview opens.
            if (!f.exists() || f.length() <= 0)
            {
                DownloadUtil.download(checkedUrl, localPath, new DownloadUtil.DownloadListener()
                {
                    @Override
                    public void onSuccess(String path)
                    {
                        Logger.verbose(tag, "onDownloadSuccess: " + path);
                        Intent printIntent = new Intent(context, PrintPreviewActivity.class);
                        // The preview gets localPath, not the callback's path. This relies on
                        // DownloadUtil writing to the path it was given.
                        printIntent.putExtra("path", localPath);
                        startActivity(printIntent);
                    }

                    @Override
                    public void onProgress(int progress)
                    {
                        Logger.debug(tag, "onDownloading: " + progress);
                    }

                    @Override
                    public void onError(String error)
                    {
                        Logger.debug(tag, "onDownloadFailed: " + error);
                    }
                });
            } else
            {
                Intent printIntent = new Intent(context, PrintPreviewActivity.class);
                printIntent.putExtra("path", localPath);
                startActivity(printIntent);
            }
        }
    }


    /**
     * Prints the selected content. With saved device info, printerStatus 1 leads to the preview.
     * Any other status triggers a background connection attempt that calls back into this method
     * through the Handler, up to three rounds. After that, or with no usable IP, the system print
     * service is used. Without saved device info, it goes straight to the system print service.
     */
    public void checkAndPrint(String checkedUrl)
    {
        if (TextUtils.isEmpty(checkedUrl))
        {
            ToastUtils.showToast(context, getString(R.string.revisionbook_video_null));
            return;
        }
        String deviceInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(tag, "checkAndPrint getPrintPractiseDeviceInfo=" + deviceInfo);
        if (!TextUtils.isEmpty(deviceInfo))
        {
            // The info must have at least three comma-separated fields, with the IP second. For
            // example, "x,y,z" gives deviceIp "y". Fewer fields leave deviceIp empty, which blocks
            // the connection attempt below.
            String[] infos = deviceInfo.split(",");
            deviceIp = "";
            if (infos.length >= 3)
            {
                deviceIp = infos[1];
                Logger.info(tag, "mDeviceIp=" + deviceIp);
                FTHelper.INSTANCE.checkState();
            }
            // printerStatus is shared application state. The connect callbacks below set it to 1,
            // 2 or 4, and only 1 counts as ready here.
            if (SSApplication.printerStatus == 1)
            {

                previewPdf(checkedUrl);

            } else
            {
                // A new connection starts only while fewer than three retry rounds have run and an
                // IP is known. Each failure callback sends 1101 or 1102, which increments the
                // count and calls this method again.
                if (retryCount < 3 && !TextUtils.isEmpty(deviceIp))
                {
                    // The connection runs on its own thread. Every callback moves back to the main
                    // thread through mainThreadExecutor before showing toasts or sending messages.
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            super.run();
                            FTHelper.INSTANCE.connect(deviceIp, new ConnectListener()
                            {

                                @Override
                                public void onDeviceLost(Exception e)
                                {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.printer_search_connection_lost) + ": " + e.getMessage());
                                            SSApplication.printerStatus = 4;
                                            handler.sendEmptyMessage(1101);
                                        }
                                    });

                                }

                                @Override
                                public void onFail(Exception e)
                                {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.printer_search_connection_fail) + ": " + e.getMessage());
                                            SSApplication.printerStatus = 2;
                                            handler.sendEmptyMessage(1102);
                                        }
                                    });

                                }

                                @Override
                                public void onSuccess()
                                {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            ToastUtils.showToast(context, "连接成功");
                                            SSApplication.printerStatus = 1;
                                            handler.sendEmptyMessage(1100);
                                        }
                                    });
                                }
                            });
                        }
                    }.start();


                } else
                {
                    // Fallback when retries are used up or no IP is known. HTML goes through
                    // CommonUtils.printWebView, and a PDF goes to the system PrintManager.
                    if (checkedUrl.endsWith(".html"))
                    {
                        isHtmlMode = true;
                        CommonUtils.printWebView(context, webView, tag);
                    } else
                    {
                        isHtmlMode = false;
                        Logger.debug(tag, "checkLocalToPrint url=" + checkedUrl + ", printData.getPrintingId=" + printData.getPrintId());
                        String localPath = AppDirs.printDir + "/" + printData.getPrintId() + (!originTab.isSelected() ? 1 : 0) + ".pdf";
                        File f = new File(localPath);
                        if (f.exists() && f.length() > 0)
                        {


                            // The cached file is printed through PdfPrintAdapter, with the file
                            // name printId + ".pdf" and no tab digit.
                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            printManager.print("test pdf print", new PdfPrintAdapter(RevisionBookPrintDetailActivity.this, localPath, printData.getPrintId() + ".pdf"),
                                    builder.build());
                        } else
                        {
                            DownloadUtil.download(checkedUrl, localPath, new DownloadUtil.DownloadListener()
                            {
                                @Override
                                public void onSuccess(String path)
                                {
                                    Logger.verbose(tag, "onDownloadSuccess: " + path);
                                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                                    // Here the tab digit is added numerically to the timestamp
                                    // before ".pdf" is appended. For example, 5000 ms on the
                                    // answer tab gives "5001.pdf", not "50001.pdf".
                                    printManager.print("test pdf print", new PdfPrintAdapter(RevisionBookPrintDetailActivity.this, localPath, System.currentTimeMillis() + (!originTab.isSelected() ? 1 : 0) + ".pdf"),
                                            builder.build());
                                }

                                @Override
                                public void onProgress(int progress)
                                {
                                    Logger.debug(tag, "onDownloading: " + progress);
                                }

                                @Override
                                public void onError(String error)
                                {
                                    // A download failure is only logged, so the print request ends
                                    // without any message to the user.
                                    Logger.debug(tag, "onDownloadFailed: " + error);
                                }
                            });


                        }

                    }
                }

            }
        } else
        {
            // With no saved device info, this goes straight to the same system-print logic as the
            // fallback above, without touching printerStatus or retryCount.
            if (checkedUrl.endsWith(".html"))
            {
                isHtmlMode = true;
                CommonUtils.printWebView(context, webView, tag);
            } else
            {
                isHtmlMode = false;
                Logger.debug(tag, "checkLocalToPrint url=" + checkedUrl + ", printData.getPrintingId=" + printData.getPrintId());
                String localPath = AppDirs.printDir + "/" + printData.getPrintId() + (!originTab.isSelected() ? 1 : 0) + ".pdf";
                File f = new File(localPath);
                if (f.exists() && f.length() > 0)
                {


                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("test pdf print", new PdfPrintAdapter(RevisionBookPrintDetailActivity.this, localPath, printData.getPrintId() + ".pdf"),
                            builder.build());
                } else
                {
                    DownloadUtil.download(checkedUrl, localPath, new DownloadUtil.DownloadListener()
                    {
                        @Override
                        public void onSuccess(String path)
                        {
                            Logger.verbose(tag, "onDownloadSuccess: " + path);
                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            // Same numeric naming as the fallback branch: the timestamp plus 0 or
                            // 1, then ".pdf".
                            printManager.print("test pdf print", new PdfPrintAdapter(RevisionBookPrintDetailActivity.this, localPath, System.currentTimeMillis() + (!originTab.isSelected() ? 1 : 0) + ".pdf"),
                                    builder.build());
                        }

                        @Override
                        public void onProgress(int progress)
                        {
                            Logger.debug(tag, "onDownloading: " + progress);
                        }

                        @Override
                        public void onError(String error)
                        {
                            Logger.debug(tag, "onDownloadFailed: " + error);
                        }
                    });


                }

            }
        }


    }


}
