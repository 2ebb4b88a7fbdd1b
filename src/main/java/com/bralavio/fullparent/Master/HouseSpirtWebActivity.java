/*
 * Shows a generated practice paper for one student and lets the user pick a subject tab, a
 * question type and whether answers are included, then fetches that paper from the server. The
 * result is displayed either in two WebViews, when the server returns an HTML page, or in a PDF
 * viewer that works from downloaded and cached files. Tab clicks chain through doClick,
 * selectSubject, selectTypeTab and selectAnalysisForType into requestPaper, which remembers the
 * answer choice per subject and type and fills paperUrl, answerUrl, htmlMode, pdfPath and
 * fileName. The share and print actions read those fields, sometimes after a bottom popup that
 * chooses paper or answer, and hand a file or link to WeChat or to the system print service.
 */
package com.bralavio.fullparent.Master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CustomReturnData;
import com.bralavio.fullparent.Parent.Data.SpirtSelectData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.CommenUtil;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.adapter2.PdfPrintAdapter;
import log.Logger;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HouseSpirtWebActivity extends BaseActivity {

    /**
     * Message code posted with a 500 ms delay whenever a PDF render starts; the handler built in
     * onCreate reacts to it by dismissing the loading state and making the PDF view clickable
     * again.
     */
    private static final int PAGE_REFRESH = 112;
    private LinearLayout webContainer,progressContainer;
    private TextView titleText;
    private String logTag = HouseSpirtWebActivity.class.getSimpleName();
    private Context context;
    /**
     * True when the last successful response pointed to an .html page, so paper and answer live in
     * the two WebViews; false means local PDF files are used. Sharing and printing both branch on
     * this flag.
     */
    private boolean htmlMode = false;
    /**
     * Read from the launching intent and sent with each request; it is set to false after any
     * successful response, so only the first successful request of this screen asks the server to
     * regenerate.
     */
    private boolean needRegenerate;

    private String customizedUrl = "https://web.example/app/index.html#/customized-sprint-paper";
    private NestedScrollView scrollView;
    private WebView paperWebView;
    private WebView answerWebView;

    /**
     * Student id from the intent; sent as vipId in every request and used as the key of the stored
     * regeneration records.
     */
    private String vipId;
    private String subject;// 选中的科目名字
    private String childName = "";
    /**
     * Full URLs taken from the last successful response. Both are reset to empty at the start of
     * handling each successful response, and an empty value makes share and print treat that part
     * as unavailable.
     */
    private String paperUrl,answerUrl;
    /**
     * Timestamp string from the response; DateUtils formats it into share titles and the print
     * document name.
     */
    private String fileName;
    /**
     * Reused for every request: requestPaper clears it and puts the fresh values in before each
     * call.
     */
    private Map<String, Object> requestParams;
    /**
     * Set to 1, 2 or 3 by doClick when a type tab is clicked, then handed to
     * selectAnalysisForType.
     */
    private int selectedType = 0;
    private TextView defaultSubjectTab, secondSubjectTab, thirdSubjectTab;
    private TextView typeOneTab,typeTwoTab,typeThreeTab;
    private TextView typeOneIndicator,typeTwoIndicator,typeThreeIndicator;
    private TextView noAnswerTab, withAnswerTab;
    /**
     * Renders the paper from a file; it is made non-clickable while loading and made clickable
     * again by the PAGE_REFRESH message.
     */
    private PDFView pdfView;
    /**
     * Local paths of the paper and answer PDFs, set by loadPaperPdf and loadAnswerPdf when a file
     * is found in the cache or downloaded; read by sending and printing in PDF mode.
     */
    private String pdfPath,answerPdfPath;

    /**
     * loadingLayout and regenerateLayout are hidden once any response or cached file arrives, so
     * they only cover the first wait.
     */
    private RelativeLayout loadingLayout,regenerateLayout;
    private GifView gifView;

    /**
     * Text of the current question type, set by doClick and inserted into every share title.
     */
    private String typeLabel = "";
    private int shareMode = 1; //1 分享  2 打印
    private int viewMode = 1; //1 试卷 2答案
    /**
     * Built once in initPopup; its two buttons choose paper or answer for the pending share or
     * print.
     */
    private PopupWindow popupWindow;
    private TextView popupTitle, popupSubtitle;
    private View rootView;
    /**
     * The activity window's attributes; alpha is lowered to dim the screen while the popup shows
     * and set back to 1.0 when it is dismissed.
     */
    private WindowManager.LayoutParams windowParams;


    /**
     * Keeps http and https navigation inside the WebView and passes other schemes to the system.
     */
    private WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(logTag, "url:" + url);
            onPageLoaded();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("devlog", "拦截url:" + url);
            // One hard-coded URL is matched exactly and blocked with a toast; returning true stops
            // the WebView from loading it.
            if (url.equals("http://www.google.com/")) { // 国内没法访问google，拦截该url
                Toast.makeText(HouseSpirtWebActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // Otherwise allow the OS to handle it
            else {
                try {
                    // For any other scheme an ACTION_VIEW intent is started; if that throws, for
                    // example when no app handles the scheme, the default WebViewClient decision
                    // is returned instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        }
    };



    /**
     * Replaces page alerts with a native dialog that has a single confirm button and cannot be
     * cancelled.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            // The script result is confirmed straight away, so the page continues without waiting
            // for the dialog button; returning true tells the WebView the alert was handled and it
            // shows none of its own.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug("devlog", "网页标题:" + title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spirt_paper_web);
        context = this;
        // Intent extras used here: student_vipId, child_name and needRegenerate; a missing boolean
        // extra counts as false.
        vipId = getIntent().getStringExtra("student_vipId");
        rootView =  this.findViewById(android.R.id.content).getRootView();
        windowParams = HouseSpirtWebActivity.this.getWindow().getAttributes();
        childName =  getIntent().getStringExtra("child_name");
        needRegenerate =  getIntent().getBooleanExtra("needRegenerate",false);
        loadingLayout = findViewById(R.id.loadingLayout);
        regenerateLayout =findViewById(R.id.regenerateLayout);
        // The regenerate layout is shown only when regeneration was requested; requestPaper hides
        // it again once a response arrives.
        if(needRegenerate){
            regenerateLayout.setVisibility(View.VISIBLE);
        }else{
            regenerateLayout.setVisibility(View.GONE);
        }
        gifView = findViewById(R.id.gifView);
        gifView.setImageResource(R.drawable.loading);

        typeOneTab = findViewById(R.id.typeOneTab);
        typeTwoTab = findViewById(R.id.typeTwoTab);
        typeThreeTab = findViewById(R.id.typeThreeTab);
        typeOneIndicator = findViewById(R.id.typeOneIndicator);
        typeTwoIndicator = findViewById(R.id.typeTwoIndicator);
        progressContainer = findViewById(R.id.progressContainer);
        typeThreeIndicator = findViewById(R.id.typeThreeIndicator);
        scrollView = findViewById(R.id.scrollView);
        paperWebView = findViewById(R.id.webView);
        answerWebView = findViewById(R.id.webView_answer);
        pdfView = findViewById(R.id.pdfview);

        defaultSubjectTab = findViewById(R.id.defaultSubjectTab);
        secondSubjectTab = findViewById(R.id.secondSubjectTab);
        thirdSubjectTab = findViewById(R.id.thirdSubjectTab);

        webContainer = findViewById(R.id.webContainer);
        noAnswerTab =  findViewById(R.id.noAnswerTab);
        withAnswerTab =  findViewById(R.id.withAnswerTab);
        titleText =  findViewById(R.id.titleText);
        // Each subject tab carries its own SpirtSelectData as a tag, holding the type last chosen
        // under that subject; selectTypeTab and requestPaper read it and selectAnalysisForType
        // writes it.
        defaultSubjectTab.setTag(new SpirtSelectData());
        secondSubjectTab.setTag(new SpirtSelectData());
        thirdSubjectTab.setTag(new SpirtSelectData());

        CommenUtil.configureWebView(paperWebView);
        CommenUtil.configureWebView(answerWebView);
        // The handler must exist before the click below, because that click chain can reach
        // loadPaperPdf, which posts PAGE_REFRESH to it.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == PAGE_REFRESH){
                    dismissLoading();
                    pdfView.setClickable(true);
                }
            }
        };
        initPopup();
        requestParams = new HashMap<>();
        // Clicking the default subject tab starts the chain doClick, selectSubject, selectTypeTab,
        // a type tab click, selectAnalysisForType, an answer tab click and requestPaper, so a
        // paper loads with no user input; requestParams must already exist at this point.
        findViewById(R.id.defaultSubjectTab).performClick();
    }

    /**
     * Nine answer flags, one for each pair of subject tab (default, second, third) and question
     * type (1 to 3). requestPaper writes the flag for the current pair and selectAnalysisForType
     * reads it back, so returning to a pair restores its with-answer or without-answer choice.
     */
    private SpirtSelectData defaultType1Data = new SpirtSelectData();
    private SpirtSelectData defaultType2Data = new SpirtSelectData();
    private SpirtSelectData defaultType3Data = new SpirtSelectData();
    private SpirtSelectData secondType1Data = new SpirtSelectData();
    private SpirtSelectData secondType2Data = new SpirtSelectData();
    private SpirtSelectData secondType3Data = new SpirtSelectData();
    private SpirtSelectData thirdType1Data = new SpirtSelectData();
    private SpirtSelectData thirdType2Data = new SpirtSelectData();
    private SpirtSelectData thirdType3Data = new SpirtSelectData();
    /**
     * Stores the type in the current subject tab's tag and re-selects the answer tab saved for
     * that subject and type. The target answer tab is forced unselected before performClick so the
     * isSelected guard in doClick does not swallow the click; each type change therefore ends in a
     * fresh requestPaper even when the answer choice is unchanged. Example: subject math, type 2,
     * thirdType2Data flag true gives a withAnswerTab click and then requestPaper(true).
     */
    private void selectAnalysisForType(int type){
        if(subject.equals(getString(R.string.subject_math))){
            SpirtSelectData data = (SpirtSelectData) thirdSubjectTab.getTag();
            data.setType(type);
            switch (type){
                // Any type other than 2 or 3 falls here and uses the type 1 flag of the subject.
                default:
                    if(thirdType1Data.isAnalysis()){
                        withAnswerTab.setSelected(false);
                        findViewById(R.id.withAnswerTab).performClick();
                    }else{
                        noAnswerTab.setSelected(false);
                        findViewById(R.id.noAnswerTab).performClick();
                    }
                    break;
                case 2:
                    if(thirdType2Data.isAnalysis()){
                        withAnswerTab.setSelected(false);
                        findViewById(R.id.withAnswerTab).performClick();
                    }else{
                        noAnswerTab.setSelected(false);
                        findViewById(R.id.noAnswerTab).performClick();
                    }
                    break;
                case 3:
                    if(thirdType3Data.isAnalysis()){
                        withAnswerTab.setSelected(false);
                        findViewById(R.id.withAnswerTab).performClick();
                    }else{
                        noAnswerTab.setSelected(false);
                        findViewById(R.id.noAnswerTab).performClick();
                    }
                    break;
            }
        }else if(subject.equals(getString(R.string.subject_english))){
            SpirtSelectData data = (SpirtSelectData) secondSubjectTab.getTag();
            data.setType(type);
            switch (type){
                default:
                    if(secondType1Data.isAnalysis()){
                        withAnswerTab.setSelected(false);
                        findViewById(R.id.withAnswerTab).performClick();
                    }else{
                        noAnswerTab.setSelected(false);
                        findViewById(R.id.noAnswerTab).performClick();
                    }
                    break;
                case 2:
                    if(secondType2Data.isAnalysis()){
                        withAnswerTab.setSelected(false);
                        findViewById(R.id.withAnswerTab).performClick();
                    }else{
                        noAnswerTab.setSelected(false);
                        findViewById(R.id.noAnswerTab).performClick();
                    }
                    break;
                case 3:
                    if(secondType3Data.isAnalysis()){
                        withAnswerTab.setSelected(false);
                        findViewById(R.id.withAnswerTab).performClick();
                    }else{
                        noAnswerTab.setSelected(false);
                        findViewById(R.id.noAnswerTab).performClick();
                    }
                    break;
            }
        }else{
            SpirtSelectData data = (SpirtSelectData) defaultSubjectTab.getTag();
            data.setType(type);
            switch (type){
                default:
                    if(defaultType1Data.isAnalysis()){
                        withAnswerTab.setSelected(false);
                        findViewById(R.id.withAnswerTab).performClick();
                    }else{
                        noAnswerTab.setSelected(false);
                        findViewById(R.id.noAnswerTab).performClick();
                    }
                    break;
                case 2:
                    if(defaultType2Data.isAnalysis()){
                        withAnswerTab.setSelected(false);
                        findViewById(R.id.withAnswerTab).performClick();
                    }else{
                        noAnswerTab.setSelected(false);
                        findViewById(R.id.noAnswerTab).performClick();
                    }
                    break;
                case 3:
                    if(defaultType3Data.isAnalysis()){
                        withAnswerTab.setSelected(false);
                        findViewById(R.id.withAnswerTab).performClick();
                    }else{
                        noAnswerTab.setSelected(false);
                        findViewById(R.id.noAnswerTab).performClick();
                    }
                    break;
            }
        }
    }

    /**
     * Restores the type remembered in the given subject tab's tag by clicking the matching type
     * layout. The type tab is unselected first because doClick returns before
     * selectAnalysisForType when the tab is already selected, which would leave the new subject
     * without a request. Any stored value other than 2 or 3 clicks type one.
     */
    private void selectTypeTab(TextView tabView) {
        SpirtSelectData data = (SpirtSelectData) tabView.getTag();
        int type = data.getType();
        switch (type) {
            default:
                typeOneTab.setSelected(false);
                findViewById(R.id.typeOneLayout).performClick();
                break;
            case 2:
                typeTwoTab.setSelected(false);
                findViewById(R.id.typeTwoLayout).performClick();
                break;
            case 3:
                typeThreeTab.setSelected(false);
                findViewById(R.id.typeThreeLayout).performClick();
                break;
        }
    }

    /**
     * Shows the paper PDF for a cache key: a non-empty cached file is rendered directly, otherwise
     * the URL is downloaded to the same path and rendered on success.
     */
    private void loadPaperPdf(final String url,final String timeStr) {
        showLoadingTextCancelable(false,"");
        pdfView.setClickable(false);
        // Example: timeStr "2abcMath" without answers gives printDir/2abcMath0.pdf and with
        // answers 2abcMath1.pdf, so both variants are cached side by side and a repeat selection
        // skips the download.
        String path = AppDirs.printDir + "/" + timeStr+ (noAnswerTab.isSelected()?0:1)+".pdf";
        final File file = new File(path);
        if (file.exists() && file.length() > 0l) {
            loadingLayout.setVisibility(View.GONE);
            regenerateLayout.setVisibility(View.GONE);
            pdfPath = file.getAbsolutePath();
            Logger.debug(logTag, "path" + file.getAbsolutePath());
            // The delayed PAGE_REFRESH ends the loading state 500 ms after rendering starts,
            // whether or not drawing has finished.
            handler.sendEmptyMessageDelayed(PAGE_REFRESH,500);
            pdfView.fromFile(file)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            Logger.debug(logTag, "PDF locad error" + t.getMessage());
                            // Deleting the unreadable file makes the recursive call take the
                            // download branch instead of failing on the same file again.
                            MediaFileUtils.deleteFileQuietly(file);
                            loadPaperPdf(url,timeStr);
                        }
                    }).load();
        } else {
            loadingLayout.setVisibility(View.GONE);
            regenerateLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);

            DownloadUtil.download(url, path, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(final String path) {
                    pdfPath = path;
                    Logger.verbose(logTag,"onDownloadSuccess: " + path);
                    // Rendering and the handler message go through runOnUiThread so the view calls
                    // run on the main thread whatever thread calls the listener.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessageDelayed(PAGE_REFRESH,500);
                            pdfView.fromFile(new File(path)).defaultPage(0).load();
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    Logger.debug(logTag,"onDownloading: " + progress);
                }

                @Override
                public void onError(String errorMessage) {
                    // On failure only the loading state ends; pdfPath keeps whatever value it had
                    // before.
                    dismissLoading();
                    Logger.debug(logTag,"onDownloadFailed: " + errorMessage);
                }
            });
        }
    }


    /**
     * Fetches the answer PDF into the cache without displaying it, storing its path in
     * answerPdfPath for sharing and printing. An empty URL returns with no change. The cache name
     * follows the paper's scheme with an "answer.pdf" suffix, for example 2abcMath0answer.pdf.
     */
    private void loadAnswerPdf(final String url,final String timeStr) {
        if(TextUtils.isEmpty(url))
            return;
        String path = AppDirs.printDir + "/" + timeStr+ (noAnswerTab.isSelected()?0:1)+"answer.pdf";
        final File file = new File(path);
        if (file.exists() && file.length() > 0l) {
            answerPdfPath = file.getAbsolutePath();
            Logger.debug(logTag, "mAnswerPdfPath" + file.getAbsolutePath());
        } else {

            DownloadUtil.download(url, path, new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(final String path) {
                    answerPdfPath = path;
                    Logger.verbose(logTag,"onDownloadSuccess: " + path);
                }

                @Override
                public void onProgress(int progress) {
                    Logger.debug(logTag,"onDownloading: " + progress);
                }

                @Override
                public void onError(String errorMessage) {
                    dismissLoading();
                    Logger.debug(logTag,"onDownloadFailed: " + errorMessage);
                }
            });
        }
    }


    /**
     * Saves hasAnswer as the flag of the current subject and type, sends the paper request, and on
     * the response sets up either HTML or PDF display, or the empty layout when no paper is
     * available.
     */
    private void requestPaper(final boolean hasAnswer){
        final SpirtSelectData data;
        // Same subject-to-tab mapping as in selectAnalysisForType.
        if(subject.equals(getString(R.string.subject_math))){
            data = (SpirtSelectData) thirdSubjectTab.getTag();
        }else if(subject.equals(getString(R.string.subject_english))){
            data = (SpirtSelectData) secondSubjectTab.getTag();
        }else{
            data = (SpirtSelectData) defaultSubjectTab.getTag();
        }
        switch (data.getType()) {
            default:
                if(subject.equals(getString(R.string.subject_math))){
                    thirdType1Data.setAnalysis(hasAnswer);
                }else if(subject.equals(getString(R.string.subject_english))){
                    secondType1Data.setAnalysis(hasAnswer);
                }else{
                    defaultType1Data.setAnalysis(hasAnswer);
                }
                break;
            case 2:
                if(subject.equals(getString(R.string.subject_math))){
                    thirdType2Data.setAnalysis(hasAnswer);
                }else if(subject.equals(getString(R.string.subject_english))){
                    secondType2Data.setAnalysis(hasAnswer);
                }else{
                    defaultType2Data.setAnalysis(hasAnswer);
                }
                break;
            case 3:
                if(subject.equals(getString(R.string.subject_math))){
                    thirdType3Data.setAnalysis(hasAnswer);
                }else if(subject.equals(getString(R.string.subject_english))){
                    secondType3Data.setAnalysis(hasAnswer);
                }else{
                    defaultType3Data.setAnalysis(hasAnswer);
                }
                break;
        }
        // Clearing first means no key from a previous request can leak into this one.
        requestParams.clear();
        requestParams.put("type",data.getType());
        requestParams.put("vipId",vipId);
        requestParams.put("subject", subject);
        // The answer choice is sent as 1 or 0.
        requestParams.put("containAnswer", hasAnswer?1:0);
        requestParams.put("needRegenerate", needRegenerate);//需要重新生成，传true
        ApiClient.getInstance().getApiService().getCustomizedPaper(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams)).compose(ApiClient.ioToMain()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult result) throws Exception {
                // Only the status "success" is treated as a result; any other status shows the
                // server message and switches to the empty layout.
                if ("success".equals(result.getStatus())) {
                    paperUrl = "";
                    answerUrl = "";
                    CustomReturnData customReturnData = BaseActivity.gson.fromJson(result.getData(), CustomReturnData.class);
                    // A regeneration record is written only when this request asked for one and
                    // the server reports it was done.
                    if(needRegenerate){
                        if(customReturnData.isHasRegenerate()) {
                            // 记录当前vipId及生成时间，同一vipId只保留最新一条
                            SharedPreferences noteSp = UserPrefs.getPreferences(getApplicationContext());
                            // Records are strings "vipId,millis". Edits go to a copy, and the new
                            // set is written back. Example: stored {"v1,100", "v2,200"} and vipId
                            // v1 become {"v2,200", "v1,<now>"}, so each vipId keeps only its
                            // newest record.
                            Set<String> vips = new HashSet<>();
                            vips.addAll(noteSp.getStringSet("custom_exercise_date", new HashSet<String>()));
                            if (!vips.isEmpty()) {
                                Iterator<String> iterator = vips.iterator();
                                while (iterator.hasNext()) {
                                    String vipIdsAndDate = iterator.next();
                                    String[] idAndDateStr = vipIdsAndDate.split(",");
                                    String id = "";
                                    if (idAndDateStr.length >= 1) {
                                        id = idAndDateStr[0];
                                    }
                                    if (!TextUtils.isEmpty(id) && id.equals(vipId)) {
                                        iterator.remove();
                                    }
                                }
                            }
                            SharedPreferences.Editor sharedEditor = noteSp.edit();
                            vips.add(vipId + "," + System.currentTimeMillis());
                            sharedEditor.putStringSet("custom_exercise_date", vips);
                            sharedEditor.apply();
                        }
                    }
                    // Cleared after every successful response, whether or not regeneration
                    // happened, so later tab changes fetch normally.
                    needRegenerate = false;
                    String url = customReturnData.getPdfUrl();
                    String originQuestionPdfUrl = customReturnData.getOriginQuestionPdfUrl();
                    Logger.info(logTag,"url="+url+", answerUrl="+originQuestionPdfUrl);
                    // An empty paper URL means nothing was generated for this choice, which leads
                    // to the empty layout in the else branch.
                    if (!TextUtils.isEmpty(url)) {
                        setLoadingVisible(1);
                        webContainer.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        regenerateLayout.setVisibility(View.GONE);
                        // The server returns a relative path, so the base address is prefixed to
                        // it here and for the answer below.
                        paperUrl = "https://api.example/" + url;
                        fileName = customReturnData.getTimestamp();
                        // The URL suffix alone picks the display mode: ".html" loads paper and
                        // answer into the WebViews, anything else is treated as a PDF.
                        if (paperUrl.endsWith(".html")) {
                            htmlMode = true;
                            pdfView.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            paperWebView.loadUrl(paperUrl);
                            if(!TextUtils.isEmpty(originQuestionPdfUrl)){
                                answerUrl = "https://api.example/" + originQuestionPdfUrl;
                            }
                            answerWebView.loadUrl(answerUrl);
                        } else {
                            htmlMode = false;
                            scrollView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.VISIBLE);
                            String printingId = customReturnData.getPrintingId();
                            // The cache key is type, printing id and subject joined, e.g. type 2,
                            // printingId "abc", subject "Math" gives "2abcMath"; the answer file
                            // uses the same key.
                            loadPaperPdf(paperUrl,data.getType()+printingId+subject);
                            if(!TextUtils.isEmpty(originQuestionPdfUrl)){
                                answerUrl = "https://api.example/" + originQuestionPdfUrl;
                                loadAnswerPdf(answerUrl,data.getType()+printingId+subject);
                            }
                        }
                    }else{
                        // No paper: the progress bar is hidden, the web container is shown and
                        // both viewers are hidden.
                        setLoadingVisible(0);
                        regenerateLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        webContainer.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToast(context, result.getMsg());
                    setLoadingVisible(0);
                    loadingLayout.setVisibility(View.GONE);
                    regenerateLayout.setVisibility(View.GONE);
                    webContainer.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                }

            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                setLoadingVisible(0);
                loadingLayout.setVisibility(View.GONE);
                regenerateLayout.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Sets subject, clears the style of all three subject tabs, highlights the matching one and
     * restores that tab's last type through selectTypeTab. Any string other than the math and
     * English ones selects the default tab.
     */
    private void selectSubject(String subjectStr) {
        subject = subjectStr;
        defaultSubjectTab.setBackground(null);
        secondSubjectTab.setBackground(null);
        thirdSubjectTab.setBackground(null);
        defaultSubjectTab.setSelected(false);
        secondSubjectTab.setSelected(false);
        thirdSubjectTab.setSelected(false);
        defaultSubjectTab.setTextColor(getResources().getColor(R.color.black80));
        secondSubjectTab.setTextColor(getResources().getColor(R.color.black80));
        thirdSubjectTab.setTextColor(getResources().getColor(R.color.black80));
        if (subject.equals(getString(R.string.subject_math))) {
            thirdSubjectTab.setSelected(true);
            thirdSubjectTab.setBackgroundResource(R.drawable.choiceed_bg);
            thirdSubjectTab.setTextColor(getResources().getColor(R.color.white));
            selectTypeTab(thirdSubjectTab);
        } else if (subject.equals(getString(R.string.subject_english))) {
            secondSubjectTab.setSelected(true);
            secondSubjectTab.setBackgroundResource(R.drawable.choiceed_bg);
            secondSubjectTab.setTextColor(getResources().getColor(R.color.white));
            selectTypeTab(secondSubjectTab);
        } else {
            defaultSubjectTab.setSelected(true);
            defaultSubjectTab.setBackgroundResource(R.drawable.choiceed_bg);
            defaultSubjectTab.setTextColor(getResources().getColor(R.color.white));
            selectTypeTab(defaultSubjectTab);
        }
    }


    /**
     * Checks that the URL for the part chosen by viewMode exists before sending; an empty one
     * shows the data exception toast and ends the loading state.
     */
    private void checkAndShare(){
        if (viewMode == 1){
            if(TextUtils.isEmpty(paperUrl)){
                ToastUtils.showToast(context,getString(R.string.data_exception_tips));
                dismissLoading();
            }else{
                sendToWeChat();
            }
        }else{
            if(TextUtils.isEmpty(answerUrl)){
                ToastUtils.showToast(context,getString(R.string.data_exception_tips));
                dismissLoading();
            }else{
                sendToWeChat();
            }
        }
    }

    /**
     * Builds the WeChat message for the paper (viewMode 1) or the answer. In HTML mode
     * shareWithPdf renders the WebView to a PDF first. In PDF mode the local file is sent when it
     * qualifies, otherwise a webpage link to the same URL with the app logo as thumbnail is sent.
     * Each request goes to the chat session scene.
     */
    private void sendToWeChat(){
        final WXMediaMessage msg = new WXMediaMessage();
        if(viewMode == 1){
            if (htmlMode) {
                shareWithPdf(msg, paperWebView, paperUrl,viewMode);
            } else {
                File file = new File(pdfPath);
                Logger.debug(logTag, "mPdfPath:" + pdfPath);
                // The file qualifies only if it exists and its size is from 1 to 10485758 bytes;
                // an empty, missing or larger file takes the link branch.
                if (file.exists() && (file.length() > 0) && (file.length() < 10485759L)) {
                    WXFileObject fileObj = new WXFileObject();
                    // A content URI from PdfUtil is used only when the installed WeChat
                    // reports an API level of at least 654314752 and the device runs Android N or
                    // later. In every other case the plain file path is passed.
                    if ((SSApplication.wxApi.getWXAppSupportAPI() >= 654314752) &&
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                        String contentPath = PdfUtil.getFileUri(context, file);
                        Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                        fileObj.filePath = contentPath;
                    } else {
                        fileObj.filePath = pdfPath;
                    }
                    msg.mediaObject = fileObj;
                    msg.title = String.format(getString(R.string.share_spirt_paper_title2),
                            childName, subject, typeLabel, DateUtils.formatDate(fileName)) + ".pdf";
                } else {
                    WXWebpageObject webpageObj = new WXWebpageObject();
                    webpageObj.webpageUrl = paperUrl;
                    msg.mediaObject = webpageObj;
                    msg.thumbData = com.bralavio.fullparent.Utils.ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo));
                    msg.description = DateUtils.formatDate(fileName);
                    msg.title = String.format(getString(R.string.share_spirt_paper_title), childName, subject, typeLabel) + ".pdf";
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is the current time in milliseconds, giving a different string
                // for each request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                dismissLoading();
            }
        }else {
            if (htmlMode) {
                shareWithPdf(msg, answerWebView, answerUrl,viewMode);
            } else {
                File file = new File(answerPdfPath);
                Logger.debug(logTag, "mAnswerPdfPath:" + answerPdfPath);
                if (file.exists() && (file.length() > 0) && (file.length() < 10485759L)) {
                    WXFileObject fileObj = new WXFileObject();
                    // Same content-URI rule as the paper branch above.
                    if ((SSApplication.wxApi.getWXAppSupportAPI() >= 654314752) &&
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                        String contentPath = PdfUtil.getFileUri(context, file);
                        Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                        fileObj.filePath = contentPath;
                    } else {
                        fileObj.filePath = answerPdfPath;
                    }
                    msg.mediaObject = fileObj;
                    msg.title = String.format(getString(R.string.share_spirt_paper_title2),
                            childName, subject, typeLabel,DateUtils.formatDateTime(fileName))+context.getResources().getString(R.string.spirt_paper_title)+".pdf";
                } else {
                    WXWebpageObject webpageObj = new WXWebpageObject();
                    webpageObj.webpageUrl = answerUrl;
                    msg.mediaObject = webpageObj;
                    msg.thumbData = com.bralavio.fullparent.Utils.ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo));
                    msg.description = DateUtils.formatDate(fileName);
                    msg.title = String.format(getString(R.string.share_spirt_paper_title2),
                            childName, subject, typeLabel, DateUtils.formatDateTime(fileName))+context.getResources().getString(R.string.spirt_paper_title)+".pdf";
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
     * Builds the popup once; the two buttons set viewMode to 1 (paper) or 2 (answer) and then
     * share or print according to shareMode, which doClick sets before showing the popup. The
     * popup is dismissed before the action runs.
     */
    public void initPopup() {
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable and not outside-touchable, so the choice has to be made through its own views
        // or dismissal.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_choice_layout, null);

        popupWindow.setContentView(view);
        popupTitle = view.findViewById(R.id.titleTv);
        popupSubtitle = view.findViewById(R.id.confirmTv);
        view.findViewById(R.id.titleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                viewMode = 1;
                if(shareMode == 1){
                    checkAndShare();
                }else{
                    printPaper();
                }
            }
        });

        view.findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                viewMode = 2;
                if(shareMode == 1){
                    checkAndShare();
                }else{
                    printPaper();
                }
            }
        });
        // Restores full window alpha on every dismissal, including the one triggered by either
        // button.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                HouseSpirtWebActivity.this.getWindow().setAttributes(windowParams);

            }
        });
    }


    /**
     * Handles clicks by view id; subject, type and answer tabs return early when already selected,
     * which is why other methods unselect a tab before calling performClick.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.defaultSubjectTab:
                if(defaultSubjectTab.isSelected()){
                    return;
                }
                selectSubject(getString(R.string.subject_tab0));
                break;
            case R.id.backIv:
            case R.id.leftTitleTv:
                // Back icon and left title both close the screen.
                finish();
                break;
            case R.id.shareLayout:
                shareMode = 1;
                // The popup is shown only when a distinct answer URL exists; otherwise the paper
                // is shared directly. Example: answerUrl "" sets viewMode 1 and calls
                // checkAndShare.
                if(TextUtils.isEmpty(answerUrl) || answerUrl.equals(paperUrl)){
                    viewMode = 1;
                    checkAndShare();
                }else{
                    showPopup();
                }
                break;
            case R.id.printLayout:
                shareMode = 2;
                // Printing uses the same rule as sharing for deciding between the paper and the
                // popup.
                if(TextUtils.isEmpty(answerUrl) || answerUrl.equals(paperUrl)){
                    viewMode = 1;
                    printPaper();
                }else{
                    showPopup();
                }
                break;
            case R.id.secondSubjectTab:
                if(secondSubjectTab.isSelected()){
                    return;
                }
                selectSubject(getString(R.string.subject_english));
                break;
            case R.id.thirdSubjectTab:
                if(thirdSubjectTab.isSelected()){
                    return;
                }
                selectSubject(getString(R.string.subject_math));
                break;
            case R.id.typeOneLayout:
                // Title, selectedType and typeLabel are updated before the guard, so clicking the
                // already selected type still refreshes them but sends no request.
                setTitleStatus(true,1);
                selectedType = 1;
                typeLabel = context.getResources().getString(R.string.spirt_choice_type1) ;
                if(typeOneTab.isSelected()){
                    return;
                }
                typeOneTab.setSelected(true);
                typeTwoTab.setSelected(false);
                typeThreeTab.setSelected(false);
                typeOneTab.setTextColor(getResources().getColor(R.color.black80));
                typeTwoTab.setTextColor(getResources().getColor(R.color.black40));
                typeThreeTab.setTextColor(getResources().getColor(R.color.black40));
                typeOneIndicator.setVisibility(View.VISIBLE);
                typeTwoIndicator.setVisibility(View.INVISIBLE);
                typeThreeIndicator.setVisibility(View.INVISIBLE);
                selectAnalysisForType(selectedType);
                break;
            case R.id.typeTwoLayout:
                setTitleStatus(true,2);
                selectedType = 2;
                typeLabel = context.getResources().getString(R.string.spirt_choice_type2);
                if(typeTwoTab.isSelected()){
                    return;
                }
                typeOneTab.setSelected(false);
                typeTwoTab.setSelected(true);
                typeThreeTab.setSelected(false);
                typeOneTab.setTextColor(getResources().getColor(R.color.black40));
                typeTwoTab.setTextColor(getResources().getColor(R.color.black80));
                typeThreeTab.setTextColor(getResources().getColor(R.color.black40));
                typeOneIndicator.setVisibility(View.INVISIBLE);
                typeTwoIndicator.setVisibility(View.VISIBLE);
                typeThreeIndicator.setVisibility(View.INVISIBLE);
                selectAnalysisForType(selectedType);
                break;
            case R.id.typeThreeLayout:
                setTitleStatus(true,3);
                selectedType = 3;
                typeLabel = context.getResources().getString(R.string.spirt_choice_type3);
                if(typeThreeTab.isSelected()){
                    return;
                }
                typeOneTab.setSelected(false);
                typeTwoTab.setSelected(false);
                typeThreeTab.setSelected(true);
                typeOneTab.setTextColor(getResources().getColor(R.color.black40));
                typeTwoTab.setTextColor(getResources().getColor(R.color.black40));
                typeThreeTab.setTextColor(getResources().getColor(R.color.black80));
                typeOneIndicator.setVisibility(View.INVISIBLE);
                typeTwoIndicator.setVisibility(View.INVISIBLE);
                typeThreeIndicator.setVisibility(View.VISIBLE);
                selectAnalysisForType(selectedType);
                break;
            case R.id.noAnswerTab:
                if(noAnswerTab.isSelected()){
                    return;
                }
                // A changed answer choice restyles both answer tabs and requests the paper with
                // containAnswer 0; the with-answer case below sends 1.
                noAnswerTab.setSelected(true);
                withAnswerTab.setSelected(false);
                noAnswerTab.setTextColor(getResources().getColor(R.color.white));
                noAnswerTab.setBackgroundResource(R.drawable.answer_choiceed_bg);
                withAnswerTab.setTextColor(getResources().getColor(R.color.black60));
                withAnswerTab.setBackground( null);
                requestPaper(false);
                break;
            case R.id.withAnswerTab:
                if(withAnswerTab.isSelected()){
                    return;
                }
                withAnswerTab.setSelected(true);
                noAnswerTab.setSelected(false);
                withAnswerTab.setTextColor(getResources().getColor(R.color.white));
                withAnswerTab.setBackgroundResource(R.drawable.answer_choiceed_bg);
                noAnswerTab.setTextColor(getResources().getColor(R.color.black60));
                noAnswerTab.setBackground( null);
                requestPaper(true);
                break;

        }
    }

    /**
     * Shows the title for type 1, 2 or 3; with visible true and any other type the previous text
     * stays. With visible false the title is hidden.
     */
    public void setTitleStatus(boolean visible,int type){
        Logger.info(logTag,"setTitleStatus show="+visible+", type="+type);
        if(visible){
            titleText.setVisibility(View.VISIBLE);
            if(type == 1){
                titleText.setText(R.string.spirt_type_choice);
            }else if(type == 2){
                titleText.setText(R.string.spirt_type_fill);
            }else if(type == 3){
                titleText.setText(R.string.spirt_type_question);
            }
        }else{
            titleText.setVisibility(View.GONE);
        }

    }

    /**
     * Renders the given WebView into a new PDF in printDir named by the current milliseconds, then
     * on success sends it to WeChat as a file with the app logo as thumbnail. If creating the file
     * throws, a toast is shown and nothing is sent; a render failure is only logged. For viewMode
     * 2 the title gets the paper title string added before ".pdf".
     */
    public void shareWithPdf(final WXMediaMessage msg,final WebView webView, final String mOriginUrl,final int viewMode) {
        Long timestamp = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, timestamp + ".pdf");
        try {
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                // 在指定的文件夹中创建文件
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(this.context, getString(R.string.pdf_init_failed));
            return;
        }

        Logger.info(logTag,"shareWithPdf url="+mOriginUrl+", f.path="+f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(this.context,webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(logTag,"makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject fileObj = new WXFileObject();
                // Same content-URI rule as in sendToWeChat.
                if ((SSApplication.wxApi.getWXAppSupportAPI() >= 654314752) &&
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(logTag,"shareWithPdf contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else {
                    fileObj.filePath = f.getAbsolutePath();
                }
                msg.mediaObject = fileObj;
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
                msg.thumbData = com.bralavio.fullparent.Utils.ImageLoader.bitmapToBytes(thumb);
                if(viewMode == 1){
                    msg.title = String.format(getString(R.string.share_spirt_paper_title2),
                            childName, subject,
                            typeLabel, DateUtils.formatDateTime(fileName))+ ".pdf";
                }else{
                    msg.title = String.format(getString(R.string.share_spirt_paper_title2),
                            childName, subject,
                            typeLabel, DateUtils.formatDateTime(fileName))+
                            context.getResources().getString(R.string.spirt_paper_title)+".pdf";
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
                Logger.info(logTag,"makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }

    /**
     * Shows the popup only when it is not already showing, with button texts for sharing
     * (shareMode 1) or printing, and dims the window to 0.6 alpha until dismissal.
     */
    public void showPopup() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            if(shareMode == 1){
                popupTitle.setText(context.getResources().getString(R.string.paper_share_paper));
                popupSubtitle.setText(context.getResources().getString(R.string.paper_share_answer));
            }else {
                popupTitle.setText(context.getResources().getString(R.string.paper_print_paper));
                popupSubtitle.setText(context.getResources().getString(R.string.paper_print_answer));
            }
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            windowParams.alpha = 0.6f;
            HouseSpirtWebActivity.this.getWindow().setAttributes(windowParams);
        }
    }



    /**
     * Picks the source by viewMode and htmlMode: HTML content is printed from its WebView through
     * CommenUtil.printWebPage, a PDF path goes to the system PrintManager through PdfPrintAdapter
     * in color mode, with the formatted fileName plus ".pdf" as the document name.
     */
    private void printPaper(){
        String mPrintUrl;
        if (viewMode == 1) {
            if (htmlMode) {
                mPrintUrl = paperUrl;
            } else {
                mPrintUrl = pdfPath;
            }
        }else {
            if (htmlMode) {
                mPrintUrl = answerUrl;
            } else {
                mPrintUrl = answerPdfPath;
            }
        }
        if(viewMode == 1){
            if (htmlMode) {
                CommenUtil.printWebPage(context, paperWebView,logTag);
            } else {
                File file = new File(mPrintUrl);
                final PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                final PrintAttributes.Builder builder = new PrintAttributes.Builder();
                builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                printManager.print("test pdf print", new PdfPrintAdapter(this, mPrintUrl,
                        DateUtils.formatDate(fileName) + ".pdf"), builder.build());
            }
        }else {
            if (htmlMode) {
                // The answer WebView is loaded with answerUrl again before its page is printed.
                answerWebView.loadUrl(mPrintUrl);
                CommenUtil.printWebPage(context, answerWebView,logTag);
            } else {
                File file = new File(mPrintUrl);
                final PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                final PrintAttributes.Builder builder = new PrintAttributes.Builder();
                builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                printManager.print("test pdf print", new PdfPrintAdapter(this, mPrintUrl,
                        DateUtils.formatDate(fileName) + ".pdf"), builder.build());
            }
        }

    }

    private void onPageLoaded(){

    }

    /**
     * Main-thread handler created in onCreate; it reacts only to PAGE_REFRESH.
     */
    Handler handler;
    /**
     * Toggles the progress container through runOnUiThread so network callbacks can call it; 1
     * shows it and any other value hides it.
     */
    public void setLoadingVisible(final int visible){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(visible == 1){
                    progressContainer.setVisibility(View.VISIBLE);
                }else{
                    progressContainer.setVisibility(View.GONE);
                }
            }
        });
    }
}
