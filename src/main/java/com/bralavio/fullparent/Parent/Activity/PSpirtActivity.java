/*
 * Shows a generated paper as a PDF, with three layout tabs (types 1 to 3), three subject tabs, an
 * answer on/off toggle and sharing to WeChat. onCreate reads the subject and an optional print
 * list from the intent, then clicks the first layout tab; doClick turns tab clicks into
 * selectAnalysis calls. With a print list, selectAnalysis takes the URL from the list and tries
 * the local cache through loadLocalOrGenerate; otherwise it asks the server through
 * generateReport, which then calls downloadPdf. The loaders share pdfUrl, localPdfPath,
 * printingId, timestamp, fileName and reclaimed, which the status button and sharing read. Each
 * successful load posts message 112 to delayHandler, and its handler then dismisses the loading
 * dialog.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CustomReturnData;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.Parent.Data.SpirtSelectData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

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

public class PSpirtActivity extends BaseActivity {

    /**
     * The selected flag of these three tabs records which layout type (1, 2 or 3) is showing.
     * doClick reads it to ignore a repeat click, and selectTabForView reads it to re-click the
     * current tab.
     */
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;

    private TextView indicatorOne;
    private TextView indicatorTwo;
    private TextView indicatorThree;

    /**
     * Subject tabs; only one is selected and highlighted at a time, and setSubject keeps them in
     * step with the subject field.
     */
    private TextView subjectTabA;
    private TextView subjectTabB;
    private TextView subjectTabC;

    private GifView gifView;
    private Context context;
    private RelativeLayout loadingLayout;


    /**
     * Its selected flag picks the file suffix in every cached PDF path: 0 when this tab is
     * selected, 1 otherwise. The two answer modes therefore never read each other's local file.
     */
    private TextView answerOffTab;

    private TextView answerOnTab;

    private PDFView pdfView;


    private LinearLayout emptyLayout;
    private String logTag = PSpirtActivity.class.getSimpleName();
    private TextView titleStatus;
    /**
     * True only when the intent carried print_pdf_data that parsed to a non-null PrintWebData; it
     * switches selectAnalysis from the server path to the list path.
     */
    private boolean fromData;
    private PrintWebData printData;
    private String customSprintUrl = "https://web.example/index.html#/customized-sprint-paper";

    /**
     * One map is reused for every request and cleared at the start of generateReport, so it must
     * exist before the first tab click in onCreate.
     */
    private Map<String, Object> requestParams;

    /**
     * Full remote URL of the paper now shown; an empty value makes checkAndShare refuse to share.
     */
    private String pdfUrl;
    /**
     * Id of the current paper, set either from the print list or from the server reply; it is part
     * of the cache key and is sent by the status button.
     */
    private String printingId;
    private String timestamp;
    private String fileName;
    /**
     * Whether the current paper has been collected; the status button uses it to choose which
     * activity to open.
     */
    private boolean reclaimed;
    private String subject;
    private LinearLayout tabBarLayout;
    private TextView statusText;
    /**
     * Absolute path of the local file last loaded; it is null from a new server reply until its
     * download succeeds, and sendToWeChat needs it.
     */
    private String localPdfPath;
    private SVGAImageView loadingSvgaView;
    /**
     * Created in onCreate on the main thread; message 112, posted 500 ms after a load starts,
     * makes pdfView clickable and dismisses the loading dialog.
     */
    private Handler delayHandler;

    /**
     * Loads layout type 1, 2 or 3 for the current subject, from the intent's print list when
     * fromData is set, else from the server.
     */
    private void selectAnalysis(int type) {
        statusText.setVisibility(View.GONE);


        Logger.info(logTag, "choseAnalySelect type=" + type + ", ifFromData=" + fromData);

        if (fromData) {
            // Cleared first so that an entry without a PDF leaves it empty and leads to the empty
            // state, not to the previous paper's URL. The other fields keep their old values in
            // that case.
            pdfUrl = "";
            switch (type) {
                // Type n reads list entry n - 1, so a list shorter than the chosen type makes get
                // throw IndexOutOfBoundsException.
                case 1:

                    if (!TextUtils.isEmpty(printData.getPrintingList().get(0).getOriginQuestionPdfUrl())) {
                        pdfUrl = "https://api.example/" + printData.getPrintingList().get(0).getOriginQuestionPdfUrl();
                        printingId = printData.getPrintingList().get(0).getPrintingId();
                        timestamp = printData.getPrintingList().get(0).getPrintingId();
                        fileName = printData.getPrintingList().get(0).getFileName();
                        reclaimed = printData.getPrintingList().get(0).isReclaimed();

                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(printData.getPrintingList().get(1).getOriginQuestionPdfUrl())) {
                        pdfUrl = "https://api.example/" + printData.getPrintingList().get(1).getOriginQuestionPdfUrl();
                        printingId = printData.getPrintingList().get(1).getPrintingId();
                        timestamp = printData.getPrintingList().get(1).getPrintingId();
                        fileName = printData.getPrintingList().get(1).getFileName();
                        reclaimed = printData.getPrintingList().get(1).isReclaimed();

                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(printData.getPrintingList().get(2).getOriginQuestionPdfUrl())) {
                        pdfUrl = "https://api.example/" + printData.getPrintingList().get(2).getOriginQuestionPdfUrl();
                        printingId = printData.getPrintingList().get(2).getPrintingId();
                        timestamp = printData.getPrintingList().get(2).getPrintingId();
                        fileName = printData.getPrintingList().get(2).getFileName();
                        reclaimed = printData.getPrintingList().get(2).isReclaimed();

                    }
                    break;
            }

            Logger.debug(logTag, "isFromData:" + pdfUrl);
            //如果pdfUrl为空，要做一下空界面处理
            if (TextUtils.isEmpty(pdfUrl)) {
                showEmptyState(true);
                setTabBarVisible(0);
                loadingLayout.setVisibility(View.GONE);

            } else {
                showEmptyState(false);
                setTabBarVisible(1);
                // Same key format that generateReport passes to downloadPdf: type 2, printingId
                // "p7", subject "Math" gives "2p7Math". A server download can therefore be found
                // again here.
                String cacheKey = type + printingId + subject;
                loadLocalOrGenerate(type, cacheKey);
            }
        } else {
            // The server path sends no printId, so the server picks the paper for this type and
            // subject.
            generateReport(type, "");

        }


    }


    /**
     * Clears the matching layout tab's selected flag first so that doClick does not take its
     * "already selected" early return, and the click reloads the paper for the new subject. The
     * currently selected layout tab is re-clicked; when none is selected, the first.
     */
    private void selectTabForView(final TextView view) {
        int type = tabTwo.isSelected() ? 2 : (tabThree.isSelected() ? 3 : 1);
        switch (type) {
            case 2:
                tabTwo.setSelected(false);
                findViewById(R.id.tap_verticality).performClick();
                break;
            case 3:
                tabThree.setSelected(false);
                findViewById(R.id.tap_horizontal).performClick();
                break;
            default:
                tabOne.setSelected(false);
                findViewById(R.id.tap_transition).performClick();

        }

    }


    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 下载PDF文件
     *
     * @param url
     * @param name
     */
    private void downloadPdf(final String url, final String name) {
        Logger.info(logTag, "download " + "url=" + url + ", time=" + name);
        // The file name is the key plus the answer suffix: key "2p7Math" with the answer-off tab
        // not selected gives printDir/2p7Math1.pdf.
        File file = new File(AppDirs.printDir + "/" + name + (answerOffTab.isSelected() ? 0 : 1) + ".pdf");
        // An empty file counts as missing, so a zero-length leftover from a broken download is
        // fetched again.
        if (file.exists() && file.length() > 0) {
            loadingLayout.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            //延迟500ms后使pdfView可点击并关闭加载框
            delayHandler.sendEmptyMessageDelayed(112, 500);
            localPdfPath = file.getAbsolutePath();
            statusText.setVisibility(View.GONE);
            Logger.debug(logTag, "path" + file.getAbsolutePath());
            pdfView
                    .fromFile(file)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override public void onError(Throwable t) {
                            dismissLoading();
                            statusText.setVisibility(View.GONE);

                            Logger.debug(logTag, "PDF locad error" + t.getMessage());
                            // Once the file is deleted, the recursive call skips this branch and
                            // downloads a fresh copy to the same path.
                            MediaFileUtils.deleteFile(file);
                            downloadPdf(url, name);

                        }
                    })
                    .load();
            return;
        } else {
            // Hidden and not clickable while the download runs; delayHandler makes it clickable
            // again after a successful load.
            loadingLayout.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);


        }

        // Same path as the check above, so the next load finds this file in the cache.
        DownloadUtil.download(url, AppDirs.printDir + "/" + name + (answerOffTab.isSelected() ? 0 : 1) + ".pdf",
                new DownloadUtil.DownloadListener() {
                    @Override public void onSuccess(String absolutePath) {
                        // Recording the path here is what lets sendToWeChat share the file instead
                        // of a link.
                        localPdfPath = absolutePath;
                        Logger.verbose(logTag, "onDownloadSuccess: " + absolutePath);
                        // runOnUiThread moves the view updates onto the main thread.
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                emptyLayout.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.GONE);
                                pdfView.setVisibility(View.VISIBLE);
                                statusText.setVisibility(View.GONE);
                                //延迟500ms后使pdfView可点击并关闭加载框
                                delayHandler.sendEmptyMessageDelayed(112, 500);
                                pdfView
                                        .fromFile(new File(absolutePath))
                                        .defaultPage(0)
                                        .onError(new OnErrorListener() {
                                            // A freshly downloaded file that fails to render shows
                                            // the empty layout; unlike the cached branch, it is
                                            // not deleted or fetched again.
                                            @Override public void onError(Throwable t) {
                                                dismissLoading();
                                                loadingLayout.setVisibility(View.GONE);
                                                pdfView.setVisibility(View.GONE);
                                                pdfView.setClickable(false);
                                                emptyLayout.setVisibility(View.VISIBLE);
                                                statusText.setVisibility(View.GONE);


                                            }
                                        })
                                        .load();
                            }
                        });


                    }

                    @Override public void onProgress(int progress) {
                        Logger.debug(logTag, "onDownloading: " + progress);
                    }

                    @Override public void onError(String message) {
                        // On a failed download the loading dialog is dismissed and the empty
                        // layout is shown; localPdfPath keeps its last value.
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                dismissLoading();
                                loadingLayout.setVisibility(View.GONE);
                                pdfView.setVisibility(View.GONE);
                                pdfView.setClickable(false);
                                statusText.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                Logger.debug(logTag, "onDownloadFailed: " + message);
                            }
                        });
                    }
                });
    }

    private void onAnswerToggled(boolean hasAnswer) {
    }

    /**
     * Serializes the shared requestParams to JSON and builds a javascript: URL that calls
     * initCustomizedSprintPaper with it, then logs that string.
     */
    private void injectInitScript() {
        //webview injectInitScript
        String jsParam = BaseActivity.gson.toJson(requestParams);
        String prefixName = "initCustomizedSprintPaper";
        String script = "javascript:" + prefixName + "(" + jsParam + ")";
        Logger.debug(logTag, "script:" + script);
    }

    /**
     * Handles navigation in a WebView: http and https links load in place, other schemes go to the
     * system.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("WebLog", "拦截url:" + url);
            // This one exact URL is blocked with a toast, and returning true stops the WebView
            // from loading it.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(PSpirtActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;//表示我已经处理过了
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // Returning false lets the WebView load any other http or https URL itself.
                return false;
            }

            // Otherwise allow the OS to handle things like tel, mailto, etc.
            try {
                // Schemes such as tel or mailto are sent to the system as ACTION_VIEW. If
                // startActivity throws, for example because no app handles the scheme, the default
                // handling applies.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception ignored) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(logTag, "url:" + url);
            // Runs after every finished page, so the script is rebuilt from the current
            // requestParams each time.
            injectInitScript();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug("WebLog", "网页标题:" + title);

        }

        // Shows the page's alert in a native dialog that cannot be cancelled; returning true stops
        // the WebView from showing its own.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();

            dialog.show();

            // Confirmed right away, so the page's alert call returns before the user presses the
            // button.
            result.confirm();
            return true;
        }
    };

    /**
     * true hides the PDF and the share bar and shows the empty layout; false only swaps the two
     * views back, so callers show the share bar with setTabBarVisible(1).
     */
    private void showEmptyState(boolean visible) {
        if (visible) {
            setTabBarVisible(0);
            emptyLayout.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
        } else {

            emptyLayout.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all three subject tabs, then highlights the one for the new subject and reloads the
     * current layout type for it.
     */
    private void setSubject(String newSubject) {
        subject = newSubject;
        subjectTabA.setBackground(null);
        subjectTabB.setBackground(null);
        subjectTabC.setBackground(null);

        subjectTabA.setSelected(false);
        subjectTabB.setSelected(false);
        subjectTabC.setSelected(false);

        subjectTabA.setTextColor(getResources().getColor(R.color.design_type_text));
        subjectTabB.setTextColor(getResources().getColor(R.color.design_type_text));
        subjectTabC.setTextColor(getResources().getColor(R.color.design_type_text));
        // Compares with string resources: result_chenmeng selects tab C, result_item_sector_out
        // selects tab B, and any other value, including result_item_recruit, selects tab A.
        if (subject.equals(getString(R.string.result_chenmeng))) {
            subjectTabC.setSelected(true);

            subjectTabC.setBackgroundResource(R.drawable.custom_design_tab_bg);
            subjectTabC.setTextColor(getResources().getColor(R.color.white));

            // The subject field is already set, so the re-click made by selectTabForView loads the
            // paper for the new subject.
            selectTabForView(subjectTabC);
        } else if (subject.equals(getString(R.string.result_item_sector_out))) {
            subjectTabB.setSelected(true);

            subjectTabB.setBackgroundResource(R.drawable.custom_design_tab_bg);
            subjectTabB.setTextColor(getResources().getColor(R.color.white));

            selectTabForView(subjectTabB);
        } else {
            subjectTabA.setSelected(true);
            subjectTabA.setBackgroundResource(R.drawable.custom_design_tab_bg);
            subjectTabA.setTextColor(getResources().getColor(R.color.white));

            selectTabForView(subjectTabA);
        }
    }

    /**
     * Refuses to share when no paper URL is known, shows an error toast and dismisses the loading
     * dialog.
     */
    private void checkAndShare() {
        if (TextUtils.isEmpty(pdfUrl)) {
            ToastUtils.showToast(context, getString(R.string.child_time_error));
            dismissLoading();
            return;
        }
        sendToWeChat();
    }

    private void sendToWeChat() {
        WXMediaMessage msg = new WXMediaMessage();
        // A paper whose download has not finished has no local path, so the share stops here.
        if(TextUtils.isEmpty(localPdfPath)){
            ToastUtils.showToast(context, getString(R.string.child_time_error));
            dismissLoading();
            return;
        }
        File file = new File(localPdfPath);
        Logger.debug(logTag, "mPdfPath:" + localPdfPath);
        // The file is sent as an attachment only if it exists and is shorter than 1024 * 1024 * 10
        // - 1 = 10485759 bytes. Larger or missing files fall through to the link branch.
        if (file.exists() && file.length() > 0 && file.length() < 1024 * 1024 * 10 - 1) {
            //分享pdf文件,但是要限制文件大小(10M)
            WXFileObject fileObject = new WXFileObject();
            fileObject.filePath = localPdfPath;
            msg.mediaObject = fileObject;
            msg.title = String.format(getString(R.string.action_push_title), DateUtils.formatTime(timestamp)) + ".pdf";
        } else {
            // The link form sends pdfUrl with the round app logo as thumbnail, and the formatted
            // timestamp and subject as description.
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = pdfUrl;
            msg.mediaObject = webPage;
            msg.thumbData = ImageLoader.bmpToByteArray(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo_round));
            msg.description = DateUtils.formatTime(timestamp) + "\n" + subject;
            msg.title = getString(R.string.str_wx_desc);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the message to a chat, not to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);
        dismissLoading();
    }

    /**
     * Renders the cached file for this key and answer mode if there is one; otherwise, or if
     * rendering fails, it asks the server for the paper.
     */
    public void loadLocalOrGenerate(final int type, String cacheKey) {
        //这里先检测本地存储
        File file = new File(AppDirs.printDir + "/" + cacheKey + (answerOffTab.isSelected() ? 0 : 1) + ".pdf");
        if (file.exists() && file.length() > 0) {
            // The loading dialog shown here is dismissed by delayHandler 500 ms later, or at once
            // by the error listener.
            showLoadingTextCancelable(false, "");
            loadingLayout.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            //延迟500ms后使pdfView可点击并关闭加载框
            delayHandler.sendEmptyMessageDelayed(112, 500);
            localPdfPath = file.getAbsolutePath();
            statusText.setVisibility(View.GONE);
            Logger.debug(logTag, "path" + file.getAbsolutePath());
            pdfView
                    .fromFile(file)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            dismissLoading();
                            statusText.setVisibility(View.GONE);

                            Logger.debug(logTag, "PDF locad error" + t.getMessage());
                            // The broken cache file is removed before asking the server, so the
                            // download after the server reply writes a new file to this path.
                            MediaFileUtils.deleteFile(file);
                            generateReport(type, printingId);

                        }
                    })
                    .load();
        } else {
            //如果没有本地文件，则直接生成

            generateReport(type, printingId);
        }
    }

    /**
     * Posts type, vipId, subject, containAnswer and an optional printId, then downloads the PDF
     * from the returned URL. The printingId parameter hides the field of the same name.
     */
    public void generateReport(final int type, String printingId) {
        showLoadingTextCancelable(false, "");
        Logger.info(logTag, "generateReport " + "type=" + type + ", printId=" + printingId);
        // Cleared first because the map is shared, so a printId from an earlier call is not sent
        // with a call that has none.
        requestParams.clear();
        requestParams.put("type", type);
        requestParams.put("vipId", UserPrefs.getVipId());
        // printingId must not be null here, or equals throws; the server path passes "" to leave
        // printId out.
        if (!printingId.equals("")) {
            requestParams.put("printId", printingId);
        }
        requestParams.put("subject", subject);
        // containAnswer is always 0, whatever the answer tabs show.
        requestParams.put("containAnswer", 0);

        ApiClient.getInstance().getService().getCustomizedSprintPaper(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // Any status other than "success" shows the server's message and the empty
                        // state.
                        if ("success".equals(result.getStatus())) {
                            pdfUrl = "";
                            CustomReturnData data = BaseActivity.gson.fromJson(result.getData(), CustomReturnData.class);
                            String url = data.getPdfUrl();
                            if (!TextUtils.isEmpty(url)) {
                                showEmptyState(false);
                                setTabBarVisible(1);
                                pdfUrl = "https://api.example/" + url;
                                // Cleared so that sharing cannot send the previous paper's file
                                // while this one downloads.
                                localPdfPath = null;
                                PSpirtActivity.this.printingId = data.getPrintingId();
                                timestamp = data.getTimestamp();
                                fileName = data.getFileName();
                                reclaimed = data.isReclaimed();
                                // The download name is built from the new printingId, so the file
                                // lands under the same key that loadLocalOrGenerate checks.
                                downloadPdf(pdfUrl, type + PSpirtActivity.this.printingId + subject);
                            } else {
                                dismissLoading();
                                showEmptyState(true);
                                loadingLayout.setVisibility(View.GONE);
                            }
                        } else {
                            dismissLoading();
                            ToastUtils.showToast(context, result.getMsg());
                            showEmptyState(true);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    // Network or parsing errors are first passed to ErrorConsumer's own handling,
                    // then the empty state is shown.
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        dismissLoading();
                        showEmptyState(true);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Types 1 to 3 set the matching title text; any other type makes the title visible but keeps
     * its old text.
     */
    public void setTitleStatus(boolean visible, int type) {
        Logger.info(logTag, "setTitleStatus " + "show=" + visible + ", type=" + type);
        if (visible) {
            titleStatus.setVisibility(View.VISIBLE);
            if (type == 1) {
                titleStatus.setText(R.string.transition_title);
            } else if (type == 2) {
                titleStatus.setText(R.string.verticality_title);
            } else if (type == 3) {
                titleStatus.setText(R.string.horizontal_title);
            }
        } else {
            titleStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for the activity's views, chosen by view id.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.parent_title_back:
                finish();
                break;
            case R.id.status_btn:
                //根据回收状态跳转结果页或回收页
                Intent intent = new Intent();
                intent.putExtra("pushId", printingId);
                if (reclaimed) {
                    intent.setClass(context, PCheckReseltActivity.class);
                } else {
                    intent.setClass(context, AnswerRecycleActivity.class);
                    intent.putExtra("mPrinID", printingId);
                }
                intent.putExtra("pushtype", "2");
                // fileName travels in the intent's type slot rather than as an extra.
                intent.setType(fileName);
                context.startActivity(intent);
                break;
            case R.id.tap_transition:
                // The title is set before the repeat check, so it updates even when this tab is
                // already selected.
                setTitleStatus(true, 1);
                if (tabOne.isSelected()) {
                    return;
                }
                tabOne.setSelected(true);
                tabTwo.setSelected(false);
                tabThree.setSelected(false);

                tabOne.setTextColor(getResources().getColor(R.color.design_type_text));
                tabTwo.setTextColor(getResources().getColor(R.color.tv_color));
                tabThree.setTextColor(getResources().getColor(R.color.tv_color));

                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                indicatorThree.setVisibility(View.INVISIBLE);


                // The tab's selected flag is set before loading, so setSubject can find it through
                // selectTabForView.
                selectAnalysis(1);
                break;
            case R.id.tap_verticality:
                setTitleStatus(true, 2);
                if (tabTwo.isSelected()) {
                    return;
                }
                tabOne.setSelected(false);
                tabTwo.setSelected(true);
                tabThree.setSelected(false);
                tabOne.setTextColor(getResources().getColor(R.color.tv_color));
                tabTwo.setTextColor(getResources().getColor(R.color.design_type_text));
                tabThree.setTextColor(getResources().getColor(R.color.tv_color));

                indicatorOne.setVisibility(View.INVISIBLE);
                indicatorTwo.setVisibility(View.VISIBLE);
                indicatorThree.setVisibility(View.INVISIBLE);

                selectAnalysis(2);
                break;
            case R.id.tap_horizontal:
                setTitleStatus(true, 3);
                if (tabThree.isSelected()) {
                    return;
                }
                tabOne.setSelected(false);
                tabTwo.setSelected(false);
                tabThree.setSelected(true);
                tabOne.setTextColor(getResources().getColor(R.color.tv_color));
                tabTwo.setTextColor(getResources().getColor(R.color.tv_color));
                tabThree.setTextColor(getResources().getColor(R.color.design_type_text));

                indicatorOne.setVisibility(View.INVISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                indicatorThree.setVisibility(View.VISIBLE);


                selectAnalysis(3);
                break;

            case R.id.design_subject_a:
                if (subjectTabA.isSelected()) {
                    return;
                }
                // A click on the subject already selected is ignored; any other choice reloads the
                // paper through setSubject.
                setSubject(getString(R.string.result_item_recruit));

                break;
            case R.id.design_subject_b:
                if (subjectTabB.isSelected()) {
                    return;
                }
                setSubject(getString(R.string.result_item_sector_out));

                break;
            case R.id.design_subject_c:
                if (subjectTabC.isSelected()) {
                    return;
                }
                setSubject(getString(R.string.result_chenmeng));

                break;
            case R.id.design_answer_off:

                // The answer tabs only change selection and colors; the paper is not reloaded
                // here. The new selection changes the file suffix that the next cache check or
                // download uses.
                if (answerOffTab.isSelected()) {
                    return;
                }
                answerOffTab.setSelected(true);
                answerOnTab.setSelected(false);

                answerOffTab.setTextColor(getResources().getColor(R.color.white));
                answerOffTab.setBackgroundResource(R.drawable.custom_answer_tab_bg);
                answerOnTab.setTextColor(getResources().getColor(R.color.answer_tab_text));
                answerOnTab.setBackground(null);
                onAnswerToggled(false);
                break;
            case R.id.design_answer_on:
                if (answerOnTab.isSelected()) {
                    return;
                }
                answerOffTab.setSelected(false);
                answerOnTab.setSelected(true);
                answerOffTab.setTextColor(getResources().getColor(R.color.answer_tab_text));
                answerOnTab.setBackgroundResource(R.drawable.custom_answer_tab_bg);
                answerOnTab.setTextColor(getResources().getColor(R.color.white));
                answerOffTab.setBackground(null);

                onAnswerToggled(true);
                break;
            case R.id.design_answer_wxshare:
                // The share button, which setTabBarVisible shows and hides.
                checkAndShare();

                break;
            default:

        }
    }

    /**
     * Reads the subject and the optional print list, sets up the views and loading animations, and
     * loads layout type 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_print);

        context = this;
        tabOne = ((TextView) findViewById(R.id.tv_transition));
        tabTwo = ((TextView) findViewById(R.id.tv_verticality));
        tabThree = ((TextView) findViewById(R.id.tv_horizontal));

        emptyLayout = findViewById(R.id.llayout_empty_print);
        indicatorOne = findViewById(R.id.print_indicator_one);
        indicatorTwo = findViewById(R.id.print_indicator_two);
        indicatorThree = findViewById(R.id.print_indicator_three);


        subjectTabA = findViewById(R.id.design_subject_a);
        subjectTabB = findViewById(R.id.design_subject_b);
        subjectTabC = findViewById(R.id.design_subject_c);


        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        gifView = (GifView) findViewById(R.id.gifView);
        statusText = (TextView) findViewById(R.id.status_btn);

        //设置加载图标
        gifView.setImageResource(R.drawable.loading);


        loadingSvgaView = (SVGAImageView) findViewById(R.id.svgaloading);
        // Decodes the SVGA loading animation from assets and shows its first frame; decode errors
        // are ignored.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override public void onError() {

            }

            @Override public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingSvgaView != null) {
                    loadingSvgaView.setVideoItem(videoItem);
                    loadingSvgaView.stepToFrame(0, true);
                }
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });


        answerOffTab = findViewById(R.id.design_answer_off);
        answerOnTab = findViewById(R.id.design_answer_on);

        subjectTabA.setTag(new SpirtSelectData());
        subjectTabB.setTag(new SpirtSelectData());
        subjectTabC.setTag(new SpirtSelectData());

        pdfView = (PDFView) findViewById(R.id.print_pdfview);
        titleStatus = ((TextView) findViewById(R.id.print_title_status));
        tabBarLayout = ((LinearLayout) findViewById(R.id.design_answer_wxshare));

        // The subject arrives in the intent's type slot; without one, result_item_recruit is used.
        subject = getIntent().getType();
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.result_item_recruit);
        }


        if (!TextUtils.isEmpty(getIntent().getStringExtra("print_pdf_data"))) {
            try {
                printData = BaseActivity.gson.fromJson(getIntent().getStringExtra("print_pdf_data"),PrintWebData.class);
            } catch (Exception ex) {
            }
            if (printData != null) {
                fromData = true;
            }
        }

        // Handler() with no looper binds to the main thread's looper, because it is created inside
        // onCreate.
        delayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 112) {
                    //初始化结束后，删除图标，同时pdfview可点击
                    pdfView.setClickable(true);
                    PSpirtActivity.this.dismissLoading();
                }
            }
        };
        // The map and the handler must exist before this click, because it leads to generateReport
        // and to the loaders that post message 112.
        requestParams = new HashMap<>();
        findViewById(R.id.tap_transition).performClick();

    }

    /**
     * State 1 shows the share button and makes it clickable; any other value makes it INVISIBLE,
     * keeping its space, and not clickable. runOnUiThread lets it be called from any thread.
     */
    public void setTabBarVisible(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    tabBarLayout.setVisibility(View.VISIBLE);
                    tabBarLayout.setClickable(true);
                } else {
                    tabBarLayout.setVisibility(View.INVISIBLE);
                    tabBarLayout.setClickable(false);
                }

            }
        });

    }

}
