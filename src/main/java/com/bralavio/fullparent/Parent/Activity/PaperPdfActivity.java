/*
 * Opens a paper as a PDF and lets the user share it to WeChat. onCreate reads the intent extras
 * first, because initViews shows the title and readIntentExtras may queue the printing-list
 * request. It then builds the views and the delayed-dismiss handler, and calls loadPdf. loadPdf
 * renders a cached file when one exists; otherwise it downloads, then renders. Either path sets
 * localPath, which doClick later reads to choose between sending the file and sending the link.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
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

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a paper PDF, caching it as a file under AppDirs.printDir named by paper id, and shares it
 * to WeChat as a file once a local copy exists, otherwise as a web link.
 */
public class PaperPdfActivity extends BaseActivity {

    private Context context;
    private PDFView pdfView;
    private String paperUrl;
    private String title;
    private ImageView back_view;
    private TextView title_view;
    private FrameLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout progressLayout;
    /**
     * Handles only message 112, which loadPdf sends to hide the loading overlay and make the PDF
     * view clickable.
     */
    private Handler handler;
    /**
     * Absolute path of the cached or downloaded PDF. It stays null until one is available, so
     * sharing falls back to the web link.
     */
    private String localPath;

    /**
     * 将试卷添加到打印清单
     */
    private void addToPrintingList(String id) {
        // Without an id there is nothing to add, so no request is sent.
        if (TextUtils.isEmpty(id)) {
            Logger.info("PaperPdfActivity", "addToPrintingList id is empty");
            return;
        }
        // The request body pairs the user's vip id with the paper id and is sent as JSON.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("vipId", UserPrefs.getVipId());
        hashMap.put("id", id);
        // Fire-and-forget: both success and failure are only logged and nothing on screen changes.
        ApiClient.getInstance().getApiService().addToPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(hashMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult t) throws Exception {
                        Logger.info("PaperPdfActivity", "addToPrintingList:" + t.toString());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onFailure(Throwable t) throws Exception {
                        Logger.info("PaperPdfActivity", "addToPrintingList:" + t.getMessage());
                    }
                });
    }

    private void loadPdf(String url, String id) {
        // An empty url stops before any path is built or any download starts.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.contains("paperhost.example")) {
            url = "https://img.paperhost.example" + url;
        }
        showLoadingTextCancelable(false, "");
        // With no id the name is the current time in milliseconds, so that file can never match on
        // a later open and the paper is downloaded again each time.
        String name = TextUtils.isEmpty(id) ? System.currentTimeMillis() + "" : id;
        String filePath = AppDirs.printDir + "/" + name + ".pdf";
        File pdfFile = new File(filePath);
        progressLayout.setVisibility(View.GONE);
        // A zero-length file counts as missing and goes to the download branch, which writes to
        // the same path.
        if (pdfFile.exists() && pdfFile.length() > 0) {
            // The overlay is dismissed after 500 ms whether or not rendering has finished.
            handler.sendEmptyMessageDelayed(112, 500);
            localPath = pdfFile.getAbsolutePath();
            Logger.info("PaperPdfActivity", "path" + pdfFile.getAbsolutePath());
            // url is reassigned above, so it is copied into an effectively final local that the
            // error callback can capture.
            String finalUrl = url;
            pdfView.fromFile(pdfFile)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            dismissLoading();
                            Logger.info("PaperPdfActivity", "PDF locad error" + t.getMessage());
                            // A cached file that fails to render is deleted and loadPdf runs
                            // again; because the file is now gone, the second pass downloads it.
                            MediaFileUtils.deleteFileQuietly(pdfFile);
                            loadPdf(finalUrl, id);
                        }
                    })
                    .load();
            return;
        } else {
            // The PDF view stays hidden and unclickable until the download branch has a file to
            // show.
            pdfView.setVisibility(View.GONE);
            pdfView.setClickable(false);
        }
        // The callbacks move every view change onto the UI thread with runOnUiThread.
        DownloadUtil.download(url, filePath, new DownloadUtil.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                // localPath is set before rendering, so sharing sends this file even if rendering
                // then fails.
                localPath = path;
                Logger.debug("PaperPdfActivity", "onDownloadSuccess: " + path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(112, 500);
                        pdfView.fromFile(new File(path))
                                .defaultPage(0)
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        // A downloaded file that fails to render is kept. A later
                                        // open takes the cache branch, whose error handler deletes
                                        // it and downloads again.
                                        dismissLoading();
                                        pdfView.setVisibility(View.GONE);
                                        pdfView.setClickable(false);
                                        progressLayout.setVisibility(View.VISIBLE);
                                    }
                                })
                                .load();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                // Progress is only logged; no progress bar is updated.
                Logger.info("PaperPdfActivity", "onDownloading: " + progress);
            }

            @Override
            public void onError(String errorInfo) {
                // On download failure localPath keeps its previous value, so a first-time failure
                // leaves sharing on the web link.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        pdfView.setVisibility(View.GONE);
                        pdfView.setClickable(false);
                        progressLayout.setVisibility(View.VISIBLE);
                        Logger.info("PaperPdfActivity", "onDownloadFailed: " + errorInfo);
                    }
                });
            }
        });
    }

    private void readIntentExtras() {
        paperUrl = getIntent().getStringExtra("paper_url");
        title = getIntent().getStringExtra("title");
        // Defaults to false, so the paper is added to the printing list unless the caller passes
        // true.
        boolean isAdd = getIntent().getBooleanExtra("isadd", false);
        if (!isAdd)
            addToPrintingList(getIntent().getStringExtra("paper_id"));
    }

    private void initViews() {
        back_view = findViewById(R.id.back_view);
        title_view = findViewById(R.id.title_view);
        pdfView = findViewById(R.id.pdf_view);
        loadingLayout = findViewById(R.id.include_loading);
        errorLayout = findViewById(R.id.error_action);
        progressLayout = findViewById(R.id.progress_layout);
        title_view.setText(title);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // The no-argument Handler binds to the current thread's looper. initViews runs in
        // onCreate, so messages are handled on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 112) {
                    dismissLoading();
                    pdfView.setClickable(true);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_pdf_viewer_activity);
        context = this;
        readIntentExtras();
        initViews();
        setupBackButton();
        loadPdf(paperUrl, getIntent().getStringExtra("paper_id"));
    }

    /**
     * The back view finishes the screen. The share view sends a WeChat message to a chat session.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.wx_share:
                WXMediaMessage msg = new WXMediaMessage();
                // A local file is sent as a file attachment. Otherwise the raw paper_url extra is
                // sent as a webpage; it does not carry the host prefix that loadPdf adds.
                if (!TextUtils.isEmpty(localPath)) {
                    WXFileObject fileObject = new WXFileObject();
                    fileObject.setFilePath(localPath);
                    msg.mediaObject = fileObject;
                } else {
                    WXWebpageObject webpg = new WXWebpageObject();
                    webpg.webpageUrl = paperUrl;
                    msg.mediaObject = webpg;
                }
                // The shared title is the paper title, a space, the formatted current date, and
                // ".pdf".
                msg.title = title + " " + DateUtils.formatDate(System.currentTimeMillis()) + ".pdf";
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                break;
        }
    }

    private void setupBackButton() {
        // Sets the back view's click listener in code, so going back also works through this
        // listener.
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaperPdfActivity.this.finish();
            }
        });
    }
}
