/*
 * Shows a printed evaluation paper as a PDF downloaded from a URL built from the "print_data"
 * extra, with a title, a share action and a status button. onCreate registers for bus events, then
 * initData builds the URLs, initViews sets up toolbar, button and PDF view, and bindStatusClick
 * attaches the button's first action. When the PDF download completes, the local file path is
 * stored and later preferred by the share action over the web URL. An "UPDATE_EVALUATION_STATUS"
 * event replaces the button's action with opening the corrected result URL; registration ends in
 * onDestroy.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.EvaluationListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.BaseEvent;
import log.Logger;

public class HouseEvaluationViewActivity extends BaseActivity {
    private String logTag = HouseEvaluationViewActivity.class.getSimpleName();
    private Context context;
    private CommenToolBar toolBar;
    private EvaluationListData printData;
    private PDFView pdfView;
    private WebView webView;
    private String pdfUrl = "";
    private String htmlUrl = "";
    /**
     * Stays null or empty until the PDF download finishes; until then shareToWeChat shares pdfUrl
     * as a web link.
     */
    private String sharePath = "";
    private TextView statusButton;
    /**
     * Filled by the bus event and opened by the button that showResultButton installs.
     */
    private String correctedUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_paper_evaluation_view_layout);
        context = this;
        // Guarded so a second register call for the same subscriber is not attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initViews and setupToolbar read printData set by initData, and
        // bindStatusClick needs statusButton found in initViews.
        initData();
        initViews();
        bindStatusClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        printData = (EvaluationListData) getIntent().getSerializableExtra("print_data");
        if (printData == null) {
            finish();
        }
        Logger.i(logTag, "mData=" + printData.toString());
        // Both URLs are absolute: a fixed base prefix plus the relative paths held in printData.
        pdfUrl = "https://api.example/" + printData.getPdfUrl();
        htmlUrl = "https://api.example/" + printData.getHtmlUrl();
        Logger.i(logTag, "pdfUrl=" + pdfUrl + ", htmlUrl=" + htmlUrl + ", correctStatus=" + printData.getCorrectStatus());
    }

    private void initViews() {
        toolBar = findViewById(R.id.compare_toolbar);
        setupToolbar();
        statusButton = findViewById(R.id.status_button);
        webView = findViewById(R.id.content_webview);
        webView.getSettings().setSavePassword(false);
        // Status 1 labels the button for starting correction and 2 for viewing the result; any
        // other value keeps the layout's default text.
        if (printData.getCorrectStatus() == 1) {
            statusButton.setText(getString(R.string.start_correcting));
        }
        else if (printData.getCorrectStatus() == 2) {
            statusButton.setText(getString(R.string.evaluation_result));
        }
        pdfView = findViewById(R.id.pdfView);
        // Kept hidden and disabled until the download callback reveals it, so an empty viewer is
        // never shown.
        pdfView.setEnabled(false);
        pdfView.setVisibility(View.GONE);
        loadPdf(pdfUrl);
    }

    private void loadPdf(String path) {
        // Reset before loading so a share during the download falls back to the web URL.
        sharePath = null;
        pdfView.fromSource(new com.github.barteksc.pdfviewer.source.UrlSource(path, new com.github.barteksc.pdfviewer.listener.OnFileDownloadCompleteListener() {
                    @Override
                    public void onDownloadComplete(final File file) {
                        // View updates and the stored path are posted to the UI thread, since
                        // views may only be changed there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.setVisibility(View.VISIBLE);
                                pdfView.setEnabled(true);
                                sharePath = file.getPath();
                            }
                        });
                        Logger.i(logTag, "mSharePath=" + sharePath);
                    }
                }))
                .defaultPage(0)
                .onPageChange(new com.github.barteksc.pdfviewer.listener.OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .enableAnnotationRendering(true)
                .load();
    }

    /**
     * Replaces the listener set by bindStatusClick, so after the event the button always opens
     * correctedUrl whatever correctStatus says.
     */
    private void showResultButton() {
        statusButton.setText(getString(R.string.evaluation_result));
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HouseEvaluationResultActivity.class);
                intent.putExtra("evaluation_result", correctedUrl);
                startActivity(intent);
            }
        });
    }

    private void setupToolbar() {
        // Title is plain concatenation: grade "Grade 3", semester 1 and subject "Math" give "Grade
        // 3", then the first-semester string, then "Math"; a test name is added only when testType
        // is 2.
        String title = "";
        if (!printData.getGrade().equals("")) {
            title += printData.getGrade();
        }
        if (printData.getSemester() == 1){
            title += context.getString(R.string.first_semester);
        }
        else if (printData.getSemester() == 2) {
            title += context.getString(R.string.second_semester);
        }
        if (!printData.getSubject().equals("")) {
            title += printData.getSubject();
        }
        if (printData.getTestType() == 2) {
            if (!TextUtils.isEmpty(printData.getTestName())) {
                title += printData.getTestName();
            }
        }
        // A non-empty phase test file name replaces the built title entirely.
        toolBar.setTitleText(!TextUtils.isEmpty(printData.getPhaseTestFileName()) ? printData.getPhaseTestFileName(): title);
        toolBar.setRightTextColor(context.getResources().getColor(R.color.theme));
        toolBar.setRightImageResource(R.drawable.share_icon);
        // Both the share icon and the right-hand text start the same share.
        toolBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat();
            }
        });
        toolBar.setRightTvListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat();
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so showResultButton can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.debug(logTag, "onBusEvent: object = " + event);
        if (event != null) {
            if ("UPDATE_EVALUATION_STATUS".equals(event.getName())) {
                // The event object must be a String; any other type makes this cast throw.
                correctedUrl = (String) event.getObject();
                Logger.debug(logTag, "corrected_url=" + correctedUrl);
                showResultButton();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus no longer holds this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void bindStatusClick() {
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read at tap time: 1 opens student selection with printData, 2 opens
                // the result page.
                if (printData.getCorrectStatus() == 1) {
                    Intent intent = new Intent(context, HouseEvaluationSelectStudentActivity.class);
                    intent.putExtra("print_data", printData);
                    startActivity(intent);
                }
                else if (printData.getCorrectStatus() == 2) {
                    Intent intent = new Intent(context, HouseEvaluationResultActivity.class);
                    intent.putExtra("evaluation_result", printData.getHtmlUrl());
                    startActivity(intent);
                }
            }
        });
    }

    private void shareToWeChat() {
        WXMediaMessage msgMessage = new WXMediaMessage();
        // A downloaded local file is shared as a file object; otherwise the PDF's web URL is
        // shared as a webpage.
        if (!TextUtils.isEmpty(sharePath)) {
            WXFileObject fileObject = new WXFileObject();
            fileObject.setFilePath(sharePath);
            msgMessage.mediaObject = fileObject;
        }
        else {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = pdfUrl;
            msgMessage.mediaObject = webpageObject;
        }
        // Title is the phase test file name, the formatted current date and ".pdf"; without a file
        // name, the paper string is formatted with the date instead.
        if (!TextUtils.isEmpty(printData.getPhaseTestFileName()))
            msgMessage.title = printData.getPhaseTestFileName() + " " + DateUtils.formatDate(System.currentTimeMillis()) + ".pdf";
        else
            msgMessage.title = String.format(getString(R.string.paper), DateUtils.formatDate(Long.valueOf(System.currentTimeMillis()))) + ".pdf";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Current milliseconds serve as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgMessage;
        // The scene selects a single chat session as the share target.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);
    }
}
