/*
 * Shows one wrong-question print record and lets the user view, print, share, delete or recycle
 * it. initData reads the record as JSON from the intent and builds two document URLs, one for the
 * plain questions and one with answers. The selected tab decides which URL every action uses:
 * links ending in ".html" load into a WebView, and other links are downloaded once to a per-record
 * cache file and shown in a PDFView. Printing opens a preview screen when a print device is saved,
 * and otherwise hands the document to the Android print service. Sharing sends either that file or
 * a web-page card to WeChat, and focus changes ask the server whether to show a coin reward popup
 * that a Handler message closes after three seconds.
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
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AllowCointShowData;
import com.bralavio.fullparent.Parent.Data.WrongBookPrintRecordHistoryData;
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
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.PdfPrintAdapter;

/**
 * The loading indicator calls showLoadingText, showLoadingTextCancelable and dismissLoading are
 * inherited, as is the shared gson instance used to parse and build JSON.
 */
public class WrongBookPrintDetailActivity extends BaseActivity {

    /**
     * Shown only while a PDF is being downloaded; every download and render outcome hides it
     * again.
     */
    private RelativeLayout downloadLayout;
    private GifView loadingGif;

    /**
     * Wraps the WebView and is visible only when the current link is an HTML page; the PDF paths
     * hide it.
     */
    private NestedScrollView scrollView;
    private WebView webView;
    /**
     * Made non-clickable while a document loads and clickable again when handler message 112
     * arrives, 500 ms after rendering starts.
     */
    private PDFView pdfView;
    /**
     * Whether originTab is selected is the single switch for which document is current: print,
     * share, cache-file naming and the load-error retry all branch on it.
     */
    private TextView originTab;
    private TextView originTabLine;
    private TextView answerTab;
    private TextView answerTabLine;

    private LinearLayout answerLayout;
    /**
     * Full-screen coin-reward popup; showCoinPopup dims the window behind it and queues message
     * 1001 so it closes by itself.
     */
    private PopupWindow coinPopup;
    /**
     * Coin guide popup that can only be closed by its close button or by onResume, since it takes
     * no outside touches.
     */
    private PopupWindow guidePopup;
    /**
     * Absolute URLs built in initData; both stay null when the intent has no print record, which
     * the empty-path checks in checkAndPrint and shareToWeChat catch.
     */
    private String originUrl;
    private String answerUrl;
    /**
     * Absolute path of the PDF file most recently handed to pdfView, from the cache or from a
     * fresh download.
     */
    private String localPath;

    /**
     * The activity window's attributes, shared by both popups: alpha is lowered to 0.6 while the
     * coin popup is up and reset to 1 by either popup's dismiss listener.
     */
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    private Context context;
    /**
     * Created in onCreate after the init methods; codes 112, 1001 and 1100 to 1102 are handled
     * there, and onDestroy clears all pending messages.
     */
    private Handler handler;
    private String TAG = "WrongBookPrintDetailActivity";

    /**
     * Parsed from the "print_data" extra; initData and initViews check it for null, but most later
     * methods read it directly and so assume the extra was present.
     */
    private WrongBookPrintRecordHistoryData printData;

    // 链接为 html 页面时为 true
    private boolean isHtmlMode = false;
    /**
     * Empty-state view shown instead of pdfContainer when a download fails or a freshly downloaded
     * PDF cannot be rendered.
     */
    private LinearLayout emptyLayout;
    private LinearLayout pdfContainer;

    /**
     * At most one dialog is tracked here; each click handler that closes it also sets it to null
     * so the next dialog can be created and shown.
     */
    private Dialog currentDialog;

    /**
     * Incremented each time handler message 1101 or 1102 triggers another print attempt.
     */
    private int recycleCount = 0;
    private SVGAImageView recycleAnimation;
    private SVGAImageView loadingAnimation;
    /**
     * Second comma-separated field of the saved print device info, or empty when that info has
     * fewer than three fields.
     */
    private String deviceIp = "";

    /**
     * The three subject flags decide in doClick whether the recycle button opens
     * AnswerRecycleActivity or the purchase dialog; all default to false when the extras are
     * missing.
     */
    private boolean haveService = false;
    private boolean haveChineseService = false;
    private boolean haveMathService = false;
    private boolean haveEnglishService = false;
    private String pendingText = "";
    /**
     * Formatted print date, rewritten each time shareToWeChat builds a file title.
     */
    private String printDateText = "";
    /**
     * Reusable request map; checkCoinReward clears it before each call, while the other request
     * methods build their own local maps.
     */
    private Map<String, Object> params;
    /**
     * Copied from the record in initData and sent by reportPrintTask; stays empty when there is no
     * record.
     */
    private String printId = "";

