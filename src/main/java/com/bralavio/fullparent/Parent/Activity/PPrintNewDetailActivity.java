/*
 * Shows one print record, or a paper generated from the wrong-question book, as either a web page
 * or a PDF, with two tabs that switch between two sources. onCreate reads the intent, builds
 * questionUrl and answerUrl or marks wrong-book mode, and then clicks the llAnswer tab. That click
 * goes through checkLocal, loadPdfUrl or generateWrongQuestionReport, and each of these picks a
 * mode by the ".html" suffix, sets isHtmlMode and toggles the same containers. PDFs are cached
 * under AppDirs.printDir by printing id and tab, so print, preview and share reuse a file that was
 * already downloaded. Printer connect results return through uiHandler, which calls checkAndPrint
 * again until it can preview or falls back to system printing.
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
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AllowCointShowData;
import com.bralavio.fullparent.Parent.Data.CustomReturnData;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.Parent.Data.ServiceDetail;
import com.bralavio.fullparent.Parent.Data.WrongQuestionUrlData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommonUtils;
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
import log.Logger;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import io.reactivex.functions.Consumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PPrintNewDetailActivity extends BaseActivity {

    private String TAG = PPrintNewDetailActivity.class.getSimpleName();

    private NestedScrollView scrollView;

    private WebView webView;
    private PDFView pdfView;
    private TextView headerTitle;

    private TextView answerTab;
    private TextView answerTabHint;
    private TextView questionTab;
    private TextView questionTabHint;
    private TextView typeOneLabel;

    private TextView recycleButton;
    private LinearLayout typeOtherRow;

    private LinearLayout answerButtonRow;

    private RelativeLayout loadingLayout;
    private GifView gifLoading;

    /**
     * Set to this at the start of onCreate, before initViews, because the SVGA parsers and popups
     * there inflate and decode with it.
     */
    private Context activityContext;
    /**
     * The window's root view, used as the anchor for coinPopup and as the initial content of
     * guidePopup.
     */
    private View rootView;
    /**
     * Parsed from the "print_pdf_data" extra only when the screen is not opened from the wrong
     * book; in wrong-book mode it stays null.
     */
    private PrintWebData printData;
    /**
     * Full URL of the second source: the host prefix chosen in onCreate plus the record's relative
     * path. It is shown when questionTab is selected and printed when answerTab is selected.
     */
    private String answerUrl;
    /**
     * Full URL of the first source. It is loaded when answerTab is selected, which is the tab
     * onCreate clicks first, and printed when the other tab is selected.
     */
    private String questionUrl;
    /**
     * Holds either an absolute file path after a PDF is shown, or a full download URL set by
     * generateReport just before loadPdfUrl runs.
     */
    private String localPdfPath;
    /**
     * Created in onCreate on the main thread. It handles message 112 after a PDF is shown, 1001 to
     * close the coin popup, and 1100 to 1102 for printer connect results.
     */
    private Handler uiHandler;

    private PopupWindow coinPopup;
    /**
     * The same attributes object returned by the window. Popups change its alpha to dim or restore
     * the screen and then write it back with setAttributes.
     */
    private WindowManager.LayoutParams windowParams;

    /**
     * Holds the single dialog on screen. Each button handler dismisses it and sets this to null,
     * so a later showLoginDialog or delete click starts fresh.
     */
    private Dialog activeDialog;

    /**
     * Starts as the record's printing id and is replaced by the id returned from generateReport.
     * completePrintTask sends this value.
     */
    private String printId;
    /**
     * Date text used in share titles. generateReport and generateWrongQuestionReport set it from
     * the server response, and shareToWeChat overwrites it with the record's creation time cut to
     * ten characters.
     */
    private String createTime = "";

    /**
     * Read from the "subject" extra only in wrong-book mode. It is used in wrong-book request
     * bodies, share titles and download file names.
     */
    private String subjectName;
    /**
     * The "type" extra in wrong-book mode. The value "1" switches the request body, the share text
     * and the download file name to the daily-exercise variant.
     */
    private String paperType;

    private PopupWindow guidePopup;
    private LinearLayout webContainer;
    private SVGAImageView loadingSvga;
    private SVGAImageView answerSvga;

    /**
     * Shown again whenever a load fails, so the user can switch tabs and retry; hidden once
     * content is on screen.
     */
    private LinearLayout answerSwitchRow;

    /**
     * Shared request map, cleared before each use by queryCoinTask, generateReport and
     * generateWrongQuestionReport. Calls that overlap on it can mix their keys.
     */
    private Map<String, Object> requestParams;

    /**
     * Loads the source for the selected tab in print-record mode for types 3 and 4. An HTML URL
     * goes straight into webView. Otherwise the cached PDF is shown if present, or
     * generateReport(type) asks the server to build one. type reaches only that request.
     */
    public void checkLocal(String imgUrl, int type) {
        Logger.e(TAG, "checkLocal url=" + imgUrl + ", webData.getPrintingId=" + printData.getPrintingId());
        // HTML mode shows scrollView with webView and hides pdfView. shareToWeChat and previewPdf
        // later read isHtmlMode to render this page to a PDF.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(".html")) {
            isHtmlMode = true;
            loadingLayout.setVisibility(View.GONE);
            answerSwitchRow.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            webView.loadUrl(imgUrl);
            pdfView.setVisibility(View.GONE);
        } else {
            isHtmlMode = false;
            // The cache file name is the printing id followed by 0 when the answer tab is
            // selected, or 1 otherwise. For example, id "A7" with the answer tab selected gives
            // printDir/A70.pdf. checkAndPrint, previewPdf and loadPdfUrl build the same name, so they all
            // share one cache file per tab.
            String pdfPath = AppDirs.printDir + "/" + printData.getPrintingId() + (answerTab.isSelected() ? 0 : 1) + ".pdf";
            final File f = new File(pdfPath);
            // A file that is missing, or that exists with zero length, counts as not cached, so an
            // empty file left by a failed write triggers a new report instead of a blank PDF.
            if (!f.exists() || f.length() <= 0) {
                generateReport(type);
            } else {
                // Loading stays up until message 112 arrives 500 ms later. That message dismisses
                // it and makes pdfView clickable.
                showLoadingTextCancelable(false, "");
                Logger.e(TAG, "file Local path=" + f.getAbsolutePath());
                loadingLayout.setVisibility(View.GONE);
                answerSwitchRow.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                uiHandler.sendEmptyMessageDelayed(112, 500);
                localPdfPath = f.getAbsolutePath();
                pdfView.fromFile(f)
                        .defaultPage(0)
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable error) {
                                Logger.e(TAG, "PDF locad error:" + error.getMessage());
                                MediaFileUtils.deleteFileQuietly(f);
                                if (answerTab.isSelected()) {
                                    answerTab.setSelected(false);
                                    findViewById(R.id.llAnswer).performClick();
                                } else {
                                    questionTab.setSelected(false);
                                    findViewById(R.id.llQuestion).performClick();
                                }
                                dismissLoading();
                            }
                        })
                        .load();
            }
        }
    }

    /**
     * Prints or previews the given source. With saved device info and a connected printer it opens
     * the preview. After three failed connects, or with no device address, it uses Android's
     * PrintManager. Otherwise it connects on a background thread and re-enters through uiHandler.
     */
    public void checkAndPrint(String printUrl, int type) {
        if (TextUtils.isEmpty(printUrl)) {
            ToastUtils.showToast(activityContext, getString(R.string.set_error_open_pdf));
            return;
        }
        // The saved device info is comma-separated. With three or more fields, the second is taken
        // as the device address; for example "a,b,c" gives mDeviceIp "b". Fewer fields leave
        // mDeviceIp empty.
        String printinfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.i(TAG, "checkAndPrint getPrintPractiseDeviceInfo=" + printinfo);
        if (!TextUtils.isEmpty(printinfo)) {
            String[] data = printinfo.split(",");
            // Cleared before parsing so an entry with too few fields cannot reuse the address from
            // an earlier call.
            mDeviceIp = "";
            if (data.length >= 3) {
                mDeviceIp = data[1];
                Logger.i(TAG, "mDeviceIp=" + mDeviceIp);
                FTHelper.INSTANCE.checkState();
            }
            // printerStatus is shared app-wide. The connect callbacks below set 1 on success, 2
            // when the printer is not found and 4 when the device is lost, so only a successful
            // connect reaches the preview.
            if (SSApplication.printerStatus == 1) {
                //已连接
                previewPdf(printUrl);
            } else if (mRetryCount >= 3 || TextUtils.isEmpty(mDeviceIp)) {
                if (printUrl.endsWith(".html")) {
                    isHtmlMode = true;
                    // HTML content is printed from what webView currently shows, so this relies on
                    // the tab having loaded its page first.
                    CommonUtils.printWebView(activityContext, webView, TAG);
                } else {
                    isHtmlMode = false;
                    Logger.e(TAG, "checkLocalToPrint url=" + printUrl + ", webData.getPrintingId=" + printData.getPrintingId());
                    String pdfPath = AppDirs.printDir + "/" + printData.getPrintingId() + (answerTab.isSelected() ? 0 : 1) + ".pdf";
                    File f = new File(pdfPath);
                    if (!f.exists() || f.length() <= 0) {
                        // The download writes to the shared cache name, so a later print, preview
                        // or share of the same tab reuses this file.
                        DownloadUtil.download(printUrl, pdfPath, new DownloadUtil.DownloadListener() {
                                    @Override
                                    public void onSuccess(String path) {
                                        Logger.d(TAG, "onDownloadSuccess: " + path);
                                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                        PrintAttributes.Builder builder = new PrintAttributes.Builder();
                                        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                                        // After a download, the document name given to
                                        // PdfPrintAdapter is built from the current time,
                                        // subjectName and the tab suffix, while a cached file is
                                        // printed under the printing id.
                                        printManager.print("test pdf print", new PdfPrintAdapter(PPrintNewDetailActivity.this, pdfPath, System.currentTimeMillis() + subjectName + (answerTab.isSelected() ? 0 : 1) + ".pdf"), builder.build());
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                        Logger.e(TAG, "onDownloading: " + progress);
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        Logger.e(TAG, "onDownloadFailed: " + errorMessage);
                                    }
                                }

                        );
                    } else {
                        // The cached file is used as is; its non-zero length was checked above.
                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                        PrintAttributes.Builder builder = new PrintAttributes.Builder();
                        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                        printManager.print("test pdf print", new PdfPrintAdapter(this, pdfPath, printData.getPrintingId() + ".pdf"), builder.build());
                    }
                }
            } else {
                // The connect runs on a new thread, and each callback posts back through
                // mainThreadExecutor before touching toasts or the handler. Every result lands in
                // uiHandler, which calls checkAndPrint again. Success then ends in the preview, and failures
                // retry until mRetryCount reaches 3.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FTHelper.INSTANCE.connect(mDeviceIp, new ConnectListener() {
                            @Override
                            public void onDeviceLost(Exception error) {
                                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(activityContext, activityContext.getResources().getString(R.string.printer_connected_faild) + ": " + error.getMessage());
                                        SSApplication.printerStatus = 4;
                                        uiHandler.sendEmptyMessage(1101);
                                    }
                                });
                            }

                            @Override
                            public void onFail(Exception error) {
                                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(activityContext, activityContext.getResources().getString(R.string.printer_not_found) + ": " + error.getMessage());
                                        SSApplication.printerStatus = 2;
                                        uiHandler.sendEmptyMessage(1102);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {
                                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(activityContext, "连接成功");
                                        SSApplication.printerStatus = 1;
                                        uiHandler.sendEmptyMessage(1100);
                                    }
                                });
                            }
                        });
                    }
                }.start();
            }
        } else {
            // With no saved device info at all, printing goes straight to the system print path,
            // with the same HTML and PDF handling as the branch for exhausted retries.
            if (printUrl.endsWith(".html")) {
                isHtmlMode = true;
                CommonUtils.printWebView(activityContext, webView, TAG);
            } else {
                isHtmlMode = false;
                Logger.e(TAG, "checkLocalToPrint url=" + printUrl + ", webData.getPrintingId=" + printData.getPrintingId());
                String pdfPath = AppDirs.printDir + "/" + printData.getPrintingId() + (answerTab.isSelected() ? 0 : 1) + ".pdf";
                File f = new File(pdfPath);
                if (!f.exists() || f.length() <= 0) {
                    DownloadUtil.download(printUrl, pdfPath, new DownloadUtil.DownloadListener() {
                                @Override
                                public void onSuccess(String path) {
                                    Logger.d(TAG, "onDownloadSuccess: " + path);
                                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                                    printManager.print("test pdf print", new PdfPrintAdapter(PPrintNewDetailActivity.this, pdfPath, System.currentTimeMillis() + subjectName + (answerTab.isSelected() ? 0 : 1) + ".pdf"), builder.build());
                                }

                                @Override
                                public void onProgress(int progress) {
                                    Logger.e(TAG, "onDownloading: " + progress);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    Logger.e(TAG, "onDownloadFailed: " + errorMessage);
                                }
                            }

                    );
                } else {
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("test pdf print", new PdfPrintAdapter(this, pdfPath, printData.getPrintingId() + ".pdf"), builder.build());
                }
            }
        }
    }

    /**
     * Reports a finished task of type 3 for this print record and the current child. A successful
     * response sets the local print-task flag. Failures are only logged, and it does nothing when
     * user events are disabled.
     */
    public void completePrintTask() {
        if (SSApplication.isUserEventDisabled()) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("taskType", 3);
        map.put("printId", printId);
        // The vipId comes from the current child when one is set, and from stored preferences
        // otherwise.
        map.put("vipId", SSApplication.getChildInfo() == null ? UserPrefs.getVipId() : SSApplication.getChildInfo().getVipId());

        String allJson = BaseActivity.gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (allJson));
        ApiClient.getInstance()
                .getService()
                .completeGoldTask(UserPrefs.getToken(), body)
                .compose(ApiClient.schedulersTransformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.d(TAG, "completeTask=" + result.toString());
                        UserPrefs.setPrintTaskCompleted(true);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        Logger.e(TAG, "doSignTask:" + error.getMessage());
                    }
                });
    }

    /**
     * Dispatches clicks by view id. Both tabs, print, share, delete, back, recycle and the answer
     * animation are routed here.
     */
    public void doClick(View v) {

        switch (v.getId()) {

            // A reclaimed record opens the result screen. Otherwise it opens the recycle screen
            // with the printing id. Both get pushId and pushtype, and pushtype defaults to "0"
            // when "print_pdf_number" is empty.
            case R.id.tvRecycle:
                Intent recycleIntent = new Intent();
                if (printData.isReclaimed()) {
                    recycleIntent.setClass(activityContext, PCheckReseltActivity.class);
                } else {
                    recycleIntent.setClass(activityContext, AnswerRecycleActivity.class);
                    recycleIntent.putExtra("mPrinID", printData.getPrintingId());
                }
                recycleIntent.putExtra("pushId", printData.getPrintingId());
                recycleIntent.putExtra("pushtype", TextUtils.isEmpty(getIntent().getStringExtra("print_pdf_number")) ? "0" : getIntent().getStringExtra("print_pdf_number"));
                recycleIntent.setType(printData.getFileName());
                // onActivityResult checks for a result code of 7007, so returning from this screen
                // with that result marks the record reclaimed.
                startActivityForResult(recycleIntent, 7007);
                break;
            // The record's subject is compared with the three subject strings from resources. A
            // subject with its service flag set opens the recycle screen with type 103 in revision
            // mode or 2 otherwise. Without the flag it shows the login dialog. Any other subject
            // does nothing.
            case R.id.svgaAnswer:
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!fromRevision ? "P_30" : "P_69", "T_1")));
                if (printData.getSubject().equals(activityContext.getResources().getString(R.string.answer_math))) {
                    if (mathServed) {
                        Intent mathIntent = new Intent(activityContext, AnswerRecycleActivity.class);
                        mathIntent.putExtra("mPrinID", printData.getPrintingId());
                        mathIntent.putExtra("mSubject", printData.getSubject());
                        if (fromRevision) {
                            mathIntent.putExtra("type", 103);
                        } else {
                            mathIntent.putExtra("type", 2);
                        }
                        startActivity(mathIntent);
                    } else {
                        showLoginDialog();
                    }
                } else if (printData.getSubject().equals(activityContext.getResources().getString(R.string.answer_english))) {
                    if (englishServed) {
                        Intent englishIntent = new Intent(activityContext, AnswerRecycleActivity.class);
                        englishIntent.putExtra("mPrinID", printData.getPrintingId());
                        englishIntent.putExtra("mSubject", printData.getSubject());
                        if (fromRevision) {
                            englishIntent.putExtra("type", 103);
                        } else {
                            englishIntent.putExtra("type", 2);
                        }
                        startActivity(englishIntent);
                    } else {
                        showLoginDialog();
                    }
                } else if (printData.getSubject().equals(activityContext.getResources().getString(R.string.answer_chinese))) {
                    if (chineseServed) {
                        Intent chineseIntent = new Intent(activityContext, AnswerRecycleActivity.class);
                        chineseIntent.putExtra("mPrinID", printData.getPrintingId());
                        chineseIntent.putExtra("mSubject", printData.getSubject());
                        if (fromRevision) {
                            chineseIntent.putExtra("type", 103);
                        } else {
                            chineseIntent.putExtra("type", 2);
                        }
                        startActivity(chineseIntent);
                    } else {
                        showLoginDialog();
                    }
                }
                break;
            // The answerTab tab maps to questionUrl, content type 0 and cache suffix 0; the
            // questionTab tab maps to answerUrl, type 1 and suffix 1. Clicking a tab that is
            // already selected does nothing.
            case R.id.llAnswer:
                if (!answerTab.isSelected()) {
                    answerTab.setSelected(true);
                    questionTab.setSelected(false);
                    answerTab.setTextColor(getResources().getColor(R.color.colorAllWhite));
                    answerTabHint.setVisibility(View.VISIBLE);
                    questionTab.setTextColor(getResources().getColor(R.color.colorAssitAll));
                    questionTabHint.setVisibility(View.INVISIBLE);
                    // In wrong-book mode every tab switch asks the server again, because
                    // wrong-book papers are not cached under a fixed name.
                    if (fromWrongBook) {
                        generateWrongQuestionReport(0);
                    } else {
                        Logger.e(TAG, "web:" + questionUrl);
                        // Types 3 and 4 go through checkLocal, which can request a fresh report when
                        // nothing is cached; other types download the URL directly.
                        if (printData.getType() == 3 || printData.getType() == 4) {
                            checkLocal(questionUrl, 0);
                        } else {
                            loadPdfUrl(questionUrl);
                        }
                    }
                }
                break;
            // answerButtonRow is this same llQuestion view, so when onCreate hides it because the
            // record has no answer URL, this tab cannot be clicked.
            case R.id.llQuestion:
                if (!questionTab.isSelected()) {
                    questionTab.setSelected(true);
                    answerTab.setSelected(false);
                    answerTab.setTextColor(getResources().getColor(R.color.colorAssitAll));
                    answerTabHint.setVisibility(View.INVISIBLE);
                    questionTab.setTextColor(getResources().getColor(R.color.colorAllWhite));
                    questionTabHint.setVisibility(View.VISIBLE);
                    if (fromWrongBook) {
                        generateWrongQuestionReport(1);
                    } else {
                        if (printData.getType() == 3 || printData.getType() == 4) {
                            checkLocal(answerUrl, 1);
                        } else {
                            loadPdfUrl(answerUrl);
                        }
                    }
                }
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnDelete:
                // Both buttons post the same user event and close the dialog. Only the second
                // listener also calls deletePrintRecord.
                Dialog deleteDialog = DialogHelper.createSimpleDialog(activityContext, getString(R.string.tempory_delete_design), getString(R.string.tempory_delete_no), getString(R.string.tempory_delete_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(fromRevision ? "P_69" : "P_30", "T_2", "Y")));
                        if (null != activeDialog && activeDialog.isShowing()) {
                            activeDialog.dismiss();
                            activeDialog = null;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != activeDialog && activeDialog.isShowing()) {
                            activeDialog.dismiss();
                            activeDialog = null;
                        }
                        //确定删除
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(fromRevision ? "P_69" : "P_30", "T_2", "Y")));
                        deletePrintRecord();
                    }
                });
                // The dialog is stored in activeDialog before it is shown, so both button
                // handlers can dismiss it and clear the field.
                activeDialog = deleteDialog;
                if ((null != deleteDialog) && !deleteDialog.isShowing()) {
                    activeDialog.show();
                }

                break;
            // Both task reports are sent before sharing starts and do not depend on whether the
            // share succeeds.
            case R.id.llShare:
                //分享
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!fromRevision ? "P_30" : "P_69", "T_3")));
                completePrintTask();
                completeMedalTask();
                shareToWeChat();
                break;
            // The print source is the one opposite the selected tab: with answerTab selected,
            // answerUrl is printed, otherwise questionUrl.
            case R.id.llPrint:
                //打印
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!fromRevision ? "P_30" : "P_69", "T_4")));
                completePrintTask();
                completeMedalTask();
                if (answerTab.isSelected()) {
                    checkAndPrint(questionUrl, 1);
                } else {
                    checkAndPrint(answerUrl, 0);
                }
                break;
        }
    }

    /**
     * Sends the current content to a WeChat chat. HTML content is rendered by sharePdf. A PDF file
     * between 1 byte and just under 10 MB is sent as a file. Otherwise a web link to the remote
     * URL is sent.
     */
    private void shareToWeChat() {
        WXMediaMessage msg = new WXMediaMessage();
        String tempUrl = "";

        Logger.e(TAG, "mFromWrongBook=" + fromWrongBook + ", mFinalUrl=" + finalUrl + ", mOriginUrl=" + questionUrl + ", mAnswerUrl=" + answerUrl);

        // In wrong-book mode finalUrl is either the remote HTML URL or, after loadPdfUrl finishes
        // a download, the local PDF path.
        if (fromWrongBook) {
            tempUrl = finalUrl;
        } else {
            if (answerTab.isSelected()) {
                tempUrl = questionUrl;
            } else {
                tempUrl = answerUrl;
            }
            // For PDFs the remote URL is swapped for the cache path of the selected tab, so only a
            // file that was actually downloaded can be sent as a file.
            if (!isHtmlMode) {
                tempUrl = AppDirs.printDir + "/" + printData.getPrintingId() + (answerTab.isSelected() ? 0 : 1) + ".pdf";
            }
        }
        // Empty happens when nothing has loaded yet, for example when generateWrongQuestionReport
        // cleared finalUrl and its request failed.
        if (TextUtils.isEmpty(tempUrl)) {
            ToastUtils.showToast(activityContext, getString(R.string.set_error_open_pdf));
            return;
        }
        if (isHtmlMode) {
            sharePdf(msg, webView, tempUrl, fromWrongBook);
        } else {
            File file = new File(tempUrl);
            Logger.e(TAG, "path:" + tempUrl);
            // The upper bound is 1024 * 1024 * 10 - 1 = 10485759 bytes. A file of that size or
            // larger, a missing file, or an empty one is shared as a link instead of a file.
            if (!file.exists() || file.length() <= 0 || file.length() >= 1024 * 1024 * 10 - 1) {
                if (fromWrongBook) {
                    WXWebpageObject textObj = new WXWebpageObject();
                    textObj.webpageUrl = tempUrl;
                    msg.mediaObject = textObj;
                    // A paperType of "1" puts the daily-exercise label in the title. Any other
                    // value puts subjectName in the description and title.
                    if (!TextUtils.isEmpty(paperType) && paperType.equals("1")) {
                        msg.description = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.wrong_question_check) + "\n";
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                        msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                        msg.title = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.wrong_question_check) + "-" + getResources().getString(R.string.daily_exercise) + ".pdf";
                    } else {
                        msg.description = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.wrong_question_check) + "\n" + subjectName;
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                        msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                        msg.title = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.wrong_question_check) + "-" + subjectName + ".pdf";
                    }

                } else {
                    WXWebpageObject textObj = new WXWebpageObject();
                    // The link is the remote URL of the selected tab, not the cache path placed in
                    // tempUrl above.
                    if (answerTab.isSelected()) {
                        textObj.webpageUrl = questionUrl;
                    } else {
                        textObj.webpageUrl = answerUrl;
                    }
                    msg.mediaObject = textObj;
                    msg.description = printData.getCreateTime() + "\n" + printData.getSubject();
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                    msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                    msg.title = printData.getFileName() + ".pdf";
                }
            } else {
                WXFileObject fileObj = new WXFileObject();
                // A content URI from PdfUtil.getFileUri is used when the installed WeChat reports
                // a support level at or above this constant and the device runs Android 7.0 (N) or
                // later. Otherwise the raw file path is sent.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(activityContext, file);
                    Logger.i(TAG, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else {
                    fileObj.filePath = tempUrl;
                }
                msg.mediaObject = fileObj;
                // The titles set in this block are replaced by the block below; only the
                // description and thumbnail set here reach the message.
                if (fromWrongBook) {
                    if (!TextUtils.isEmpty(paperType) && paperType.equals("1")) {
                        msg.description = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.wrong_question_check) + "\n";
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                        msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                        msg.title = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.wrong_question_check) + "-" + getResources().getString(R.string.daily_exercise) + ".pdf";
                    } else {
                        msg.description = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.wrong_question_check) + "\n" + subjectName;
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                        msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                        msg.title = getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.wrong_question_check) + "-" + subjectName + ".pdf";
                    }
                } else {
                    msg.title = printData.getFileName() + ".pdf";
                }
                // The title differs only by whether questionTab is selected, which adds the
                // question_print1 text.
                if (fromWrongBook) {
                    if (!questionTab.isSelected()) {
                        msg.title = getResources().getString(R.string.app_name) + "-" + subjectName + getResources().getString(R.string.wrong_question_to_auto_create) + "-" + createTime + ".pdf";
                    } else {
                        msg.title = getResources().getString(R.string.app_name) + "-" + subjectName + getResources().getString(R.string.wrong_question_to_auto_create) + getResources().getString(R.string.question_print1) + "-" + createTime + ".pdf";
                    }
                } else {
                    // Needs a creation time of at least ten characters, or substring throws. The
                    // cut value also overwrites the createTime field used by later shares.
                    createTime = printData.getCreateTime().substring(0, 10);
                    if (!questionTab.isSelected()) {
                        msg.title = getResources().getString(R.string.app_name) + "-" + printData.getSubject() + getResources().getString(R.string.wrong_question_to_auto_create) + "-" + createTime + ".pdf";
                    } else {
                        msg.title = getResources().getString(R.string.app_name) + "-" + printData.getSubject() + getResources().getString(R.string.wrong_question_to_auto_create) + getResources().getString(R.string.question_print1) + "-" + createTime + ".pdf";
                    }
                }
            }
            // The transaction id is the current time in milliseconds, and the scene sends to a
            // single chat.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }

    /**
     * Opens PrintPreviewActivity with a PDF path. An HTML source is first rendered from webView
     * into a new file. A PDF source uses the cached file for the selected tab or downloads it
     * first. Render and download failures are only logged.
     */
    public void previewPdf(String printUrl) {
        if (printUrl.endsWith(".html")) {
            isHtmlMode = true;
            Long current = System.currentTimeMillis();
            // The name is the current time in milliseconds, so each preview renders to a new file
            // instead of overwriting an earlier one.
            File f = new File(AppDirs.printDir, current + ".pdf");
            try {
                if (!MediaFileUtils.isFileExisting(f)) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(activityContext, getString(R.string.set_error_open_file));
                return;
            }
            Logger.i(TAG, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            PdfUtil.printWebViewToPdf(activityContext, webView, f, new PdfUtil.PrintResultListener() {
                @Override
                public void onSuccess() {
                    Logger.i(TAG, "makePafBuyWebView onSuccess f.getAbsolutePath=" + f.getAbsolutePath());
                    Intent startIntent = new Intent(activityContext, PrintPreviewActivity.class);
                    startIntent.putExtra("path", f.getAbsolutePath());
                    startActivity(startIntent);
                }

                @Override
                public void onError() {
                    Logger.i(TAG, "makePafBuyWebView mOriginUrl onFaild");
                }
            });
        } else {
            isHtmlMode = false;
            Logger.e(TAG, "checkLocalToPrint url=" + printUrl + ", webData.getPrintingId=" + printData.getPrintingId());
            String pdfPath = AppDirs.printDir + "/" + printData.getPrintingId() + (answerTab.isSelected() ? 0 : 1) + ".pdf";
            File f = new File(pdfPath);
            if (!f.exists() || f.length() <= 0) {
                // Preview opens only after the download succeeds, with the same cache path later
                // reused by print and share.
                DownloadUtil.download(printUrl, pdfPath, new DownloadUtil.DownloadListener() {
                            @Override
                            public void onSuccess(String path) {
                                Logger.d(TAG, "onDownloadSuccess: " + path);
                                Intent startIntent = new Intent(activityContext, PrintPreviewActivity.class);
                                startIntent.putExtra("path", pdfPath);
                                startActivity(startIntent);
                            }

                            @Override
                            public void onProgress(int progress) {
                                Logger.e(TAG, "onDownloading: " + progress);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                Logger.e(TAG, "onDownloadFailed: " + errorMessage);
                            }
                        }

                );
            } else {
                Intent startIntent = new Intent(activityContext, PrintPreviewActivity.class);
                startIntent.putExtra("path", pdfPath);
                startActivity(startIntent);
            }
        }

    }

    /**
     * Renders mWebView into a new timestamped PDF and, once rendering succeeds, fills msg with the
     * file, a formatted title, a thumbnail and a description before sending it to a chat. url is
     * only logged.
     */
    public void sharePdf(WXMediaMessage msg, WebView mWebView, String url, boolean wrongquestion) {
        Long current = System.currentTimeMillis();
        File f = new File(AppDirs.printDir, current + ".pdf");
        try {
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(activityContext, getString(R.string.set_error_open_file));
            return;
        }
        Logger.i(TAG, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(activityContext, mWebView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.i(TAG, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject fileObj = new WXFileObject();
                // Chooses between a content URI and a raw file path with the same test as
                // shareToWeChat.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(activityContext, f);
                    Logger.i(TAG, "shareWithPdf contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else {
                    fileObj.filePath = f.getAbsolutePath();
                }
                msg.mediaObject = fileObj;
                // Wrong-book titles use subjectName and the createTime field, and the share_title
                // format is chosen when questionTab is selected. Child name and grade default to
                // empty strings when no child or value is set.
                if (wrongquestion) {
                    String childName = "";
                    String grade = "";
                    if (!TextUtils.isEmpty(paperType) && paperType.equals("1")) {
                        if (questionTab.isSelected()) {
                            msg.title = String.format(activityContext.getResources().getString(R.string.share_title), subjectName, createTime) + ".pdf";
                        } else {
                            msg.title = String.format(activityContext.getResources().getString(R.string.share_title_1), subjectName, createTime) + ".pdf";
                        }
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                        msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                        if (null != SSApplication.getChildInfo()) {
                            if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                                childName = SSApplication.getChildInfo().getChildName();
                            }
                            if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())) {
                                grade = SSApplication.getChildInfo().getGrade();
                            }
                        }
                        msg.description = String.format(activityContext.getResources().getString(R.string.share_description), childName, grade, createTime);
                    } else {
                        if (questionTab.isSelected()) {
                            msg.title = String.format(activityContext.getResources().getString(R.string.share_title), subjectName, createTime) + ".pdf";
                        } else {
                            msg.title = String.format(activityContext.getResources().getString(R.string.share_title_1), subjectName, createTime) + ".pdf";
                        }
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                        msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                        if (null != SSApplication.getChildInfo()) {
                            if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                                childName = SSApplication.getChildInfo().getChildName();
                            }
                            if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())) {
                                grade = SSApplication.getChildInfo().getGrade();
                            }
                        }
                        msg.description = String.format(activityContext.getResources().getString(R.string.share_description), childName, grade, createTime);
                    }
                } else {
                    //自己生成的名称
                    String createTime = "";
                    String childName = "";
                    String grade = "";
                    // Only creation times of at least ten characters are cut, so a shorter or
                    // empty value leaves an empty date instead of throwing.
                    if (!TextUtils.isEmpty(printData.getCreateTime()) && printData.getCreateTime().length() >= 10) {
                        createTime = printData.getCreateTime().substring(0, 10);
                    }
                    // This branch chooses the formats the other way round: share_title_1 when
                    // answerTab is selected, share_title otherwise.
                    if (answerTab.isSelected()) {
                        msg.title = String.format(activityContext.getResources().getString(R.string.share_title_1), printData.getSubject(), createTime) + ".pdf";
                    } else {
                        msg.title = String.format(activityContext.getResources().getString(R.string.share_title), printData.getSubject(), createTime) + ".pdf";
                    }
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                    msg.thumbData = ImageLoader.bmpToByteArray(bmp);
                    if (null != SSApplication.getChildInfo()) {
                        if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                            childName = SSApplication.getChildInfo().getChildName();
                        }
                        if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())) {
                            grade = SSApplication.getChildInfo().getGrade();
                        }
                    }
                    // The description receives the full creation time, not the ten-character date
                    // used in the title.
                    msg.description = String.format(activityContext.getResources().getString(R.string.share_description), childName, grade, printData.getCreateTime());
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }

            @Override
            public void onError() {
                Logger.i(TAG, "makePafBuyWebView mOriginUrl onFaild");
            }
        });

    }

    /**
     * Shows the coin reward popup only when it is not already showing, dims the window to alpha
     * 0.6 and schedules message 1001 to close it after 3 seconds.
     */
    public void showCoinPopup() {
        if (coinPopup != null && !coinPopup.isShowing()) {
            MediaFileUtils.playVoice(activityContext, "coin.mp3", false);
            coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
            // Removing any pending 1001 first leaves only one scheduled close, so a popup shown
            // again waits a full 3 seconds.
            if (uiHandler.hasMessages(1001)) {
                uiHandler.removeMessages(1001);
            }
            uiHandler.sendEmptyMessageDelayed(1001, 3000);
        }
    }

    /**
     * Matches on the result code, not the request code. A 7007 result sets the record as reclaimed
     * before refreshState, so the next recycle click opens the result screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e(TAG, "resultCode:" + resultCode);
        if (resultCode == 7007) {
            printData.setReclaimed(true);
            refreshState();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records progress for medal "4" for the current child. A failed request dismisses loading and
     * shows a failure toast. It does nothing when user events are disabled.
     */
    private void completeMedalTask() {
        if (SSApplication.isUserEventDisabled()) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("vipId", SSApplication.getChildInfo() == null ? UserPrefs.getVipId() : SSApplication.getChildInfo().getVipId());
        map.put("medalId", "4");
        ApiClient.getInstance()
                .getService()
                .addMedalTaskRecord(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.schedulersTransformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        "success".equals(result.getStatus());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);
                        dismissLoading();
                        ToastUtils.showToast(activityContext, getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Order matters here: views and popups must exist before intent handling toggles them.
     * readIntentExtras needs printData parsed. requestParams and uiHandler must exist before the
     * final tab click starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pprint_new_detail);
        activityContext = this;
        initViews();
        initPopups();
        // The wrong-book flag is read here to pick the layout and again in readIntentExtras.
        // Wrong-book mode hides delete and recycle and shows both tabs.
        fromWrongBook = getIntent().getBooleanExtra("from_wrong_book", false);
        if (fromWrongBook) {
            findViewById(R.id.btnDelete).setVisibility(View.GONE);
            answerButtonRow.setVisibility(View.VISIBLE);
            typeOneLabel.setVisibility(View.GONE);
            typeOtherRow.setVisibility(View.VISIBLE);
            recycleButton.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        } else {
            Logger.e(TAG, getIntent().getStringExtra("print_pdf_data"));
            printData = BaseActivity.gson.fromJson(getIntent().getStringExtra("print_pdf_data"), PrintWebData.class);
            printId = printData.getPrintingId();
            // With no answer PDF path, the llQuestion view (answerButtonRow) is hidden, leaving
            // only the first tab.
            if (TextUtils.isEmpty(printData.getOriginQuestionWithAnswerPdfUrl())) {
                answerButtonRow.setVisibility(View.GONE);
            } else {
                answerButtonRow.setVisibility(View.VISIBLE);
            }
            // Type 9 records use a different host prefix. Both URLs are that prefix joined to the
            // record's relative paths, so an empty path gives the bare prefix.
            if (printData.getType() == 9) {
                questionUrl = "https://img.learning.example/" + printData.getOriginQuestionPdfUrl();
                answerUrl = "https://img.learning.example/" + printData.getOriginQuestionWithAnswerPdfUrl();
            } else {
                questionUrl = "https://api.learning.example/" + printData.getOriginQuestionPdfUrl();
                answerUrl = "https://api.learning.example/" + printData.getOriginQuestionWithAnswerPdfUrl();
            }
            if (printData.getType() == 1) {
                typeOneLabel.setVisibility(View.VISIBLE);
                typeOtherRow.setVisibility(View.GONE);
            } else {
                typeOneLabel.setVisibility(View.GONE);
                typeOtherRow.setVisibility(View.VISIBLE);
            }
            // A "print_pdf_number" of "-1" also hides the content container. The recycle button is
            // hidden in both branches.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("print_pdf_number")) && "-1".equals(getIntent().getStringExtra("print_pdf_number"))) {
                recycleButton.setVisibility(View.GONE);
                webContainer.setVisibility(View.GONE);
            } else {
                recycleButton.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
            }
        }
        readIntentExtras();

        requestParams = new HashMap<>();
        // 112: PDF shown, 1001: close coin popup, 1100-1102: printer connection results
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 112 follows each PDF load by 500 ms and ends the loading state.
                if (msg.what == 112) {
                    dismissLoading();
                    pdfView.setClickable(true);
                } else if (msg.what == 1001) {
                    coinPopup.dismiss();
                } else if (msg.what == 1100) {
                    if (answerTab.isSelected()) {
                        checkAndPrint(questionUrl, 1);
                    } else {
                        checkAndPrint(answerUrl, 0);
                    }
                } else if (msg.what == 1101) {
                    mRetryCount = mRetryCount + 1;
                    if (answerTab.isSelected()) {
                        checkAndPrint(questionUrl, 1);
                    } else {
                        checkAndPrint(answerUrl, 0);
                    }
                } else if (msg.what == 1102) {
                    mRetryCount = mRetryCount + 1;
                    if (answerTab.isSelected()) {
                        checkAndPrint(questionUrl, 1);
                    } else {
                        checkAndPrint(answerUrl, 0);
                    }
                }
            }
        };
        refreshState();
        // answerTab starts unselected, so this click passes doClick's guard and loads the first
        // tab.
        findViewById(R.id.llAnswer).performClick();
    }

    @Override
    protected void onDestroy() {
        // Drops pending 112, 1001 and connect-result messages so none of them touch views or call
        // checkAndPrint after the activity is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on every gain of focus, including when a dialog or popup closes, so the coin check can
     * repeat. A popup already showing is not shown twice.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (!SSApplication.isUserEventDisabled()) {
                queryCoinTask();
            }
        }
    }

    private void refreshState() {
    }

    /**
     * Asks whether task type 3 has a coin reward to show. The popup appears only for a successful
     * response with a coin count above zero, and errors are passed to the base consumer.
     */
    private void queryCoinTask() {
        requestParams.clear();
        requestParams.put("taskType", 3);
        ApiClient.getInstance()
                .getService()
                .checkAllowShow(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                .compose(ApiClient.schedulersTransformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            AllowCointShowData data = BaseActivity.gson.fromJson(result.getData(), AllowCointShowData.class);
                            if (data.getCoinNum() > 0) {
                                showCoinPopup();
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);
                    }
                });
    }

    /**
     * Deletes the record on the server. Success closes the screen, a non-success status shows the
     * server's message, and an error only dismisses loading.
     */
    private void deletePrintRecord() {
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("printingId", printData.getPrintingId());
        ApiClient.getInstance()
                .getService()
                .deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.schedulersTransformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {

                        dismissLoading();
                        if ("success".equals(result.getStatus())) {
                            finish();
                        } else {
                            ToastUtils.showToast(activityContext, result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);
                        dismissLoading();

                    }
                });
    }

    /**
     * Asks the server to regenerate the record's PDF with containAnswer set to type. A returned
     * pdfUrl is joined to the host and loaded through loadPdfUrl, which downloads it into the
     * tab's cache name. Failures show the tab row and hide all content.
     */
    private void generateReport(int type) {
        showLoadingTextCancelable(false, "");
        requestParams.clear();
        recycleButton.setVisibility(View.GONE);
        requestParams.put("subject", printData.getSubject());
        // vipId here comes only from stored preferences, not from the current child as in
        // completePrintTask.
        requestParams.put("vipId", UserPrefs.getVipId());
        requestParams.put("containAnswer", type);
        requestParams.put("printingId", printData.getPrintingId());
        Logger.e(TAG, "generateReport map=" + requestParams);
        ApiClient.getInstance()
                .getService()
                .regeneratePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                .compose(ApiClient.schedulersTransformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {

                        if ("success".equals(result.getStatus())) {
                            CustomReturnData data = BaseActivity.gson.fromJson(result.getData(), CustomReturnData.class);
                            createTime = DateUtils.formatTimestamp(data.getTimestamp());
                            // The returned id replaces printId for later task reports, but
                            // loadPdfUrl still names the cache file after printData's id, so
                            // checkLocal finds it next time.
                            printId = data.getPrintingId();
                            String imgUrl = data.getPdfUrl();

                            if (!TextUtils.isEmpty(imgUrl)) {
                                localPdfPath = "https://api.learning.example/" + imgUrl;
                                loadPdfUrl(localPdfPath);
                            } else {
                                // Without a pdfUrl, the screen falls back to loading finalUrl into
                                // webView, which in print-record mode is still the empty default.
                                dismissLoading();
                                loadingLayout.setVisibility(View.GONE);
                                answerSwitchRow.setVisibility(View.VISIBLE);
                                webContainer.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                                webView.loadUrl(finalUrl);
                                pdfView.setVisibility(View.GONE);
                                pdfView.setClickable(false);
                            }

                        } else {
                            dismissLoading();
                            ToastUtils.showToast(activityContext, result.getMsg());
                            loadingLayout.setVisibility(View.GONE);
                            answerSwitchRow.setVisibility(View.VISIBLE);
                            webContainer.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);
                        dismissLoading();
                        loadingLayout.setVisibility(View.GONE);
                        answerSwitchRow.setVisibility(View.VISIBLE);
                        webContainer.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);

                    }
                });
    }

    /**
     * Set by every load path from the ".html" suffix and read by shareToWeChat to choose between
     * rendering webView and sending a file.
     */
    private boolean isHtmlMode = false;
    /**
     * Counts failed printer connects on this screen; at 3, checkAndPrint stops connecting.
     */
    private int mRetryCount = 0;
    /**
     * Parsed in checkAndPrint from the saved device info and passed to the connect call; empty
     * means no usable address.
     */
    private String mDeviceIp = "";

    /**
     * Boxed but always assigned from getBooleanExtra, which returns a primitive, so unboxing in
     * conditions does not meet null.
     */
    private Boolean fromWrongBook = Boolean.FALSE;
    private Boolean fromRevision = Boolean.FALSE;

    /**
     * Each flag starts false and is set to true in readIntentExtras. A true flag lets the answer
     * animation open the recycle screen for that subject.
     */
    private boolean chineseServed = false;
    private boolean mathServed = false;
    private boolean englishServed = false;

    private void initViews() {

        // rootView and windowParams are taken first because initPopups uses both.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        scrollView = findViewById(R.id.svResultContainer);
        webView = findViewById(R.id.wvPrintDetail);
        CommonUtils.configureWebView(webView);
        pdfView = findViewById(R.id.pdfnewView);
        headerTitle = findViewById(R.id.tvTitle);

        typeOneLabel = findViewById(R.id.tvTypeOne);

        answerTab = findViewById(R.id.answerText);
        answerTabHint = findViewById(R.id.answerHint);
        questionTab = findViewById(R.id.questionText);
        questionTabHint = findViewById(R.id.questionHint);
        typeOtherRow = findViewById(R.id.layoutAnswerTabs);
        loadingLayout = findViewById(R.id.loadingLayout);
        // The llQuestion id is also handled in doClick as the second tab, so this field and that
        // tab are the same view.
        answerButtonRow = findViewById(R.id.llQuestion);
        gifLoading = findViewById(R.id.gvPrintPdfLoading);
        gifLoading.setImageResource(R.drawable.print_loading);

        answerSvga = findViewById(R.id.svgaAnswer);
        // Decoding is asynchronous. The callback checks the view before setting the animation and
        // moving it to frame 0. A decode error leaves the view empty.
        new com.opensource.svgaplayer.SVGAParser(activityContext).decodeFromAssets("answer_recycle.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                if (null != answerSvga) {
                    answerSvga.setVideoItem(videoItem);
                    answerSvga.stepToFrame(0, true);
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

        loadingSvga = findViewById(R.id.svgaLoading);
        new com.opensource.svgaplayer.SVGAParser(activityContext).decodeFromAssets("loading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                if (null != loadingSvga) {
                    loadingSvga.setVideoItem(videoItem);
                    loadingSvga.stepToFrame(0, true);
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

        recycleButton = findViewById(R.id.tvRecycle);
        answerSwitchRow = findViewById(R.id.llSwitchTabs);
        webContainer = findViewById(R.id.layoutWebContainer);
        // pdfView stays unclickable until message 112 follows a successful load.
        pdfView.setClickable(false);
    }

    /**
     * Builds a full-screen transparent coin popup that closes on a tap on its text or background,
     * and a guide overlay whose button opens TransactionManageActivity. Both dismiss listeners
     * restore window alpha to 1.
     */
    private void initPopups() {
        coinPopup = new PopupWindow(this);
        coinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);
        View coinView = LayoutInflater.from(activityContext).inflate(R.layout.dialog_coin, null);
        coinPopup.setContentView(coinView);
        TextView tvCoinHint = coinView.findViewById(R.id.tvCoinReward);
        // The reward text is formatted with a fixed count of 3.
        tvCoinHint.setText(String.format(activityContext.getResources().getString(R.string.earn_coin_reward), 3));
        GifView giftViewcoin = coinView.findViewById(R.id.coingif);
        giftViewcoin.setSingle(true);
        giftViewcoin.setImageResource(R.drawable.coin);
        coinView.findViewById(R.id.tvCoinReward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        coinView.findViewById(R.id.llDialogBg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        // Any dismissal, by tap or by message 1001, cancels the pending close and undims the
        // window, so a later close message cannot hit a popup shown again.
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (uiHandler.hasMessages(1001)) {
                    uiHandler.removeMessages(1001);
                }
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        // The popup is built around rootView and then given the inflated overlay as its content,
        // which replaces rootView.
        guidePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        guidePopup.setFocusable(false);
        guidePopup.setOutsideTouchable(false);
        View contentView = LayoutInflater.from(activityContext).inflate(R.layout.popup_guide_overlay, null);
        guidePopup.setContentView(contentView);
        ImageView closeBtn = contentView.findViewById(R.id.ivClosePop);
        ImageView clickBtn = contentView.findViewById(R.id.ivClickMe);
        clickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activityContext, TransactionManageActivity.class));
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guidePopup.dismiss();
            }
        });
        guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Sets the three subject service flags and reads the revision and wrong-book extras. A record
     * marked as in service enables all three subjects. Otherwise only child service entries of
     * type 1 for math, English or Chinese enable their subject, and other entries are ignored.
     */
    private void readIntentExtras() {
        List<ServiceDetail> serviceDetails = new ArrayList<>();
        if (null != printData && printData.isSubjectInServer()) {
            mathServed = true;
            englishServed = true;
            chineseServed = true;
        } else {
            // With no child or no service list, the loop runs over an empty list and every flag
            // stays false.
            if (null != SSApplication.getChildInfo() && null != SSApplication.getChildInfo().getServerList()) {
                serviceDetails.addAll(SSApplication.getChildInfo().getServerList());
            }
            for (ServiceDetail item : serviceDetails) {
                if (item.getSubject().equals(activityContext.getResources().getString(R.string.answer_math))) {
                    if (item.getType() == 1) {
                        mathServed = true;
                    }
                } else if (item.getSubject().equals(activityContext.getResources().getString(R.string.answer_english))) {
                    if (item.getType() == 1) {
                        englishServed = true;
                    }
                } else if (item.getSubject().equals(activityContext.getResources().getString(R.string.answer_chinese))) {
                    if (item.getType() == 1) {
                        chineseServed = true;
                    }
                }
            }
        }
        Logger.i(TAG, "chinese/math/english server: " + mathServed + "/" + englishServed + "/" + chineseServed);
        fromRevision = getIntent().getBooleanExtra("fromRevision", false);
        fromWrongBook = getIntent().getBooleanExtra("from_wrong_book", false);
        if (fromWrongBook) {
            subjectName = getIntent().getStringExtra("subject");
            // The extra is cast without a check. If it is missing, the result is null and replaces
            // the empty default list.
            wrongQuestionIds = (List<String>) getIntent().getSerializableExtra("wrongQuestionList");
            paperType = getIntent().getStringExtra("type");
        }
    }

    /**
     * Replaces any dialog currently held in activeDialog. When user events are disabled or the
     * app is connecting, a single-button dialog is shown. Otherwise the service-expired tip is
     * shown, and its second button opens TransactionManageActivity.
     */
    public void showLoginDialog() {
        if (null != activeDialog) {
            activeDialog.dismiss();
            activeDialog = null;
        }

        if (SSApplication.isUserEventDisabled() || SSApplication.isConnecting()) {
            activeDialog = DialogHelper.createNoCancelDialog(activityContext, getString(R.string.backTogother), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != activeDialog) {
                        activeDialog.dismiss();
                        activeDialog = null;
                    }
                }
            });
        } else {
            activeDialog = DialogHelper.createDetailDialog(activityContext, activityContext.getResources().getString(R.string.answer_report_service_expired), "", true, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != activeDialog && activeDialog.isShowing()) {
                        activeDialog.dismiss();
                        activeDialog = null;
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activityContext, TransactionManageActivity.class));
                }
            });
        }

        if (null != activeDialog && !activeDialog.isShowing()) {
            activeDialog.show();
        }
    }

    private List<String> wrongQuestionIds = new ArrayList<>();
    private String finalUrl = "";

    /**
     * Asks the server to build a wrong-question paper for the selected tab: type 1 takes the
     * answer PDF URL, any other value the question PDF URL. The URL is then joined to the host and
     * shown as a page or downloaded through loadPdfUrl.
     */
    private void generateWrongQuestionReport(int type) {
        showLoadingTextCancelable(false, "");
        // Cleared first so a failed request leaves finalUrl empty, and shareToWeChat then shows
        // its error toast instead of sending an old paper.
        finalUrl = "";
        requestParams.clear();
        recycleButton.setVisibility(View.GONE);
        // A paperType of "1" sends only the type. Any other value sends subjectName with type "0".
        // Both send vipId and the wrong-question id list.
        if (!TextUtils.isEmpty(paperType) && paperType.equals("1")) {
            requestParams.put("type", paperType);
        } else {
            requestParams.put("subject", subjectName);
            requestParams.put("type", "0");
        }

        requestParams.put("vipId", UserPrefs.getVipId());
        requestParams.put("wrongQuestionList", wrongQuestionIds);
        ApiClient.getInstance()
                .getService()
                .generateWrongQuestionPdfV2(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                .compose(ApiClient.schedulersTransformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {

                        if ("success".equals(result.getStatus())) {
                            WrongQuestionUrlData data = BaseActivity.gson.fromJson(result.getData(), WrongQuestionUrlData.class);
                            // createTime comes from the paper's creation time and feeds the
                            // wrong-book share titles.
                            createTime = DateUtils.formatDate(data.getCreateTime());
                            if (type == 1) {
                                //答案
                                finalUrl = data.getOriginQuestionWithAnswerPdfUrl();
                            } else {
                                //题目
                                finalUrl = data.getOriginQuestionPdfUrl();
                            }

                            if (!TextUtils.isEmpty(finalUrl)) {
                                finalUrl = "https://api.learning.example/" + finalUrl;

                                if (finalUrl.endsWith(".html")) {
                                    isHtmlMode = true;
                                    loadingLayout.setVisibility(View.GONE);
                                    answerSwitchRow.setVisibility(View.GONE);
                                    webContainer.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.VISIBLE);
                                    webView.loadUrl(finalUrl);
                                    pdfView.setVisibility(View.GONE);
                                } else {
                                    isHtmlMode = false;
                                    loadPdfUrl(finalUrl);
                                }
                            } else {
                                // A success with no URL for this tab shows the tab row and hides
                                // all content without a toast.
                                dismissLoading();
                                loadingLayout.setVisibility(View.GONE);
                                answerSwitchRow.setVisibility(View.VISIBLE);
                                webContainer.setVisibility(View.GONE);
                                scrollView.setVisibility(View.GONE);
                                pdfView.setVisibility(View.GONE);
                                pdfView.setClickable(false);
                            }
                        } else {
                            dismissLoading();
                            ToastUtils.showToast(activityContext, result.getMsg());
                            loadingLayout.setVisibility(View.GONE);
                            answerSwitchRow.setVisibility(View.VISIBLE);
                            webContainer.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);
                        dismissLoading();
                        loadingLayout.setVisibility(View.GONE);
                        answerSwitchRow.setVisibility(View.VISIBLE);
                        webContainer.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                    }
                });
    }

    /**
     * Shows printUrl. An HTML URL goes to webView. In print-record mode a PDF reuses the tab's
     * cache file and returns early. Otherwise it downloads the PDF, stores the local path and
     * renders it in pdfView.
     */
    private void loadPdfUrl(String printUrl) {

        if (!TextUtils.isEmpty(printUrl) && printUrl.endsWith(".html")) {
            isHtmlMode = true;
            loadingLayout.setVisibility(View.GONE);
            answerSwitchRow.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            webView.loadUrl(printUrl);
            pdfView.setVisibility(View.GONE);
        } else {
            isHtmlMode = false;
            String pdfPath = null;
            showLoadingTextCancelable(false, "");
            // Wrong-book downloads get a new name each time from the current time, so they are
            // never reused. For example, paperType "1" with answerTab selected gives
            // printDir/<millis>LastDay0.pdf.
            if (fromWrongBook) {
                if (!TextUtils.isEmpty(paperType) && paperType.equals("1")) {
                    pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + "LastDay" + (answerTab.isSelected() ? 0 : 1) + ".pdf";
                } else {
                    pdfPath = AppDirs.printDir + "/" + System.currentTimeMillis() + subjectName + (answerTab.isSelected() ? 0 : 1) + ".pdf";
                }
            } else {
                Logger.e(TAG, "download url=" + printUrl + ", webData.getPrintingId=" + printData.getPrintingId());

                // Same cache name as checkLocal, checkAndPrint and previewPdf, so a file
                // downloaded here serves them all.
                pdfPath = AppDirs.printDir + "/" + printData.getPrintingId() + (answerTab.isSelected() ? 0 : 1) + ".pdf";
                final File f = new File(pdfPath);
                if (f.exists() && f.length() > 0) {
                    Logger.e(TAG, "download file local path" + f.getAbsolutePath());
                    loadingLayout.setVisibility(View.GONE);
                    answerSwitchRow.setVisibility(View.GONE);
                    webContainer.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    pdfView.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(112, 500);
                    localPdfPath = f.getAbsolutePath();
                    pdfView.fromFile(f)
                            .defaultPage(0)
                            .onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable error) {
                                    Logger.e(TAG, "PDF locad error:" + error.getMessage());

                                    MediaFileUtils.deleteFileQuietly(f);
                                    // Deleting the file and re-clicking the tab makes the next
                                    // pass download a fresh copy, because this branch returns only
                                    // when the cache exists.
                                    if (answerTab.isSelected()) {
                                        answerTab.setSelected(false);
                                        findViewById(R.id.llAnswer).performClick();
                                    } else {
                                        questionTab.setSelected(false);
                                        findViewById(R.id.llQuestion).performClick();
                                    }
                                    dismissLoading();
                                }
                            })
                            .load();
                    return;
                }
            }

            // The loading layout covers the download, and pdfView stays hidden and unclickable
            // until the file is rendered.
            loadingLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);
            //先下载
            DownloadUtil.download(printUrl, pdfPath, new DownloadUtil.DownloadListener() {
                        @Override
                        public void onSuccess(String path) {
                            // In wrong-book mode finalUrl becomes the local file path, which
                            // shareToWeChat then sends as a file. Otherwise localPdfPath takes it.
                            if (fromWrongBook) {
                                finalUrl = path;
                            } else {
                                localPdfPath = path;
                            }
                            Logger.d(TAG, "onDownloadSuccess: " + path);
                            // View changes and the PDF load are posted to the UI thread with
                            // runOnUiThread before they touch views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingLayout.setVisibility(View.GONE);
                                    answerSwitchRow.setVisibility(View.GONE);
                                    webContainer.setVisibility(View.VISIBLE);
                                    pdfView.setVisibility(View.VISIBLE);
                                    uiHandler.sendEmptyMessageDelayed(112, 500);
                                    pdfView.fromFile(new File(path))
                                            .defaultPage(0)
                                            .onError(new OnErrorListener() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    // A downloaded file that fails to render is deleted
                                                    // and the tab row is shown again. Unlike the cached
                                                    // path, no new attempt starts by itself.
                                                    Logger.e(TAG, "PDF locad error:" + error.getMessage());

                                                    MediaFileUtils.deleteFileQuietly(new File(path));
                                                    pdfView.setVisibility(View.GONE);
                                                    pdfView.setClickable(false);
                                                    loadingLayout.setVisibility(View.GONE);
                                                    answerSwitchRow.setVisibility(View.VISIBLE);
                                                    webContainer.setVisibility(View.GONE);
                                                    dismissLoading();
                                                }
                                            })
                                            .load();
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress) {
                            Logger.e(TAG, "onDownloading: " + progress);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Download failure is moved to the UI thread, ends loading and shows
                            // the tab row so the user can choose again.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    loadingLayout.setVisibility(View.GONE);
                                    answerSwitchRow.setVisibility(View.VISIBLE);
                                    webContainer.setVisibility(View.GONE);
                                    pdfView.setVisibility(View.GONE);
                                    pdfView.setClickable(false);
                                    Logger.e(TAG, "onDownloadFailed: " + errorMessage);
                                }
                            });
                        }
                    }

            );
        }
    }
}
