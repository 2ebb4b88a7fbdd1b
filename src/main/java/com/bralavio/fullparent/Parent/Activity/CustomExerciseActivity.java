/*
 * Loads a child's customized exercise papers from the server and shows the chosen one, grouped by
 * subject (Chinese, math, English) and by paper type 1 to 3, either as an HTML page in a WebView
 * or as a PDF cached on disk. onCreate reads the intent, builds the views and popup, and calls
 * loadCustomizedPaper; parseExerciseData splits the result by subject, and selectSubject leads
 * through choosePaperSelect, a simulated tab click, doClick and selectPrintType into
 * chooseAnalysisType, which ends in showHtmlPaper or the PDF download methods. The share and print
 * buttons open a popup that sets mAction and mPaperType, then run shareHtmlToWeChat or
 * printCurrentPdf. These steps share mOriginUrl, mAnswerUrl, mPdfPath, mPdfAnswerPath, isHtml,
 * currentSubject and currentType, and use handler messages to end loading and to retry printer
 * connections.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.webkit.WebChromeClient;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CustomExerciseData;
import com.bralavio.fullparent.Parent.Data.CustomReturnData;
import com.bralavio.fullparent.Parent.Data.ExerciseConfig;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.Parent.Data.SpirtSelectData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import org.litepal.crud.DataSupport;

import io.reactivex.functions.Consumer;

import app.model.ResponseResult;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.PdfPrintAdapter;

public class CustomExerciseActivity extends BaseActivity {

    /**
     * Tag passed to every Logger call in this activity.
     */
    private String logTag = "CustomExerciseActivity";

    private LinearLayout shareButtonLayout, printButtonLayout, bottomBarLayout;
    private PopupWindow printModePopup;

    /**
     * Window attributes captured in initViews; showActionPopup lowers alpha to 0.6 to dim the
     * screen and the popup's dismiss listener puts it back to 1.
     */
    private WindowManager.LayoutParams params;
    /**
     * Root view of the window, used as the anchor when the action popup is shown in the centre.
     */
    private View rootView;

    private WebView originWebView, answerWebView;
    private NestedScrollView htmlScrollView;
    private PDFView pdfView;
    private SVGAImageView answerRecycleView, loadingAnimView;
    private GifView gifView;
    private RelativeLayout loadingLayout;

    /**
     * Set whenever a paper is chosen or regenerated; printingId goes into cache file names, the
     * task report and the answer-recycle screen, and createTime is formatted into share titles and
     * descriptions.
     */
    private String createTime,printingId;
    private String currentSubject,fileName;
    /**
     * Paper type tab currently chosen, 1 to 3; the starting value of 2 is replaced by
     * choosePaperSelect before any paper is loaded.
     */
    private int currentType = 2;

    /**
     * Printer address taken from the second comma-separated field of the saved printer info;
     * cleared on each print attempt so a stale address is not reused.
     */
    private String deviceIp = "";
    private Handler handler;
    /**
     * Number of failed printer connection attempts, raised by handler messages 1101 and 1102; once
     * it reaches 3, printCurrentPdf stops reconnecting and uses the system print dialog.
     */
    private int retryCount = 0;
    private Context context;
    private PrintWebData printWebData;
    /**
     * True when the intent carried a print_pdf_data JSON that parsed; chooseAnalysisType then
     * reads papers from printWebData instead of the lists fetched from the server.
     */
    private boolean isFromData = false;

    /**
     * Set from whether the chosen URL ends in .html; it decides whether display, printing and
     * sharing use the WebViews or the PDF files.
     */
    private boolean isHtml = false;

    /**
     * Request body shared by loadCustomizedPaper and generateReport; each clears it before
     * filling, so its contents reflect whichever request ran last.
     */
    private Map<String,Object> map = new HashMap<>();
    /**
     * Full URLs of the question paper and the answer paper, built by prefixing the server's
     * relative path with the service base address.
     */
    private String mOriginUrl = "";
    private String mAnswerUrl = "";
    /**
     * Absolute paths of the cached question and answer PDFs; printing and sharing read these when
     * isHtml is false, and they are empty until a download or cache hit sets them.
     */
    private String mPdfPath;
    private String mPdfAnswerPath;
    private LinearLayout emptyStateLayout;
    private LinearLayout typeOneLayout, typeTwoLayout, typeThreeLayout;
    private RelativeLayout chineseTabLayout, mathTabLayout, englishTabLayout;
    private ImageView chineseIndicator,englishIndicator,mathIndicator;
    private TextView chineseTab,mathTab,englishTab;

    private TextView typeOneText, typeTwoText, typeThreeText;
    private TextView typeOneUnderline, typeTwoUnderline, typeThreeUnderline;

    /**
     * 1 means the popup choice will share, 2 means it will print; set by the share and print
     * buttons before the popup opens.
     */
    private int mAction = 1;
    /**
     * 1 selects the question paper and 2 the answer paper; besides choosing what to print or
     * share, it decides which path field downloadPdf fills.
     */
    private int mPaperType = 1;
    /**
     * Sent to the server as needRegenerate in loadCustomizedPaper and reset to false once that
     * call succeeds, so later reloads do not ask again.
     */
    private boolean mNeedRegenerate = false;
    /**
     * Date string from the intent in yyyy.MM.dd form, turned into a timestamp for the saved
     * ExerciseConfig when present.
     */
    private String mUpdateTime = "";

    //定制卷返回的List
    private List<CustomExerciseData> mExerciseData = new ArrayList<>();

    /**
     * Per-subject paper entries filled by parseExerciseData from mExerciseData; choosePaperSelect
     * and loadSelectedPrinting search them by type.
     */
    private List<CustomExerciseData.CustomizedTypePrinting> mChineseData = new ArrayList<>();
    private List<CustomExerciseData.CustomizedTypePrinting> mMathData = new ArrayList<>();
    private List<CustomExerciseData.CustomizedTypePrinting> mEnglishData = new ArrayList<>();

    /**
     * Picks the file for the current paper type and display mode, e.g. mPaperType 2 with isHtml
     * false gives mPdfAnswerPath. With a saved printer it opens the preview once connected,
     * otherwise connects on a background thread and re-enters through the handler; after three
     * failures, or with no printer saved, it falls back to the Android print framework.
     */
    private void printCurrentPdf() {
        String path = "";
        if (mPaperType == 1) {
            if (isHtml) {
                path = mOriginUrl;
            } else {
                path = mPdfPath;
            }
        } else {
            if (isHtml) {
                path = mAnswerUrl;
            } else {
                path = mPdfAnswerPath;
            }
        }
        // An empty path means the chosen paper was never loaded or downloaded, so nothing is
        // printed and the user is told there is no file.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(context, getString(R.string.have_no_file));
            return;
        }
        String deviceType = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(logTag, "checkAndPrint getPrintPractiseDeviceInfo=" + deviceType);
        if (!TextUtils.isEmpty(deviceType)) {
            // The saved printer info is split on commas and needs at least three fields before its
            // second field is taken as the address, e.g. "a,b,c" gives "b"; with fewer fields
            // deviceIp stays empty and no reconnect is tried.
            String[] deviceInfo = deviceType.split(",");
            deviceIp = "";
            if (deviceInfo.length >= 3) {
                deviceIp = deviceInfo[1];
                Logger.info(logTag, "mDeviceIp=" + deviceIp);
                //获取打印机运行状态
                FTHelper.INSTANCE.checkState();
            }
            // printerStatus 1 is the value set after a successful connection, so the preview can
            // be opened straight away.
            if (SSApplication.printerStatus == 1) {
                openPrintPreview(path);
            } else {
                // Reconnecting needs an address and fewer than three earlier failures; e.g. after
                // failures with counts 0, 1 and 2 the fourth call finds retryCount 3 and goes to
                // the system print branch.
                if (retryCount < 3 && !TextUtils.isEmpty(deviceIp)) {
                    // The connect call runs on its own thread, and each callback posts back to the
                    // main thread executor because it shows toasts, changes the shared
                    // printerStatus and sends handler messages.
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
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.connect_fail)+": " +e.getMessage());
                                            // Remembers whether the printer had been connected;
                                            // only a loss before any connection sends 1101 to
                                            // count a retry, while losing an existing connection
                                            // just marks status 4.
                                            boolean wasConnected = SSApplication.printerStatus == 1;
                                            SSApplication.printerStatus = 4;
                                            if (!wasConnected) {
                                                handler.sendEmptyMessage(1101);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFail(final Exception e) {
                                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.connection_fail)+": " +e.getMessage());
                                            // Status 2 marks a failed connection, and 1102 makes
                                            // the handler count the failure and call
                                            // printCurrentPdf again.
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
                                            // Status 1 plus message 1100 makes the next
                                            // printCurrentPdf call take the preview branch.
                                            SSApplication.printerStatus = 1;
                                            handler.sendEmptyMessage(1100);
                                        }
                                    });
                                }
                            });
                        }
                    }.start();
                } else {
                    // Reached when reconnecting is no longer allowed; the question paper prints
                    // from originWebView or its cached PDF through the system print service.
                    if (mPaperType == 1) {
                        if (isHtml) {
                            CommonUtils.printWebView(context, originWebView, logTag);
                        } else {
                            File file = new File(path);
                            PrintManager printManager = (PrintManager) this
                                    .getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            // The print job is colour and the document name is the cached file
                            // name with .pdf appended.
                            printManager.print("pdf print", new PdfPrintAdapter(this, path, file.getName() + ".pdf"), builder.build());
                        }
                    } else {
                        // For the answer paper the answer URL is loaded into answerWebView first,
                        // then that view is handed to the print helper.
                        if (isHtml) {
                            answerWebView.loadUrl(path);
                            CommonUtils.printWebView(context, answerWebView, logTag);
                        } else {
                            File file = new File(path);
                            PrintManager printManager = (PrintManager) this
                                    .getSystemService(Context.PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            printManager.print("pdf print", new PdfPrintAdapter(this, path, file.getName() + ".pdf"), builder.build());
                        }
                    }
                }
            }
        } else {
            // No printer info is saved, so printing goes straight to the system print service with
            // the same four-way choice of question or answer, HTML or PDF.
            if (mPaperType == 1) {
                if (isHtml) {
                    CommonUtils.printWebView(context, originWebView, logTag);
                } else {
                    File file = new File(path);
                    PrintManager printManager = (PrintManager) this
                            .getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("pdf print", new PdfPrintAdapter(this, path, file.getName() + ".pdf"), builder.build());
                }
            } else {
                if (isHtml) {
                    answerWebView.loadUrl(path);
                    CommonUtils.printWebView(context, answerWebView, logTag);
                } else {
                    File file = new File(path);
                    PrintManager printManager = (PrintManager) this
                            .getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    printManager.print("pdf print", new PdfPrintAdapter(this, path, file.getName() + ".pdf"), builder.build());
                }
            }
        }
    }

    /**
     * When the intent supplied data, type n reads entry n-1 of printWebData's printing list (type
     * 1 uses index 0), so that list must hold at least type entries; both URLs come from the same
     * originQuestionPdfUrl. Otherwise the paper is looked up among the server lists.
     */
    private void chooseAnalysisType(int type) {
        Logger.info(logTag, "chooseAnalySelect type=" + type+", ifFromData=" + isFromData);

        if (isFromData) {
            // Cleared first so a type with no URL shows the empty state instead of the paper
            // picked before.
            mOriginUrl = "";
            mAnswerUrl = "";
            switch (type) {
                case 1:
                    if (!TextUtils.isEmpty(printWebData.getPrintingList().get(0).getOriginQuestionPdfUrl())) {
                        mOriginUrl = "https://api.exercise.example/" + printWebData.getPrintingList().get(0).getOriginQuestionPdfUrl();
                        mAnswerUrl = "https://api.exercise.example/" + printWebData.getPrintingList().get(0).getOriginQuestionPdfUrl();
                        printingId = printWebData.getPrintingList().get(0).getPrintingId();
                        createTime = printWebData.getCreateTime();
                        fileName = printWebData.getPrintingList().get(0).getFileName();
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(printWebData.getPrintingList().get(1).getOriginQuestionPdfUrl())) {
                        mOriginUrl = "https://api.exercise.example/" + printWebData.getPrintingList().get(1).getOriginQuestionPdfUrl();
                        mAnswerUrl = "https://api.exercise.example/" + printWebData.getPrintingList().get(1).getOriginQuestionPdfUrl();
                        printingId = printWebData.getPrintingList().get(1).getPrintingId();
                        createTime = printWebData.getCreateTime();
                        fileName = printWebData.getPrintingList().get(1).getFileName();
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(printWebData.getPrintingList().get(2).getOriginQuestionPdfUrl())) {
                        mOriginUrl = "https://api.exercise.example/" + printWebData.getPrintingList().get(2).getOriginQuestionPdfUrl();
                        mAnswerUrl = "https://api.exercise.example/" + printWebData.getPrintingList().get(2).getOriginQuestionPdfUrl();
                        printingId = printWebData.getPrintingList().get(2).getPrintingId();
                        createTime = printWebData.getCreateTime();
                        fileName = printWebData.getPrintingList().get(2).getFileName();
                    }
                    break;
                default:
                    break;
            }
            Logger.debug(logTag, "isFromData mOriginUrl=" + mOriginUrl +", mAnswerUrl=" + mAnswerUrl);

            // No URL for this type: empty state, hidden bottom bar and no loading indicator.
            if (TextUtils.isEmpty(mOriginUrl)) {
                showEmptyState(true);
                setBottomBarState(0);
                loadingLayout.setVisibility(View.GONE);
            } else {
                showEmptyState(false);
                setBottomBarState(1);
                // The file extension decides the mode; the answer page is loaded into the hidden
                // answerWebView so it is ready for printing or sharing.
                if (mOriginUrl.endsWith(".html")) {
                    isHtml = true;
                    showHtmlPaper(mOriginUrl);
                    answerWebView.loadUrl(mAnswerUrl);
                } else {
                    isHtml = false;
                    // Cache keys join type, printingId, subject and a trailing 1 for the question
                    // or 2 for the answer, e.g. type 2, id p9 and subject 数学 give 2p9数学1 and
                    // 2p9数学2.
                    loadAnalysisPdf(type, type + printingId + currentSubject + "1");
                    checkLocalAnswerPdf(type, type + printingId + currentSubject + "2");
                }
            }
        } else {
            loadSelectedPrinting(type);
        }
    }

    /**
     * Clears the highlight from all three type tabs before marking one; any value other than 2 or
     * 3 falls to the default case and marks tab one.
     */
    private void selectPrintType(int type) {
        typeOneText.setSelected(false);
        typeTwoText.setSelected(false);
        typeThreeText.setSelected(false);
        typeOneText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
        typeTwoText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
        typeThreeText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
        typeOneUnderline.setVisibility(View.INVISIBLE);
        typeTwoUnderline.setVisibility(View.INVISIBLE);
        typeThreeUnderline.setVisibility(View.INVISIBLE);

        switch (type) {
            case 1:
            default:
                typeOneText.setSelected(true);
                typeOneText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                typeOneUnderline.setVisibility(View.VISIBLE);
                break;
            case 2:
                typeTwoText.setSelected(true);
                typeTwoText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                typeTwoUnderline.setVisibility(View.VISIBLE);
                break;
            case 3:
                typeThreeText.setSelected(true);
                typeThreeText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                typeThreeUnderline.setVisibility(View.VISIBLE);
                break;
        }
        // currentType must be stored before chooseAnalysisType, because loadSelectedPrinting
        // matches entries against currentType rather than its own argument.
        currentType = type;
        chooseAnalysisType(type);
    }

    /**
     * Shows one tab per paper type present for the subject and picks the default type: 1 if any
     * entry has type 1, else 2 if any has type 2, else 3. Trace: types [3, 2] give 3 then 2, so 2
     * wins; types [2, 3] keep 2 because a type-3 entry cannot replace 2.
     */
    private void choosePaperSelect(String subject) {

        // Every type tab starts hidden and is shown again only when the subject has an entry of
        // that type.
        typeOneLayout.setVisibility(View.GONE);
        typeTwoLayout.setVisibility(View.GONE);
        typeThreeLayout.setVisibility(View.GONE);

        // Starting value used when the subject's list is empty or has no type 1 or 2 entry.
        currentType = 3;
        if (currentSubject.equals(getResources().getString(R.string.subject_chinese)) && mChineseData.size() > 0) {
            for (CustomExerciseData.CustomizedTypePrinting item : mChineseData) {
                if (item.getType() == 1) {
                    currentType = 1;
                    break;
                } else if (item.getType() == 2) {
                    if (currentType != 1) {
                        currentType = 2;
                    }
                } else if (item.getType() == 3) {
                    if (currentType != 2) {
                        currentType = 3;
                    }
                }
            }
        } else if (currentSubject.equals(getResources().getString(R.string.subject_math)) && mMathData.size() > 0) {
            for (CustomExerciseData.CustomizedTypePrinting item : mMathData) {
                Logger.info(logTag, "choosePaperSelect mMathPrintingData item.getType()=" + item.getType());
                if (item.getType() == 1) {
                    currentType = 1;
                    break;
                } else if (item.getType() == 2) {
                    if (currentType != 1) {
                        currentType = 2;
                    }
                } else if (item.getType() == 3) {
                    if (currentType != 2) {
                        currentType = 3;
                    }
                }
            }
        } else if (currentSubject.equals(getResources().getString(R.string.subject_english)) && mEnglishData.size() > 0) {
            for (CustomExerciseData.CustomizedTypePrinting item : mEnglishData) {
                if (item.getType() == 1) {
                    currentType = 1;
                    break;
                } else if (item.getType() == 2) {
                    if (currentType != 1) {
                        currentType = 2;
                    }
                } else if (item.getType() == 3) {
                    if (currentType != 2) {
                        currentType = 3;
                    }
                }
            }
        }
        // The tabs below are driven by the subject argument, while the default type above used
        // currentSubject; selectSubject passes currentSubject, so both agree on that path.
        Logger.info(logTag, "choosePaperSelect subject=" + subject + ", mCurrentType=" + currentType);
        if (subject.equals(getResources().getString(R.string.subject_chinese))) {
            for (CustomExerciseData.CustomizedTypePrinting item : mChineseData) {
                if (item.getType() == 1) {
                    typeOneLayout.setVisibility(View.VISIBLE);
                    if (currentType == 1) {
                        typeOneText.setSelected(true);
                        typeOneText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                        typeOneUnderline.setVisibility(View.VISIBLE);
                    } else {
                        typeOneText.setSelected(false);
                        typeOneText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
                        typeOneUnderline.setVisibility(View.INVISIBLE);
                    }
                } else if (item.getType() == 2) {
                    typeTwoLayout.setVisibility(View.VISIBLE);
                    if (currentType == 2) {
                        typeTwoText.setSelected(true);
                        typeTwoText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                        typeTwoUnderline.setVisibility(View.VISIBLE);
                    } else {
                        typeTwoText.setSelected(false);
                        typeTwoText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
                        typeTwoUnderline.setVisibility(View.INVISIBLE);
                    }
                } else if (item.getType() == 3) {
                    typeThreeLayout.setVisibility(View.VISIBLE);
                    if (currentType == 3) {
                        typeThreeText.setSelected(true);
                        typeThreeText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                        typeThreeUnderline.setVisibility(View.VISIBLE);
                    } else {
                        typeThreeText.setSelected(false);
                        typeThreeText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
                        typeThreeUnderline.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (subject.equals(getResources().getString(R.string.subject_math))) {
            for (CustomExerciseData.CustomizedTypePrinting item : mMathData) {
                if (item.getType() == 1) {
                    typeOneLayout.setVisibility(View.VISIBLE);
                    if (currentType == 1) {
                        typeOneText.setSelected(true);
                        typeOneText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                        typeOneUnderline.setVisibility(View.VISIBLE);
                    } else {
                        typeOneText.setSelected(false);
                        typeOneText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
                        typeOneUnderline.setVisibility(View.INVISIBLE);
                    }
                } else if (item.getType() == 2) {
                    typeTwoLayout.setVisibility(View.VISIBLE);
                    if (currentType == 2) {
                        typeTwoText.setSelected(true);
                        typeTwoText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                        typeTwoUnderline.setVisibility(View.VISIBLE);
                    } else {
                        typeTwoText.setSelected(false);
                        typeTwoText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
                        typeTwoUnderline.setVisibility(View.INVISIBLE);
                    }
                } else if (item.getType() == 3) {
                    typeThreeLayout.setVisibility(View.VISIBLE);
                    if (currentType == 3) {
                        typeThreeText.setSelected(true);
                        typeThreeText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                        typeThreeUnderline.setVisibility(View.VISIBLE);
                    } else {
                        typeThreeText.setSelected(false);
                        typeThreeText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
                        typeThreeUnderline.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (subject.equals(getResources().getString(R.string.subject_english))) {
            for (CustomExerciseData.CustomizedTypePrinting item : mEnglishData) {
                if (item.getType() == 1) {
                    typeOneLayout.setVisibility(View.VISIBLE);
                    if (currentType == 1) {
                        typeOneText.setSelected(true);
                        typeOneText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                        typeOneUnderline.setVisibility(View.VISIBLE);
                    } else {
                        typeOneText.setSelected(false);
                        typeOneText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
                        typeOneUnderline.setVisibility(View.INVISIBLE);
                    }
                } else if (item.getType() == 2) {
                    typeTwoLayout.setVisibility(View.VISIBLE);
                    if (currentType == 2) {
                        typeTwoText.setSelected(true);
                        typeTwoText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                        typeTwoUnderline.setVisibility(View.VISIBLE);
                    } else {
                        typeTwoText.setSelected(false);
                        typeTwoText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
                        typeTwoUnderline.setVisibility(View.INVISIBLE);
                    }
                } else if (item.getType() == 3) {
                    typeThreeLayout.setVisibility(View.VISIBLE);
                    if (currentType == 3) {
                        typeThreeText.setSelected(true);
                        typeThreeText.setTextColor(getResources().getColor(R.color.color_login_register_title));
                        typeThreeUnderline.setVisibility(View.VISIBLE);
                    } else {
                        typeThreeText.setSelected(false);
                        typeThreeText.setTextColor(getResources().getColor(R.color.color_select_phone_name));
                        typeThreeUnderline.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // The chosen tab's selected flag is cleared first because doClick returns early for an
        // already selected tab; performClick then goes through doClick and selectPrintType so the
        // paper actually loads.
        switch (currentType) {
            case 1:
            default:
                typeOneText.setSelected(false);
                findViewById(R.id.print_type_one_layout).performClick();
                break;
            case 2:
                typeTwoText.setSelected(false);
                findViewById(R.id.print_type_two_layout).performClick();
                break;
            case 3:
                typeThreeText.setSelected(false);
                findViewById(R.id.print_type_three_layout).performClick();
                break;
        }
    }

    /**
     * Shows the question or answer PDF from AppDirs.printDir/<path>.pdf, using a non-empty cached
     * copy if there is one and downloading otherwise. A cached file that fails to render is
     * deleted and the method calls itself, which then takes the download branch because the file
     * is gone.
     */
    private void downloadPdf(final String url, final String path) {
        // Non-cancelable loading dialog; it is closed by handler message 112 after rendering
        // starts or by the error paths below.
        showLoadingTextCancelable(false, "");
        Logger.info(logTag, "download mOriginUrl=" + url + ", path=" + path);
        String printingPath = AppDirs.printDir + "/" + path + ".pdf";
        final File file = new File(printingPath);
        //本地已有文件就直接加载，否则下载
        if (file.exists() && file.length() > 0) {
            loadingLayout.setVisibility(View.GONE);
            htmlScrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            // After 500 ms, message 112 makes the PDF view clickable and closes the loading
            // dialog, giving rendering a short head start.
            handler.sendEmptyMessageDelayed(112, 500);

            // The path is stored according to mPaperType, so the same method fills either the
            // question or the answer path.
            if (mPaperType == 1) {
                mPdfPath = file.getAbsolutePath();
            } else {
                mPdfAnswerPath = file.getAbsolutePath();
            }
            Logger.debug(logTag, "path" + file.getAbsolutePath());
            setBottomBarState(1);
            pdfView
                    .fromFile(file)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            dismissLoading();
                            Logger.debug(logTag, "PDF locad error" + t.getMessage());
                            MediaFileUtils.deleteFileQuietly(file);
                            downloadPdf(url, path);
                        }
                    })
                    .load();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            htmlScrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);
            // Download callbacks do their view work inside runOnUiThread; setBottomBarState posts
            // to the UI thread on its own.
            DownloadUtil.download(url, printingPath, new DownloadUtil.DownloadListener() {

                @Override
                public void onSuccess(final String path) {
                    if (mPaperType == 1) {
                        mPdfPath = path;
                    } else {
                        mPdfAnswerPath = path;
                    }
                    Logger.verbose(logTag, "onDownloadSuccess: " + path);
                    setBottomBarState(1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emptyStateLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            pdfView.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(112, 500);
                            pdfView
                                    .fromFile(new File(path))
                                    .defaultPage(0)
                                    .onError(new OnErrorListener() {
                                        // A downloaded file that fails to render is not retried;
                                        // the screen switches to the empty state and the bottom
                                        // bar is hidden.
                                        @Override
                                        public void onError(Throwable t) {
                                            dismissLoading();

                                            setBottomBarState(0);
                                            loadingLayout.setVisibility(View.GONE);
                                            pdfView.setVisibility(View.GONE);
                                            pdfView.setClickable(false);
                                            emptyStateLayout.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .load();
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    Logger.debug(logTag, "onDownloading: " + progress);
                }

                @Override
                public void onError(String errorInfo) {
                    // A failed download shows the empty state and hides the bottom bar so share
                    // and print cannot be used with no file.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();

                            setBottomBarState(0);
                            loadingLayout.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            pdfView.setClickable(false);
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            Logger.debug(logTag, "onDownloadFailed: " + errorInfo);
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches the answer PDF quietly, with no UI changes, so it is ready for printing or sharing;
     * only mAnswerUrl and mPdfAnswerPath change.
     */
    private void downloadAnswerPdf(final String url, final String path) {
        Logger.info(logTag, "download url=" + url + ", path=" + path);
        mAnswerUrl = url;
        String printingPath = AppDirs.printDir + "/" + path + ".pdf";
        File file = new File(printingPath);
        // A non-empty cached copy is used as is; otherwise the path is set only when the download
        // succeeds, and a failed download leaves mPdfAnswerPath as it was.
        if (file.exists() && file.length() > 0) {
            mPdfAnswerPath = file.getAbsolutePath();
            Logger.debug(logTag, "downloadOnly mPdfAnswerPath=" + mPdfAnswerPath);
        } else {
            DownloadUtil.download(url, printingPath, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(final String path) {
                    mPdfAnswerPath = path;
                    Logger.verbose(logTag, "onDownloadSuccess: " + path);
                }

                @Override
                public void onProgress(int progress) {
                    Logger.debug(logTag, "onDownloading: " + progress);
                }

                @Override
                public void onError(String errorInfo) {
                }
            });
        }
    }

    /**
     * Requests the child's customized papers from the server and rebuilds the per-subject lists
     * from the reply.
     */
    private void loadCustomizedPaper() {
        loadingLayout.setVisibility(View.VISIBLE);

        // All lists are cleared before the request so a reload does not stack new entries on old
        // ones.
        mExerciseData.clear();

        mChineseData.clear();
        mMathData.clear();
        mEnglishData.clear();

        map.clear();
        // vipId comes from saved preferences and needRegenerate from the intent flag.
        map.put("vipId", UserPrefs.getVipId());
        map.put("needRegenerate", mNeedRegenerate);
        Logger.info(logTag, "getCustomizedPaper map=" + map.toString());
        ApiClient.getInstance().getApi()
                .getCustomizedPaper(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            Logger.info(logTag, "getCustomizedPaper getData=" + responseResult.getData());
                            // This lookup sits in a try block that ignores exceptions, so a
                            // failure there does not stop the rest of the success handling.
                            try {
                                List<ExerciseConfig> orders = DataSupport.where("vipId = ?", SSApplication.getChildInfo().getVipId()).find(ExerciseConfig.class);
                                for (ExerciseConfig item : orders) {
                                    Logger.info(logTag, "ExerciseConfig item=" + item);
                                    if (!TextUtils.isEmpty(item.getVipId()) && item.getVipId().equals(SSApplication.getChildInfo().getVipId())) {
                                        orders.remove(item);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Saves a new ExerciseConfig for the child, timed with the current
                            // milliseconds, or with mUpdateTime parsed as yyyy.MM.dd when the
                            // intent supplied one.
                            ExerciseConfig config = new ExerciseConfig();
                            config.setVipId(SSApplication.getChildInfo().getVipId());
                            if (TextUtils.isEmpty(mUpdateTime)) {
                                config.setTime(System.currentTimeMillis() + "");
                                config.save();
                            } else {
                                config.setTime(DateUtils.toTimestamp(mUpdateTime, "yyyy.MM.dd") + "");
                                config.save();
                            }

                            mNeedRegenerate = false;
                            loadingLayout.setVisibility(View.GONE);
                            Logger.info(logTag, "getCustomizedPaper data=" + responseResult.getData().toString());
                            // The reply's data object holds a list array; each element becomes one
                            // CustomExerciseData before parseExerciseData groups them.
                            JsonArray List = responseResult.getData().get("list").getAsJsonArray();
                            if (List != null && List.size() > 0) {
                                for (JsonElement jsonElement : List) {
                                    CustomExerciseData data = gson.fromJson(jsonElement, CustomExerciseData.class);
                                    mExerciseData.add(data);
                                }
                                parseExerciseData();
                            } else {
                                showEmptyState(true);
                                loadingLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-success status shows the server's message and the empty state.
                            dismissLoading();
                            ToastUtils.showToast(context, responseResult.getMsg());
                            showEmptyState(true);
                            loadingLayout.setVisibility(View.GONE);
                        }

                    }
                }, new ErrorConsumer() {
                    // Network or parsing errors end loading and show the empty state.
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissLoading();
                        showEmptyState(true);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    private void injectCustomizedPaperScript() {

        // Serializes the shared map as the argument of a javascript: call, so its contents depend
        // on the last request that filled map.
        String script = "javascript:initCustomizedSprintPaper(" + gson.toJson(map) + ")";
        Logger.debug(logTag, "script:" + script);
    }

    /**
     * Copies each subject's typed entries into its own list, then picks the subject to show.
     * Chinese wins when it has entries, then math, then English, so an intent asking for math
     * still opens Chinese if Chinese papers exist; if all three lists are empty, currentSubject is
     * kept.
     */
    private void parseExerciseData() {
        if (mExerciseData.size() > 0) {
            for (CustomExerciseData item : mExerciseData) {
                if (item.getSubject().equals(getResources().getString(R.string.subject_chinese))) {
                    //语文
                    if (item.getCustomizedTypePrintingList().size() > 0) {
                        for (CustomExerciseData.CustomizedTypePrinting data : item.getCustomizedTypePrintingList()) {
                            Logger.info(logTag, "parseData subject_chinese data=" + data.getType());
                            mChineseData.add(data);
                        }
                    }
                } else if (item.getSubject().equals(getResources().getString(R.string.subject_math))) {
                    //数学
                    if (item.getCustomizedTypePrintingList().size() > 0) {
                        for (CustomExerciseData.CustomizedTypePrinting data : item.getCustomizedTypePrintingList()) {
                            Logger.info(logTag, "parseData subject_math data=" + data.getType());
                            mMathData.add(data);
                        }
                    }
                } else if (item.getSubject().equals(getResources().getString(R.string.subject_english))) {
                    //英语
                    if (item.getCustomizedTypePrintingList().size() > 0) {
                        for (CustomExerciseData.CustomizedTypePrinting data : item.getCustomizedTypePrintingList()) {
                            Logger.info(logTag, "parseData subject_english data=" + data.getType());
                            mEnglishData.add(data);
                        }
                    }
                }
            }
            // The empty-or-different test sets currentSubject to the first subject with data; when
            // it already matches, the assignment is skipped with the same result.
            if (mChineseData.size() > 0) {
                if (TextUtils.isEmpty(currentSubject) || !currentSubject.equals(getResources().getString(R.string.subject_chinese))){
                    currentSubject = getResources().getString(R.string.subject_chinese);
                }
            } else if (mMathData.size() > 0) {
                if (TextUtils.isEmpty(currentSubject) || !currentSubject.equals(getResources().getString(R.string.subject_math))){
                    currentSubject = getResources().getString(R.string.subject_math);
                }
            } else if (mEnglishData.size() > 0) {
                if (TextUtils.isEmpty(currentSubject) || !currentSubject.equals(getResources().getString(R.string.subject_english))){
                    currentSubject = getResources().getString(R.string.subject_english);
                }
            }
            selectSubject(currentSubject);
        } else {
            showEmptyState(true);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the empty view and hides both paper views and the bottom bar; false hides the
     * empty view and shows the HTML or PDF view according to isHtml, so isHtml must be set before
     * calling with false.
     */
    private void showEmptyState(boolean isView) {

        if (isView) {
            setBottomBarState(0);
            emptyStateLayout.setVisibility(View.VISIBLE);
            htmlScrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            htmlScrollView.setVisibility(View.GONE);
        } else {
            emptyStateLayout.setVisibility(View.GONE);
            if (isHtml) {
                pdfView.setVisibility(View.GONE);
                htmlScrollView.setVisibility(View.VISIBLE);
            } else {
                pdfView.setVisibility(View.VISIBLE);
                htmlScrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a tab for each subject found in mExerciseData and highlights the current one with its
     * indicator and title colour, then hands over to choosePaperSelect; an empty subject returns
     * without changing anything.
     */
    private void selectSubject(String subject) {
        if (TextUtils.isEmpty(subject)){
            return;
        }
        currentSubject = subject;

        chineseTabLayout.setVisibility(View.GONE);
        mathTabLayout.setVisibility(View.GONE);
        englishTabLayout.setVisibility(View.GONE);

        for (CustomExerciseData item : mExerciseData) {

            Logger.info(logTag, "setSubjectTextView item.getSubject()=" + item.getSubject()+", mCurrentSubject=" +currentSubject);
            //隐藏或显示科目
            if (item.getSubject().equals(getResources().getString(R.string.subject_chinese))) {
                chineseTabLayout.setVisibility(View.VISIBLE);
                if (currentSubject.equals(getString(R.string.subject_chinese))) {
                    chineseTab.setSelected(true);
                    chineseIndicator.setVisibility(View.VISIBLE);
                    chineseTab.setTextColor(getResources().getColor(R.color.color_main_title));
                } else {
                    chineseTab.setSelected(false);
                    chineseIndicator.setVisibility(View.INVISIBLE);
                    chineseTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
                }

            } else if (item.getSubject().equals(getResources().getString(R.string.subject_math))) {
                mathTabLayout.setVisibility(View.VISIBLE);
                if (currentSubject.equals(getString(R.string.subject_math))) {
                    mathTab.setSelected(true);
                    mathIndicator.setVisibility(View.VISIBLE);
                    mathTab.setTextColor(getResources().getColor(R.color.color_main_title));
                } else {
                    //不选中
                    mathTab.setSelected(false);
                    mathIndicator.setVisibility(View.INVISIBLE);
                    mathTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
                }


            } else if (item.getSubject().equals(getResources().getString(R.string.subject_english))) {
                englishTabLayout.setVisibility(View.VISIBLE);
                if (currentSubject.equals(getString(R.string.subject_english))) {
                    englishTab.setSelected(true);
                    englishIndicator.setVisibility(View.VISIBLE);
                    englishTab.setTextColor(getResources().getColor(R.color.color_main_title));
                } else {
                    englishTab.setSelected(false);
                    englishIndicator.setVisibility(View.INVISIBLE);
                    englishTab.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
                }
            }
        }

        choosePaperSelect(currentSubject);

    }

    /**
     * Shows the HTML paper in originWebView inside the scroll view and enables the bottom bar; the
     * PDF view and empty state are hidden first.
     */
    private void showHtmlPaper(String url) {
        Logger.info(logTag, "showHtml url=" + url);
        emptyStateLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        htmlScrollView.setVisibility(View.VISIBLE);
        originWebView.loadUrl(url);
        setBottomBarState(1);
    }

    /**
     * Click handler for the buttons and tabs of this screen. Tab clicks return early when that tab
     * is already selected, so tapping the current subject or type does not reload the paper.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            // Both back and the apply button close the screen.
            case R.id.tv_apply_custom_paper:
                finish();
                break;
            case R.id.btn_share:
                // Share and print differ only in mAction, which the popup later reads to decide
                // what to do with the chosen paper.
                mAction = 1;
                showActionPopup();
                break;
            case R.id.btn_print:
                mAction = 2;
                showActionPopup();
                break;
            case R.id.print_type_one_layout:
                if (typeOneText.isSelected()) {
                    return;
                }
                selectPrintType(1);
                break;
            case R.id.print_type_two_layout:
                if (typeTwoText.isSelected()) {
                    return;
                }
                selectPrintType(2);
                break;
            case R.id.print_type_three_layout:
                if (typeThreeText.isSelected()) {
                    return;
                }
                selectPrintType(3);
                break;
            case R.id.tv_lp_item_chinese:
                //语文
                if (chineseTab.isSelected()) {
                    return;
                }
                // Subject tabs pass the yuwen, shuxue and yingyu strings into selectSubject.
                selectSubject(getString(R.string.yuwen));

                break;
            case R.id.tv_lp_item_math:
                //数学
                if (mathTab.isSelected()) {
                    return;
                }
                selectSubject(getString(R.string.shuxue));

                break;
            case R.id.tv_lp_item_english:
                //英语
                if (englishTab.isSelected()) {
                    return;
                }
                selectSubject(getString(R.string.yingyu));

                break;
            case R.id.customized_exam_answer:
            case R.id.answer_recycle_root:
                // Opens the answer-recycle screen for the current paper, passing its printingId,
                // subject, type 4 and the text of the selected type tab as description_date.
                Intent intent = new Intent(context, AnswerRecycleActivity.class);

                intent.putExtra("mPrinID",printingId);
                if (currentType == 3){
                    intent.putExtra("description_date",typeThreeText.getText());
                } else if (currentType == 2){
                    intent.putExtra("description_date",typeTwoText.getText());
                } else if (currentType == 1){
                    intent.putExtra("description_date",typeOneText.getText());
                }

                intent.putExtra("mSubject",currentSubject);
                intent.putExtra("type",4);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reports a completed task of type 5 for the current printingId and child; a local map is used
     * so the shared request map is not touched, and the result is only logged.
     */
    public void reportPrintTask() {
        Map<String, Object> map = new HashMap<>();
        map.put("taskType", 5);
        map.put("printId", printingId);
        map.put("vipId", SSApplication.getChildInfo().getVipId());
        String mapJson = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapJson);
        ApiClient.getInstance().getApi()
                .completeGoldTask(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.verbose(logTag, "completeTask=" + responseResult.toString());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.debug(logTag, "doSignTask:" + throwable.getMessage());
                    }
                });
    }

    /**
     * For HTML papers the question or answer WebView is rendered into a new PDF named by the
     * current milliseconds, and the preview opens once rendering succeeds; for PDF papers the
     * given path goes to the preview directly. A failed render is only logged.
     */
    public void openPrintPreview(String path) {
        if (isHtml) {
            if (mPaperType == 2) {
                // The answer URL is loaded into answerWebView before it is rendered for the answer
                // paper.
                answerWebView.loadUrl(path);
            }

            final Long timestamp = System.currentTimeMillis();
            final File f = new File(AppDirs.printDir, timestamp + ".pdf");
            // The file is created up front so the renderer has a target; if that fails the user
            // sees a toast and no preview opens.
            try {
                if (!MediaFileUtils.isFileExisting(f)) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(context, getString(R.string.fail_create_file));
                return;
            }
            Logger.info(logTag, "customPrint webview_profile f.path=" + f.getAbsolutePath());
            PdfUtil.printWebViewToPdf(context, mPaperType == 1 ? originWebView : answerWebView, f, new PdfUtil.PrintResultListener() {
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
            Intent intent = new Intent(context, PrintPreviewActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }

    /**
     * Asks the server to regenerate a paper of the given type for the current subject, without
     * answers, then downloads the new question PDF and caches the answer PDF. printingId is sent
     * only when printId is not the empty string.
     */
    public void generateReport(final int type,String printId) {
        showLoadingTextCancelable(false, "");
        Logger.info(logTag, "generateReport type=" + type + ", printId=" + printId);
        map.clear();
        map.put("type", type);
        map.put("vipId", UserPrefs.getVipId());
        if(!printId.equals("")){
            map.put("printingId", printId);
        }
        map.put("subject", currentSubject);
        map.put("containAnswer", 0);

        ApiClient.getInstance().getApi()
                .regeneratePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            // Both URLs are cleared before the reply is read, so an empty pdfUrl
                            // leaves no stale link for sharing.
                            mOriginUrl = "";
                            mAnswerUrl = "";
                            CustomReturnData data = gson.fromJson(responseResult.getData(), CustomReturnData.class);
                            String pdfUrl = data.getPdfUrl();
                            String answerPdf = data.getOriginQuestionPdfUrl();
                            if (!TextUtils.isEmpty(pdfUrl)) {

                                showEmptyState(false);
                                setBottomBarState(1);

                                mOriginUrl = "https://api.exercise.example/" + pdfUrl;
                                // The answer copy is taken from the reply's originQuestionPdfUrl.
                                mAnswerUrl = "https://api.exercise.example/" + answerPdf;
                                printingId = data.getPrintingId();
                                createTime = data.getTimestamp();
                                fileName = data.getFileName();
                                // Cache keys use the new printingId from the reply, so the
                                // regenerated files do not collide with the earlier cached ones.
                                downloadPdf(mOriginUrl, type + printingId + currentSubject + "1");
                                downloadAnswerPdf(mAnswerUrl, type + printingId + currentSubject + "2");
                            } else {
                                dismissLoading();
                                showEmptyState(true);
                                loadingLayout.setVisibility(View.GONE);
                            }
                        } else {
                            dismissLoading();
                            ToastUtils.showToast(context, responseResult.getMsg());
                            showEmptyState(true);
                            loadingLayout.setVisibility(View.GONE);
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissLoading();
                        showEmptyState(true);
                        loadingLayout.setVisibility(View.GONE);
                    }
                })
        ;
    }

    /**
     * Finds the first entry of the current subject's list whose subject matches and whose type
     * equals currentType, sets the paper fields from it, and shows it as HTML or downloads its
     * PDFs. If no entry matches, nothing changes and the screen keeps its previous content. The
     * type argument only feeds the cache keys.
     */
    private void loadSelectedPrinting(int type) {

        if (currentSubject.equals(getResources().getString(R.string.subject_chinese))) {
            for (CustomExerciseData.CustomizedTypePrinting item : mChineseData) {
                if (item.getSubject().equals(currentSubject) && item.getType() == currentType) {
                    createTime = item.getCreateTime();
                    printingId = item.getPrintingId();
                    mOriginUrl = "https://api.exercise.example/" + item.getPdfUrl();
                    mAnswerUrl = "https://api.exercise.example/" + item.getWithAnswerPdfUrl();
                    // For HTML papers the answer page is loaded into the hidden answerWebView
                    // right away so printing or sharing the answer can use it.
                    if (mOriginUrl.endsWith(".html")) {
                        isHtml = true;
                        showHtmlPaper(mOriginUrl);
                        answerWebView.loadUrl(mAnswerUrl);
                    } else {
                        isHtml = false;
                        downloadPdf(mOriginUrl, type + item.getPrintingId() + currentSubject + "1");
                        downloadAnswerPdf(mAnswerUrl, type + item.getPrintingId() + currentSubject + "2");
                    }
                    return;
                }
            }
        } else if (currentSubject.equals(getResources().getString(R.string.subject_math))) {
            for (CustomExerciseData.CustomizedTypePrinting item : mMathData) {
                if (item.getSubject().equals(currentSubject) && item.getType() == currentType) {
                    createTime = item.getCreateTime();
                    printingId = item.getPrintingId();
                    mOriginUrl = "https://api.exercise.example/" + item.getPdfUrl();
                    mAnswerUrl = "https://api.exercise.example/" + item.getWithAnswerPdfUrl();
                    if (mOriginUrl.endsWith(".html")) {
                        isHtml = true;
                        showHtmlPaper(mOriginUrl);
                        answerWebView.loadUrl(mAnswerUrl);
                    } else {
                        isHtml = false;
                        downloadPdf(mOriginUrl, type + item.getPrintingId() + currentSubject + "1");
                        downloadAnswerPdf(mAnswerUrl, type + item.getPrintingId() + currentSubject + "2");
                    }
                    return;
                }
            }
        } else if (currentSubject.equals(getResources().getString(R.string.subject_english))) {
            for (CustomExerciseData.CustomizedTypePrinting item : mEnglishData) {
                if (item.getSubject().equals(currentSubject) && item.getType() == currentType) {
                    createTime = item.getCreateTime();
                    printingId = item.getPrintingId();
                    mOriginUrl = "https://api.exercise.example/" + item.getPdfUrl();
                    mAnswerUrl = "https://api.exercise.example/" + item.getWithAnswerPdfUrl();
                    if (mOriginUrl.endsWith(".html")) {
                        isHtml = true;
                        showHtmlPaper(mOriginUrl);
                        answerWebView.loadUrl(mAnswerUrl);
                    } else {
                        isHtml = false;
                        downloadPdf(mOriginUrl, type + item.getPrintingId() + currentSubject + "1");
                        downloadAnswerPdf(mAnswerUrl, type + item.getPrintingId() + currentSubject + "2");
                    }
                    return;
                }
            }
        }
    }

    /**
     * Shows the question PDF from the cache when a non-empty copy exists; otherwise, or if the
     * cached copy fails to render (it is then deleted), it asks the server to regenerate the
     * paper.
     */
    public void loadAnalysisPdf(final int type,final String path) {
        //判断本地文件是否存在，存在就直接加载，不存在就重新生成
        String printingPath = AppDirs.printDir + "/" + path + ".pdf";
        final File file = new File(printingPath);
        if (file.exists() && file.length() > 0) {
            showLoadingTextCancelable(false, "");
            loadingLayout.setVisibility(View.GONE);
            htmlScrollView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            // Same 500 ms delay as downloadPdf before the view becomes clickable and loading ends.
            handler.sendEmptyMessageDelayed(112, 500);
            mPdfPath = file.getAbsolutePath();
            Logger.debug(logTag, "path" + file.getAbsolutePath());
            pdfView
                    .fromFile(file)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            dismissLoading();
                            Logger.debug(logTag, "PDF locad error" + t.getMessage());
                            MediaFileUtils.deleteFileQuietly(file);
                            //重新生成PDF
                            generateReport(type, printingId);
                        }
                    })
                    .load();
        } else {
            generateReport(type, printingId);
        }
    }

    /**
     * Records the cached answer PDF path when a non-empty copy exists; otherwise it asks the
     * server to regenerate, which also downloads the answer PDF.
     */
    public void checkLocalAnswerPdf(final int type,final String path) {
        //判断本地文件是否存在，存在就保存路径，不存在继续调接口请求
        String printingAnswerPath = AppDirs.printDir + "/" + path + ".pdf";
        final File pdfAnswerFile = new File(printingAnswerPath);
        if (pdfAnswerFile.exists() && pdfAnswerFile.length() > 0) {
            showLoadingTextCancelable(false, "");
            mPdfAnswerPath = pdfAnswerFile.getAbsolutePath();
            Logger.debug(logTag, "checkLocalHide mPdfAnswerPath=" + mPdfAnswerPath);
        } else {
            //重新生成PDF
            generateReport(type, printingId);
        }

    }

    /**
     * Reads the starting subject from the intent's type field, falling back to the yuwen string,
     * plus the regenerate flag, the update date and optional paper data.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        currentSubject = intent.getType();
        if (TextUtils.isEmpty(currentSubject)) {
            currentSubject = getString(R.string.yuwen);
        }

        mNeedRegenerate = intent.getBooleanExtra("needRegenerate", false);
        mUpdateTime = intent.getStringExtra("updateTime");
        Logger.info(logTag, "mNeedRegenerate=" + mNeedRegenerate + ", mUpdateTime=" + mUpdateTime);

        // Invalid print_pdf_data leaves printWebData null, so isFromData stays false and papers
        // come from the server lists.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("print_pdf_data"))) {
            try {
                printWebData = gson.fromJson(getIntent().getStringExtra("print_pdf_data"), PrintWebData.class);
            } catch (Exception e) {

            }
            if (printWebData != null) {
                isFromData = true;
            }
        }
    }

    /**
     * Builds the popup with two choices: question paper sets mPaperType 1 and answer paper sets 2.
     * Each then shares or prints according to mAction and reports the task.
     */
    public void initPopupWindow() {
        printModePopup = new PopupWindow(this);
        printModePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        printModePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        printModePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        printModePopup.setOutsideTouchable(false);
        printModePopup.setFocusable(true);
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_share, null);
        printModePopup.setContentView(popupView);
        popupView.findViewById(R.id.action_paper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printModePopup != null && printModePopup.isShowing()) {
                    printModePopup.dismiss();
                }
                // mPaperType is set before sharing or printing because both read it to choose the
                // file.
                mPaperType = 1;
                if (mAction == 1) {
                    shareHtmlToWeChat();
                    // The task is reported right after the share or print call, whatever that
                    // call's outcome.
                    reportPrintTask();
                } else {
                    printCurrentPdf();
                    reportPrintTask();
                }
            }
        });
        popupView.findViewById(R.id.answer_paper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printModePopup != null && printModePopup.isShowing()) {
                    printModePopup.dismiss();
                }
                mPaperType = 2;
                if (mAction == 1) {
                    shareHtmlToWeChat();
                    reportPrintTask();
                } else {
                    printCurrentPdf();
                    reportPrintTask();
                }
            }
        });
        // Undoes the dimming applied in showActionPopup, whichever way the popup closes.
        printModePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 1000 reopens the popup in share mode.
        if (requestCode == 1000) {
            mAction = 1;
            showActionPopup();
        }
    }

    /**
     * context is set before readIntentExtras, initViews and initPopupWindow because those use it,
     * and the views must exist before loadCustomizedPaper shows the loading layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_exercise);
        context = this;
        readIntentExtras();
        initViews();
        initPopupWindow();

        loadCustomizedPaper();
        // 112 ends PDF loading; 1100 prints after a successful connection; 1101 and 1102 count a
        // failed connection and try printing again, which stops reconnecting once retryCount
        // reaches 3.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 112:
                        pdfView.setClickable(true);
                        dismissLoading();
                        break;
                    case 1100:
                        printCurrentPdf();
                        break;
                    //连接失败，计数后重试
                    case 1101:
                        retryCount++;
                        printCurrentPdf();
                        break;
                    case 1102:
                        retryCount++;
                        printCurrentPdf();
                        break;
                }
            }
        };

    }

    /**
     * Looks up the views, configures both WebViews through CommonUtils, and decodes two SVGA
     * animations from assets.
     */
    public void initViews() {
        // These are the attributes later changed to dim the window while the popup is visible.
        params = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();

        answerRecycleView = findViewById(R.id.answer_recycle_root);
        new com.opensource.svgaplayer.SVGAParser(context)
                .decodeFromAssets("answer_recycle.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity item) {
                        if (answerRecycleView != null) {
                            answerRecycleView.setVideoItem(item);
                            // The animation is set to its first frame, so the answer-recycle entry
                            // shows a still image until played.
                            answerRecycleView.stepToFrame(0,true);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                },new com.opensource.svgaplayer.SVGAParser.PlayCallback(){
                    @Override
                    public void onPlay(List<? extends File> files) {

                    }
                })
               ;

        typeOneText = findViewById(R.id.print_type_one_text);
        typeOneUnderline = findViewById(R.id.print_type_one_underline);
        typeTwoText = findViewById(R.id.print_type_two_text);
        typeTwoUnderline = findViewById(R.id.print_type_two_underline);
        typeThreeText = findViewById(R.id.print_type_three_text);
        typeThreeUnderline = findViewById(R.id.print_type_three_underline);

        emptyStateLayout = findViewById(R.id.empty_state_layout);
        typeOneLayout = findViewById(R.id.print_type_one_layout);
        typeTwoLayout = findViewById(R.id.print_type_two_layout);
        typeThreeLayout = findViewById(R.id.print_type_three_layout);

        chineseTabLayout = findViewById(R.id.ll_learning_report_chinese);
        mathTabLayout = findViewById(R.id.ll_learning_report_math);
        englishTabLayout = findViewById(R.id.ll_learning_report_english);

        chineseTab = findViewById(R.id.tv_lp_item_chinese);
        // Each subject tab is tagged with a new SpirtSelectData.
        chineseTab.setTag(new SpirtSelectData());
        mathTab = findViewById(R.id.tv_lp_item_math);
        mathTab.setTag(new SpirtSelectData());
        englishTab = findViewById(R.id.tv_lp_item_english);
        englishTab.setTag(new SpirtSelectData());

        chineseIndicator = findViewById(R.id.iv_spirit_chinese_select);
        mathIndicator = findViewById(R.id.iv_spirit_math_select);
        englishIndicator = findViewById(R.id.iv_spirit_english_select);

        loadingLayout = findViewById(R.id.report_loading_layout);
        gifView = findViewById(R.id.loading_gif);
        gifView.setImageResource(R.drawable.gif_loading);
        loadingAnimView = findViewById(R.id.report_loading_svga);
        new com.opensource.svgaplayer.SVGAParser(context)
                .decodeFromAssets("loading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity item) {
                        if (loadingAnimView != null) {
                            loadingAnimView.setVideoItem(item);
                            loadingAnimView.stepToFrame(0,true);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                },new com.opensource.svgaplayer.SVGAParser.PlayCallback(){
                    @Override
                    public void onPlay(List<? extends File> files) {

                    }
                })
                ;

        htmlScrollView = findViewById(R.id.html_scroll_layout);
        originWebView = (WebView) findViewById(R.id.webview_main);
        CommonUtils.configureWebView(originWebView);
        answerWebView = findViewById(R.id.webview_answer);
        CommonUtils.configureWebView(answerWebView);

        pdfView = (PDFView) findViewById(R.id.pdfView);

        shareButtonLayout = (LinearLayout) findViewById(R.id.btn_share);
        bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_root_view);
        printButtonLayout = (LinearLayout) findViewById(R.id.btn_print);
    }

    /**
     * Renders the given WebView into a new PDF named by the current milliseconds and sends it to a
     * WeChat chat as a file. type 1 uses the question title and any other value the answer title,
     * both built from subject and formatted createTime.
     */
    public void shareWithPdf(final WXMediaMessage message, WebView view, String url, final int type) {
        final Long timestamp = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, timestamp + ".pdf");
        try {
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.fail_create_file));
            return;
        }
        Logger.info(logTag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(context, view, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject fileObject = new WXFileObject();

                // When the installed WeChat reports an API level at or above this threshold and
                // the device runs Android N or later, the file is passed as a content URI from
                // PdfUtil.getFileUri; otherwise the raw absolute path is used.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(logTag, "shareWithPdf contentPath=" + contentPath);
                    fileObject.filePath = contentPath;
                } else {
                    fileObject.filePath = f.getAbsolutePath();
                }
                message.mediaObject = fileObject;
                if (type == 1) {
                    message.title = String.format(context.getResources().getString(R.string.share_exercises_title), currentSubject,DateUtils.formatDate(createTime)) + ".pdf";
                } else {
                    message.title = String.format(context.getResources().getString(R.string.share_exercises_answer_title), currentSubject,DateUtils.formatDate(createTime)) + ".pdf";
                }

                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_collect_icon);
                message.thumbData = ImageLoader.toByteArray(thumb);
                // Child name and grade default to empty strings when child info or those fields
                // are missing, so the description format still gets its arguments.
                String name="",grade="";
                if (SSApplication.getChildInfo() != null ) {
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())){
                        name = SSApplication.getChildInfo().getChildName();
                    }
                    if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())){
                        grade = SSApplication.getChildInfo().getGrade();
                    }
                }
                message.description = String.format(context.getResources().getString(R.string.share_exercises_description), name, grade,DateUtils.formatDate(createTime));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current milliseconds serve as the transaction id that tells requests apart.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = message;
                req.scene = SendMessageToWX.Req.WXSceneSession;

                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }

            @Override
            public void onError() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }

    /**
     * Checks that the chosen paper is available: the URL for HTML papers, the cached path for PDF
     * papers. When it is missing, a toast is shown and loading ends before any share is attempted.
     */
    private void shareHtmlToWeChat() {

        Logger.debug(logTag, "shareH5ToWX mOriginUrl=" + mOriginUrl + ", mAnswerUrl=" + mAnswerUrl);
        if (mPaperType == 1) {
            if (isHtml) {
                if (TextUtils.isEmpty(mOriginUrl)) {
                    ToastUtils.showToast(context, getString(R.string.have_no_file));
                    dismissLoading();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(mPdfPath)) {
                    ToastUtils.showToast(context, getString(R.string.have_no_file));
                    dismissLoading();
                    return;
                }
            }
        } else {
            if (isHtml) {
                if (TextUtils.isEmpty(mAnswerUrl)) {
                    ToastUtils.showToast(context, getString(R.string.have_no_file));
                    dismissLoading();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(mPdfAnswerPath)) {
                    ToastUtils.showToast(context, getString(R.string.have_no_file));
                    dismissLoading();
                    return;
                }
            }
        }


        sharePdfToWeChat();


    }

    /**
     * HTML papers are rendered to PDF and shared as files through shareWithPdf. PDF papers are
     * sent as files when the cached copy exists, is not empty and is below 10 * 1024 * 1024 - 1 =
     * 10485759 bytes; otherwise the paper's URL is shared as a web page link, e.g. a 12 MB PDF
     * goes out as a link.
     */
    private void sharePdfToWeChat() {
        WXMediaMessage message = new WXMediaMessage();

        Logger.debug(logTag, "sharePdfToWX mOriginUrl:" + mOriginUrl + ", mAnswerUrl:" + mAnswerUrl);
        Logger.debug(logTag, "sharePdfToWX mPdfPath:" + mPdfPath + ", mPdfAnswerPath:" + mPdfAnswerPath);
        if (mPaperType == 1) {
            if (isHtml) {
                if (TextUtils.isEmpty(mOriginUrl)) {
                    ToastUtils.showToast(context, getString(R.string.have_no_file));
                    dismissLoading();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(mPdfPath)) {
                    ToastUtils.showToast(context, getString(R.string.have_no_file));
                    dismissLoading();
                    return;
                }
            }
        } else {
            if (isHtml) {
                if (TextUtils.isEmpty(mAnswerUrl)) {
                    ToastUtils.showToast(context, getString(R.string.have_no_file));
                    dismissLoading();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(mPdfAnswerPath)) {
                    ToastUtils.showToast(context, getString(R.string.have_no_file));
                    dismissLoading();
                    return;
                }
            }
        }
        if (mPaperType == 1) {
            if (isHtml) {
                shareWithPdf(message, originWebView, mOriginUrl, mPaperType);
            } else {
                File file = new File(mPdfPath);
                if (file.exists() && file.length() > 0 && file.length() < 10 * 1024 * 1024 - 1) {
                    WXFileObject fileObject = new WXFileObject();
                    if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String contentPath = PdfUtil.getFileUri(context, file);
                        Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                        fileObject.filePath = contentPath;
                    } else {
                        fileObject.filePath = mPdfPath;
                    }
                    message.mediaObject = fileObject;
                    message.title = String.format(context.getResources().getString(R.string.share_exercises_title), currentSubject,DateUtils.formatDate(createTime)) + ".pdf";
                } else {
                    // Link fallback: a thumbnail from resources, a two-line description of date
                    // and subject, and a generic exercises title.
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = mOriginUrl;
                    message.mediaObject = webpageObject;
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_collect_icon);
                    message.thumbData = ImageLoader.toByteArray(thumb);
                    message.description = DateUtils.formatDate(createTime) + "\n" + currentSubject;
                    message.title = getString(R.string.lb_exercises);

                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = message;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }
        } else {
            // The answer branch mirrors the question branch, using answerWebView, mPdfAnswerPath
            // and mAnswerUrl with the answer title.
            if (isHtml) {
                shareWithPdf(message, answerWebView, mAnswerUrl, mPaperType);
            } else {
                File file = new File(mPdfAnswerPath);
                if (file.exists() && file.length() > 0 && file.length() < 10 * 1024 * 1024 - 1) {
                    WXFileObject fileObject = new WXFileObject();
                    if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        String contentPath = PdfUtil.getFileUri(context, file);
                        Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                        fileObject.filePath = contentPath;
                    } else {
                        fileObject.filePath = mPdfAnswerPath;
                    }
                    message.mediaObject = fileObject;
                    message.title = String.format(context.getResources().getString(R.string.share_exercises_answer_title), currentSubject,DateUtils.formatDate(createTime)) + ".pdf";
                } else {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = mAnswerUrl;
                    message.mediaObject = webpageObject;
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_collect_icon);
                    message.thumbData = ImageLoader.toByteArray(thumb);
                    message.description = DateUtils.formatDate(createTime) + "\n" + currentSubject;
                    message.title = getString(R.string.lb_exercises);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = message;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();

            }
        }
    }

    /**
     * WebView client that logs page loads and runs the paper script builder when a page finishes.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(logTag, "url:" + url);
            injectCustomizedPaperScript();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("webview", "拦截url:" + url);
            // One hard-coded address is blocked with a toast and reported as handled.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(CustomExerciseActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;//表示我已经处理过了
            }
            // http and https links return false so the WebView loads them itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }

            // Otherwise allow the OS to handle it
            try {
                // Other schemes are offered to the system as ACTION_VIEW; if no app can take them,
                // the exception path falls back to the default handling.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return super.shouldOverrideUrlLoading(view, url);
            }


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    /**
     * Chrome client that logs page titles and shows JavaScript alerts as native dialogs.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int progress) {
        }


        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            AlertDialog dialog = b.create();
            dialog.show();
            // The alert is confirmed right after the dialog is shown, so the page script continues
            // without waiting for the user to press the button.
            result.confirm();
            return true;
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug("webview", "网页标题:" + title);
        }

    };

    /**
     * Shows the share or print choice popup in the centre of the window and dims the window;
     * nothing happens if the popup is missing or already showing.
     */
    public void showActionPopup() {
        if (printModePopup != null && !printModePopup.isShowing()) {
            printModePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            params.alpha = 0.6f;
            getWindow().setAttributes(params);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts to the UI thread because download callbacks call this off the main thread. State 1
     * shows the bottom bar and makes share clickable; any other value hides the bar as INVISIBLE,
     * keeping its space, and makes share unclickable.
     */
    public void setBottomBarState(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    shareButtonLayout.setClickable(true);
                } else {
                    bottomBarLayout.setVisibility(View.INVISIBLE);
                    shareButtonLayout.setClickable(false);
                }
            }
        });
    }

}