    /**
     * Must run before initViews, which reads printData to decide whether the answer tab is shown.
     */
    private void initData(){
        params = new HashMap<>();
        haveService = getIntent().getBooleanExtra("haveService" ,false);
        haveChineseService = getIntent().getBooleanExtra("haveChineseService" ,false);
        haveMathService = getIntent().getBooleanExtra("haveMathService" ,false);
        haveEnglishService = getIntent().getBooleanExtra("haveEnglishService" ,false);
        // Gson returns null for a missing extra, which leaves printData null and skips the URL
        // setup below.
        printData = BaseActivity.gson.fromJson(getIntent().getStringExtra("print_data"), WrongBookPrintRecordHistoryData.class);
        if (printData != null){
            // Each URL is a fixed base address plus the relative path stored in the record; the
            // two differ only in which path is used.
            printId = printData.getPrintId();
            originUrl = "https://api.learning.example/"+printData.getOriginQuestionPdfUrl();
            answerUrl = "https://api.learning.example/"+printData.getOriginQuestionWithAnswerPdfUrl();
            Logger.info(TAG, "initData printData mOriginUrl="+originUrl+", mAnswerUrl="+answerUrl);
        }
    }

    /**
     * Needs context to be set already, because both animation parsers are built from it.
     */
    private void initViews() {
        // The root view anchors the coin popup in showCoinPopup and is the parent view of the
        // guide popup.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        downloadLayout = findViewById(R.id.download_layout);
        loadingGif = findViewById(R.id.loading_gif);
        loadingGif.setImageResource(R.drawable.loading_gif);

        scrollView = findViewById(R.id.scroll_view);

        webView = findViewById(R.id.webview);
        // The WebView is configured once here and reused for every HTML link, for printing and for
        // rendering shared PDFs.
        CommonUtils.configureWebView(webView);
        pdfView = findViewById(R.id.pdf_layout);
        pdfView.setClickable(false);
        originTab = findViewById(R.id.origin_tab);
        originTabLine = findViewById(R.id.origin_tab_line);
        answerTab = findViewById(R.id.answer_tab);
        answerTabLine = findViewById(R.id.answer_tab_line);
        answerLayout = findViewById(R.id.answer_layout);

        // Checks the raw relative answer path, because answerUrl always carries the base prefix
        // and is never empty once built; with no answer path the answer tab is hidden.
        if(printData != null){
            if(TextUtils.isEmpty(printData.getOriginQuestionWithAnswerPdfUrl())){
                answerLayout.setVisibility(View.GONE);
            }else{
                answerLayout.setVisibility(View.VISIBLE);
            }
        }

        loadingAnimation = findViewById(R.id.loadingAnimation);
        // Decoding finishes later in a callback, so the view is null-checked there before the
        // first frame is set and playback starts; decode errors are ignored, leaving the view
        // blank.
        com.opensource.svgaplayer.SVGAParser svgaLoader = new com.opensource.svgaplayer.SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity item) {
                if (loadingAnimation != null) {
                    loadingAnimation.setVideoItem(item);
                    loadingAnimation.stepToFrame(0, true);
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

        // Tapping this animation is handled by the recycleAnimation case in doClick.
        recycleAnimation = findViewById(R.id.recycleAnimation);
        com.opensource.svgaplayer.SVGAParser recycleLoader = new com.opensource.svgaplayer.SVGAParser(context);
        recycleLoader.decodeFromAssets("answer_recycle.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity item) {
                if (recycleAnimation != null) {
                    recycleAnimation.setVideoItem(item);
                    recycleAnimation.stepToFrame(0, true);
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
        emptyLayout = findViewById(R.id.empty_layout);
        pdfContainer = findViewById(R.id.pdf_container);
    }

    /**
     * Builds both popups once; neither is shown here, and the coin popup is shown only by
     * showCoinPopup.
     */
    private void initPopups() {
        coinPopup = new PopupWindow(this);
        coinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);
        View coinView = LayoutInflater.from(context).inflate(R.layout.popupwindow_layout_coin, null);
        coinPopup.setContentView(coinView);
        TextView reavlText = coinView.findViewById(R.id.reaval_text);
        // The tip text is formatted with the fixed count 3.
        reavlText.setText(String.format(context.getResources().getString(R.string.parent_reval_coin_tip),
                3));

        GifView gifView = (GifView)coinView.findViewById(R.id.gif_view);
        gifView.setSingle(true);
        gifView.setImageResource(R.drawable.coin_icon_rotate_gif);

        // Tapping the tip text or the mask behind it closes the popup early instead of waiting for
        // the timed close.
        coinView.findViewById(R.id.reaval_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(coinPopup != null && coinPopup.isShowing()){
                    coinPopup.dismiss();
                }
            }
        });

        coinView.findViewById(R.id.mask_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(coinPopup != null && coinPopup.isShowing()){
                    coinPopup.dismiss();
                }
            }
        });

        // Removes a still-pending message 1001 so a timed close cannot fire after a manual one,
        // then restores full window opacity.
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        //setCoinGuidePopup
        guidePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Neither focusable nor closed by outside taps, so only the close button or onResume
        // removes it.
        guidePopup.setFocusable(false);
        guidePopup.setOutsideTouchable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_coin_guide_layout_two, null);
        guidePopup.setContentView(view);
        ImageView closeBtn = view.findViewById(R.id.close_btn);
        // The coin area opens TransactionManageActivity; onResume then closes this popup when the
        // user comes back.
        view.findViewById(R.id.coin_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Single click dispatcher keyed by view id; unknown ids fall through to default and do
     * nothing.
     */
    public void doClick(View view) {
        switch (view.getId()){
            case R.id.answer_layout:
                // The isSelected guard means tapping the tab that is already active does nothing
                // and does not reload. The selection flags are updated before loadPdf, because
                // loadPdf names the cache file after the selected tab.
                if (!answerTab.isSelected()){
                    answerTab.setSelected(true);
                    originTab.setSelected(false);
                    originTab.setTextColor(getResources().getColor(R.color.c333333));
                    originTabLine.setVisibility(View.INVISIBLE);
                    answerTab.setTextColor(getResources().getColor(R.color.c0EBAF2));
                    answerTabLine.setVisibility(View.VISIBLE);
                    loadPdf(answerUrl);
                }
                break;
            case R.id.origin_layout:
                if (!originTab.isSelected()){
                    originTab.setSelected(true);
                    answerTab.setSelected(false);
                    originTab.setTextColor(getResources().getColor(R.color.c0EBAF2));
                    originTabLine.setVisibility(View.VISIBLE);
                    answerTab.setTextColor(getResources().getColor(R.color.c333333));
                    answerTabLine.setVisibility(View.INVISIBLE);
                    loadPdf(originUrl);
                }
                break;
            case R.id.print_btn:
                // Both task reports are sent before printing, on every tap, without waiting for
                // their responses.
                reportPrintTask();
                reportMedalTask();
                if(originTab.isSelected()){
                    checkAndPrint(originUrl);
                }else{
                    checkAndPrint(answerUrl);
                }
                break;
            case R.id.back_icon:
                finish();
                break;
            case R.id.weixin_icon:
                reportPrintTask();
                reportMedalTask();
                shareToWeChat();
                break;
            case R.id.recycleAnimation:
                // The record's subject is compared with the localized subject names; when it
                // matches and the matching service flag is set, AnswerRecycleActivity opens with
                // type 2, otherwise the purchase dialog appears. A subject matching none of the
                // three does nothing apart from the event below.
                if (printData.getSubject().equals(context.getResources().getString(R.string.parent_chinese))){
                    if(haveChineseService){
                        Intent intent = new Intent(context, AnswerRecycleActivity.class);
                        intent.putExtra("mPrinID", printData.getPrintId());
                        intent.putExtra("mSubject", printData.getSubject());
                        intent.putExtra("description_date", DateUtils.formatDate(printData.getPrintDate()));
                        intent.putExtra("type",2);
                        startActivity(intent);
                    }else{
                        showAnswerDialog();
                    }
                } else if (printData.getSubject().equals(context.getResources().getString(R.string.parent_math))){
                    if (haveMathService){
                        Intent intent = new Intent(context, AnswerRecycleActivity.class);
                        intent.putExtra("mPrinID", printData.getPrintId());
                        intent.putExtra("mSubject", printData.getSubject());
                        intent.putExtra("description_date", DateUtils.formatDate(printData.getPrintDate()));
                        intent.putExtra("type",2);
                        startActivity(intent);
                    }else{
                        showAnswerDialog();
                    }
                } else if (printData.getSubject().equals(context.getResources().getString(R.string.parent_english))){
                    if (haveEnglishService){
                        Intent intent = new Intent(context, AnswerRecycleActivity.class);
                        intent.putExtra("mPrinID", printData.getPrintId());
                        intent.putExtra("mSubject", printData.getSubject());
                        intent.putExtra("description_date", DateUtils.formatDate(printData.getPrintDate()));
                        intent.putExtra("type",2);
                        startActivity(intent);
                    }else{
                        showAnswerDialog();
                    }
                }
                // Posted on every tap of the recycle button, whichever branch ran.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_1")));
                break;
            case R.id.delete_btn:
                // Asks for confirmation first; the confirm button closes the dialog before
                // starting the delete request, and the other button only closes it.
                currentDialog = DialogHelper.createSimpleDialog(context, getString(R.string.bulletin_hint), getString(R.string.true_print_history),
                        getString(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(currentDialog != null && currentDialog.isShowing()){
                                    currentDialog.dismiss();
                                    currentDialog = null;
                                }
                                deletePrintRecordRequest();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(currentDialog != null && currentDialog.isShowing()){
                                    currentDialog.dismiss();
                                    currentDialog = null;
                                }
                            }
                        });
                if (currentDialog != null && !currentDialog.isShowing()) {
                    currentDialog.show();
                }
                break;
            default:
                break;
        }
    }

    // 分享到微信
    private void shareToWeChat(){
        // The document of the selected tab is shared. HTML pages are first rendered to a PDF by
        // shareWithPdf, and the request is sent from its callback. Otherwise the path is checked
        // as a local file: an existing file within the size bounds is sent as a file message, and
        // anything else becomes a web-page card pointing at the URL.
        WXMediaMessage msg = new WXMediaMessage();
        Logger.log(TAG, "mOriginUrl="+originUrl+", mAnswerUrl="+answerUrl);
        String path = originTab.isSelected() ? originUrl : answerUrl;
        if(TextUtils.isEmpty(path)){
            ToastUtils.showToast(context, getString(R.string.print_pdf_url_empty));
            return;
        }
        if(isHtmlMode){
            shareWithPdf(msg, webView, path);
        }else{
            File localFile = new File(path);
            Logger.log(TAG, "path:"+path);

            // The file must be non-empty and shorter than the fixed byte limit here to go as a
            // file message.
            if (localFile.exists() && localFile.length() > 0 && localFile.length() < 10485759){
                WXFileObject fileObject = new WXFileObject();
                // When the support level reported by the WeChat SDK is at least the fixed constant
                // and Android is N or later, the file goes as a content URI from
                // PdfUtil.getFileUri; otherwise the raw path is used.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context,localFile);
                    Logger.info(TAG, "ShareFileToWeiXin contentPath="+contentPath);
                    fileObject.filePath = contentPath;
                }else{
                    fileObject.filePath = path;
                }
                msg.mediaObject = fileObject;
                // This first title is replaced below by app name, question label, an answer label
                // when the answer tab is active, subject and formatted date, joined by hyphens and
                // ending in ".pdf".
                msg.title = printData.getSubject()+"-"+printData.getPrintName()+".pdf";
                printDateText = DateUtils.formatDate(printData.getPrintDate());
                if (!answerTab.isSelected()){
                    msg.title = getResources().getString(R.string.app_name)+"-"+
                            getResources().getString(R.string.parent_origin_question)+"-"+printData.getSubject()+"-"+printDateText+".pdf";
                }else{
                    msg.title = getResources().getString(R.string.app_name)+"-"+
                            getResources().getString(R.string.parent_origin_question) +
                            getResources().getString(R.string.parent_answer_present)+"-"+printData.getSubject()+"-"+printDateText+".pdf";
                }
            }else{
                WXWebpageObject webPage = new WXWebpageObject();
                if(originTab.isSelected()){
                    webPage.webpageUrl = originUrl;
                }else {
                    webPage.webpageUrl = answerUrl;
                }
                msg.mediaObject = webPage;
                msg.description = DateUtils.formatDate(printData.getPrintDate());
                msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.wx_friend_logo_two));
                msg.title = printData.getSubject()+"-"+printData.getPrintName()+".pdf";
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request a distinct transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneSession sends the message to a chat session.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }

        // Posted once the send or HTML rendering has been started; the early return for an empty
        // path skips it.
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_3")));
    }

    // 上报勋章任务
    private void reportMedalTask() {
        // Sends the child's vipId with medalId "4". The success response is not used, and a
        // failure hides any loading indicator and shows a toast. SSApplication.getChildInfo() is
        // dereferenced without a null check.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", SSApplication.getChildInfo().getVipId());
        params.put("medalId", "4");
        ApiClient.getInstance().getApi().addMedalTaskRecord(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult baseResponse) throws Exception {
                        "success".equals(baseResponse.getStatus());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable onError) throws Exception {
                        super.accept(onError);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.remake_failed_tip));
                    }
                });
    }

    // 查询金币奖励开关,显示金币已到账弹框
    private void checkCoinReward() {
        // Runs each time the window gains focus, so returning from another screen or closing a
        // dialog asks again. The shared map is cleared so no keys from an earlier call go with
        // taskType 3.
        params.clear();
        params.put("taskType", 3);
        ApiClient.getInstance().getApi().checkAllowShow(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult baseResponse) throws Exception {
                        if("success".equals(baseResponse.getStatus())){
                            AllowCointShowData allowCointShowData = BaseActivity.gson.fromJson(baseResponse.getData(),
                                    AllowCointShowData.class);
                            // Shows the popup only for a positive coin count; showCoinPopup
                            // ignores the call if the popup is already showing.
                            if(allowCointShowData.getCoinNum() > 0){
                                showCoinPopup();
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable onError) throws Exception {
                        super.accept(onError);
                    }
                });
    }

    // 删除打印记录
    private void deletePrintRecordRequest(){
        // A loading indicator covers the request. On success the activity finishes, so the deleted
        // record is not left on screen. A server refusal shows the server's message, and a network
        // error only hides the indicator.
        showLoadingText("");

        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printData.getPrintId());
        ApiClient.getInstance().getApi().deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult baseResponse) throws Exception {
                        dismissLoading();
                        if("success".equals(baseResponse.getStatus())){
                            finish();
                        }else {
                            ToastUtils.showToast(context, baseResponse.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable onError) throws Exception {
                        super.accept(onError);
                        dismissLoading();
                    }
                });
    }

    /**
     * Shows the given document. HTML links load straight into the WebView with no loading
     * indicator. For PDFs, a cached file is rendered at once; otherwise the file is downloaded
     * into the cache first and then rendered.
     */
    private void loadPdf(final String path) {
        if(!TextUtils.isEmpty(path) && path.endsWith(".html")){
            isHtmlMode = true;

            downloadLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            pdfContainer.setVisibility(View.VISIBLE);

            scrollView.setVisibility(View.VISIBLE);
            webView.loadUrl(path);
            pdfView.setVisibility(View.GONE);
        }else {
            isHtmlMode = false;

            // The indicator cannot be cancelled; message 112 or one of the error branches below
            // dismisses it.
            showLoadingTextCancelable(false, "");
            Logger.log(TAG, "download url=" + path+", printData.getPrintingId="+printData.getPrintId());
            // The cache name is printDir, the record's printId and a digit for the tab, 1 for
            // answers and 0 for questions. The digit is appended as text, so printId "A7" on the
            // answer tab gives "A71.pdf". previewPdf and checkAndPrint build the same path and so
            // reuse the file.
            String cachePath = AppDirs.printDir+"/"+printData.getPrintId()+(!originTab.isSelected()?1:0)+".pdf";
            File f = new File(cachePath);
            if(f.exists() && f.length() > 0){
                Logger.log(TAG, "download file local path"+f.getAbsolutePath());
                downloadLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                pdfContainer.setVisibility(View.VISIBLE);

                scrollView.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                // Message 112 dismisses the loading indicator and makes pdfView clickable 500 ms
                // from now, whether or not rendering has finished.
                handler.sendEmptyMessageDelayed(112, 500);
                localPath = f.getAbsolutePath();
                // A cached file that fails to render is deleted, and the current tab is unselected
                // and clicked again. That gets past doClick's isSelected guard, so loadPdf runs
                // again and, with the cache gone, downloads a fresh copy.
                pdfView.fromFile(f).defaultPage(0).onError(new com.github.barteksc.pdfviewer.listener.OnErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.log(TAG, "PDF locad error:"+e.getMessage());
                        MediaFileUtils.deleteFile(f);
                        if (originTab.isSelected()) {
                            originTab.setSelected(false);
                            findViewById(R.id.origin_layout).performClick();
                        } else {
                            answerTab.setSelected(false);
                            findViewById(R.id.answer_layout).performClick();
                        }
                        dismissLoading();
                    }
                }).load();
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                pdfView.setClickable(false);
                // The callbacks below touch views only inside runOnUiThread. onSuccess's own path
                // parameter, the saved file, hides the URL argument of loadPdf.
                DownloadUtil.download(path, cachePath, new DownloadUtil.DownloadListener() {
                    @Override
                    public void onSuccess(final String path) {
                        localPath = path;
                        Logger.debug(TAG, "onDownloadSuccess: " + path);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);
                                pdfContainer.setVisibility(View.VISIBLE);
                                pdfView.setVisibility(View.VISIBLE);
                                handler.sendEmptyMessageDelayed(112, 500);
                                // If a freshly downloaded file also fails to render, it is deleted
                                // and the empty state is shown instead of retrying, so a bad
                                // download cannot loop.
                                pdfView.fromFile(new File(path)).defaultPage(0).onError(new com.github.barteksc.pdfviewer.listener.OnErrorListener() {
                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.log(TAG, "PDF locad error:"+e.getMessage());
                                        MediaFileUtils.deleteFile(new File(path));
                                        pdfView.setVisibility(View.GONE);
                                        pdfView.setClickable(false);
                                        downloadLayout.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        pdfContainer.setVisibility(View.GONE);
                                        dismissLoading();
                                    }
                                }).load();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                        Logger.log(TAG, "onDownloading: " +progress);
                    }

                    @Override
                    public void onError(final String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                downloadLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                pdfContainer.setVisibility(View.GONE);
                                pdfView.setVisibility(View.GONE);
                                pdfView.setClickable(false);
                                Logger.log(TAG, "onDownloadFailed: " + error);
                            }
                        });

                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: context must be set before initViews builds its parsers, initData
        // must run before initViews reads printData, and initPopups needs rootView and
        // windowParams from initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wrong_book_print_detail);
        context = this;

        initData();
        initViews();
        initPopups();

        // Code 112 ends PDF loading, 1001 is the timed close of the coin popup, and 1100 to 1102
        // repeat checkAndPrint for the selected tab, with 1101 and 1102 also counting attempts in
        // recycleCount.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 112){
                    dismissLoading();
                    pdfView.setClickable(true);
                }else if(msg.what == 1001){
                    coinPopup.dismiss();
                }else if(msg.what == 1100){
                    if(originTab.isSelected()){
                        checkAndPrint(originUrl);
                    }else{
                        checkAndPrint(answerUrl);
                    }
                }else if(msg.what == 1101){
                    recycleCount = recycleCount+1;
                    if(originTab.isSelected()){
                        checkAndPrint(originUrl);
                    }else{
                        checkAndPrint(answerUrl);
                    }
                }else if(msg.what == 1102){
                    recycleCount = recycleCount+1;
                    if(originTab.isSelected()){
                        checkAndPrint(originUrl);
                    }else{
                        checkAndPrint(answerUrl);
                    }
                }
            }
        };

        // No tab is selected yet, so this simulated tap passes the isSelected guard, selects the
        // question tab and loads originUrl the same way a user tap would.
        findViewById(R.id.origin_layout).performClick();
    }

    @Override
    protected void onDestroy() {
        // Drops pending 112 and 1001 messages so they cannot touch views or the popup after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the guide popup when returning to this screen, for example from
        // TransactionManageActivity opened from its coin area.
        if(guidePopup != null && guidePopup.isShowing()){
            guidePopup.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The reward check is skipped in the mode where SSApplication.isUserEventDisabled() is
        // true, the same check that switches showAnswerDialog to its no-cancel dialog.
        if(hasFocus && !SSApplication.isUserEventDisabled()){
            checkCoinReward();
        }
    }


    /**
     * An empty path only shows a toast and returns. If print device info is saved, the document
     * opens in PrintPreviewActivity through previewPdf. Without it, HTML pages print from the
     * WebView and PDFs go to the Android print service, downloaded into the cache first when
     * needed.
     */
    public void checkAndPrint(String path) {
        if(TextUtils.isEmpty(path)){
            ToastUtils.showToast(context, getString(R.string.print_pdf_url_empty));
            return;
        }
        String deviceInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.info(TAG, "checkAndPrint getPrintPractiseDeviceInfo="+deviceInfo);
        if(!TextUtils.isEmpty(deviceInfo)){
            // The saved info is split on commas and needs at least three fields; the second is the
            // device address, so "a,b,c" gives deviceIp "b". With fewer fields the address is
            // cleared, but the preview still opens.
            String[] segments = deviceInfo.split(",");
            if(segments != null && segments.length >= 3){
                deviceIp = segments[1];
                Logger.info(TAG, "mDeviceIp="+deviceIp);
                FTHelper.INSTANCE.checkState();
            }else {
                deviceIp = "";
            }
            // Sets the shared printer status to 1 before the preview opens.
            SSApplication.printerStatus = 1;
            previewPdf(path);
        }else{
            if(path.endsWith(".html")){
                isHtmlMode = true;
                CommonUtils.printWebView(context, webView, TAG);
            }else{
                isHtmlMode = false;

                Logger.log(TAG, "checkLocalToPrint url=" + path+", printData.getPrintingId="+printData.getPrintId());
                String cachePath = AppDirs.printDir+"/"+printData.getPrintId()+(!originTab.isSelected()?1:0)+".pdf";
                File localFile = new File(cachePath);
                if(localFile.exists() && localFile.length() > 0){
                    PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    // For a cached file the print job is named "test pdf print" and the document
                    // is named after printId plus ".pdf".
                    printManager.print("test pdf print", new PdfPrintAdapter(this, cachePath, printData.getPrintId()+".pdf"),
                            builder.build());
                }else {
                    DownloadUtil.download(path, cachePath, new DownloadUtil.DownloadListener() {
                        @Override
                        public void onSuccess(final String path) {
                            Logger.debug(TAG, "onDownloadSuccess: " + path);

                            PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                            // Here the tab digit is added to the time as a number, not appended as
                            // text: a time of 1000 on the answer tab gives "1001.pdf". A failed
                            // download only logs, so the user gets no message.
                            printManager.print("test pdf print", new PdfPrintAdapter(WrongBookPrintDetailActivity.this, cachePath, (System.currentTimeMillis()+(!originTab.isSelected()?1:0))+".pdf"),
                                    builder.build());
                        }

                        @Override
                        public void onProgress(int progress) {
                            Logger.log(TAG, "onDownloading: " +progress);
                        }

                        @Override
                        public void onError(String error) {
                            Logger.log(TAG, "onDownloadFailed: " + error);
                        }
                    });
                }
            }
        }

        // Posted for every non-empty path once printing or preview has been started, before any
        // download finishes.
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30", "T_4")));
    }

    // 上报打印任务
    public void reportPrintTask(){
        // Builds the JSON body with gson and an explicit UTF-8 JSON media type instead of
        // NetworkUtils.mapToJsonBody. Any successful response marks the print task completed,
        // whatever its status, and errors are only logged.
        Map<String, Object> params = new HashMap<>();
        params.put("taskType", 3);
        params.put("printId", printId);
        params.put("vipId", SSApplication.getChildInfo().getVipId());
        String json = BaseActivity.gson.toJson(params);

        RequestBody powerBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApi().completeGoldTask(UserPrefs.getToken(), powerBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult taskInfoResponse)
                            throws Exception {
                        Logger.debug(TAG, "completeTask="+taskInfoResponse.toString());
                        UserPrefs.setPrintTaskCompleted(true);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable onError) throws Exception {
                        Logger.log(TAG, "doSignTask:"+onError.getMessage());
                    }
                });
    }

    public void previewPdf(final String path) {
        // For HTML pages, a new timestamp-named PDF is created in printDir on every call and the
        // WebView's current page is rendered into it. The preview opens only after rendering
        // succeeds; a failure to create the file shows a toast, and a rendering failure is only
        // logged.
        if(path.endsWith(".html")){
            isHtmlMode = true;
            // 根据 WebView 页面生成 pdf
            Long tsLong = System.currentTimeMillis();
            final File f = new File(AppDirs.printDir, tsLong+".pdf");
            try {
                if(!MediaFileUtils.fileExists(f)){
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }
            } catch (Exception e) {
                ToastUtils.showToast(context, getString(R.string.create_share_file_failed));
                return;
            }
            Logger.info(TAG, "customPrint webview_profile f.path="+f.getAbsolutePath());

            PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
                @Override
                public void onSuccess() {
                    Logger.info(TAG, "makePafBuyWebView onSuccess f.getAbsolutePath="+f.getAbsolutePath());

                    Intent intent = new Intent(context, PrintPreviewActivity.class);
                    intent.putExtra("path", f.getAbsolutePath());
                    startActivity(intent);
                }

                @Override
                public void onError() {
                    Logger.info(TAG, "makePafBuyWebView mOriginUrl onFaild");
                }
            });
        }else{
            isHtmlMode = false;
            // PDF links reuse the cache path that loadPdf uses, so a document already viewed opens
            // in the preview without downloading again. The preview gets cachePath rather than the
            // callback's path.
            Logger.log(TAG, "checkLocalToPrint url=" + path+", printData.getPrintingId="+printData.getPrintId());
            String cachePath = AppDirs.printDir+"/"+printData.getPrintId()+(!originTab.isSelected()?1:0)+".pdf";
            File localFile = new File(cachePath);
            if(localFile.exists() && localFile.length() > 0){
                Intent intent = new Intent(context, PrintPreviewActivity.class);
                intent.putExtra("path", cachePath);
                startActivity(intent);
            }else {
                DownloadUtil.download(path, cachePath, new DownloadUtil.DownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        Logger.debug(TAG, "onDownloadSuccess: " + path);

                        Intent intent = new Intent(context, PrintPreviewActivity.class);
                        intent.putExtra("path", cachePath);
                        startActivity(intent);
                    }

                    @Override
                    public void onProgress(int progress) {
                        Logger.log(TAG, "onDownloading: " +progress);
                    }

                    @Override
                    public void onError(String error) {
                        Logger.log(TAG, "onDownloadFailed: " + error);
                    }
                });
            }
        }
    }

    public void shareWithPdf(final WXMediaMessage msg, final WebView webView, final String path) {
        // The path argument is only logged; the shared file is whatever the WebView currently
        // shows, rendered into a new timestamp-named PDF.
        Long tsLong = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, tsLong+".pdf");
        try {
            if(!MediaFileUtils.fileExists(f)){
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.create_share_file_failed));
            return;
        }
        Logger.info(TAG, "shareWithPdf url="+path+", f.path="+f.getAbsolutePath());
        PdfUtil.printWebViewToPdf(context, webView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(TAG, "makePafBuyWebView mOriginUrl onSuccess");
                WXFileObject fileObject = new WXFileObject();
                // The same SDK-level and Android-version check as in shareToWeChat picks a content
                // URI or a raw absolute path.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context,f);
                    Logger.info(TAG, "shareWithPdf contentPath="+contentPath);
                    fileObject.filePath = contentPath;
                }else{
                    fileObject.filePath = f.getAbsolutePath();
                }
                msg.mediaObject = fileObject;
                String formattedDate = DateUtils.formatDate(printData.getPrintDate());
                // Title templates take subject and formatted date; the question tab and the answer
                // tab use different templates, and ".pdf" is appended.
                if (originTab.isSelected()){
                    msg.title = String.format(context.getResources().getString(R.string.parent_wx_share_origin_title),
                            printData.getSubject(), formattedDate)+".pdf";
                }else{
                    msg.title = String.format(context.getResources().getString(R.string.parent_wx_share_answer_title),
                            printData.getSubject(), formattedDate)+".pdf";
                }
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.wx_friend_logo_two);
                msg.thumbData = ImageLoader.bitmapToBytes(bmp);

                // Child name and grade default to empty strings when the child info or the field
                // is missing, so the description template always gets three arguments.
                String childName = "";
                String childGrade = "";
                if(SSApplication.getChildInfo() != null){
                    if(!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())){
                        childName = SSApplication.getChildInfo().getChildName();
                    }
                    if(!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())){
                        childGrade = SSApplication.getChildInfo().getGrade();
                    }
                }
                msg.description = String.format(context.getResources().getString(R.string.print_question_history_wxshare_description),
                        childName, childGrade, formattedDate);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);

                // Hides any loading indicator only on success; the rendering error branch below
                // only logs.
                dismissLoading();
            }

            @Override
            public void onError() {
                Logger.info(TAG, "makePafBuyWebView mOriginUrl onFaild");
            }
        });
    }

    /**
     * Does nothing if the popup is already showing. Otherwise it plays the coin sound, centers the
     * popup on the root view and dims the window to 0.6. Any pending message 1001 is replaced by
     * one due 3000 ms from now, so the popup closes three seconds after the latest show.
     */
    public void showCoinPopup() {
        if(coinPopup != null && !coinPopup.isShowing()){
            MediaFileUtils.playSound(context, "coin.mp3", false);

            coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
            if (handler.hasMessages(1001)) {
                handler.removeMessages(1001);
            }
            handler.sendEmptyMessageDelayed(1001, 3000);

        }
    }

    /**
     * Any tracked dialog is closed first so two never stack. In the mode where
     * SSApplication.isUserEventDisabled() is true, a no-cancel notice is shown. Otherwise a dialog
     * invites the user to buy the course again, and its second button opens
     * TransactionManageActivity without closing the dialog.
     */
    public void showAnswerDialog() {
        if(currentDialog != null){
            currentDialog.dismiss();
            currentDialog = null;
        }
        if(SSApplication.isUserEventDisabled()){
            currentDialog = DialogHelper.createNoCancelDialog(context, getString(R.string.experience_mode_tip), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(currentDialog != null){
                        currentDialog.dismiss();
                        currentDialog = null;
                    }
                }
            });
        }else{
            currentDialog = DialogHelper.createDetailDialog(context,
                    context.getResources().getString(R.string.buy_course_again), "", true,
                    true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(currentDialog != null && currentDialog.isShowing()){
                                currentDialog.dismiss();
                                currentDialog = null;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, TransactionManageActivity.class));
                        }
                    });
        }
        if (currentDialog != null && !currentDialog.isShowing()) {
            currentDialog.show();
        }
    }

}
